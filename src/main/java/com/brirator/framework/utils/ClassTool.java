/*
 * Lists the class names in a package by reading each resource the class loader finds at the
 * package path, either as a directory or as a jar. Names from all entries merge into one set.
 */
package com.brirator.framework.utils;

import java.io.File;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * Finds the classes of a package on a class loader's class path, in directories and jars.
 */
public class ClassTool {

    /**
     * Returns the fully qualified names of the classes directly in the package, each once. A class
     * path entry that cannot be read is skipped.
     */
    public static List<String> findPackageClass(ClassLoader classLoader, String packageName) {
        // LinkedHashSet keeps first-seen order and drops duplicates.
        Set<String> classNames = new LinkedHashSet<>();
        // Resource paths use slashes: com.a.b becomes com/a/b.
        String packagePath = packageName.replace('.', '/');
        try {
            Enumeration<URL> urls = classLoader.getResources(packagePath);
            while (urls.hasMoreElements()) {
                URL url = urls.nextElement();
                try {
                    if ("file".equals(url.getProtocol())) {
                        // Decoding turns escapes such as %20 back into the characters of the real
                        // path.
                        File[] files = new File(URLDecoder.decode(url.getFile(), "UTF-8")).listFiles();
                        // listFiles gives null when the path is not a readable directory.
                        if (files == null) {
                            continue;
                        }
                        for (File file : files) {
                            String fileName = file.getName();
                            if (file.isFile() && fileName.endsWith(".class")) {
                                // Only plain files count, so subpackage directories are skipped.
                                // Foo.class becomes com.a.b.Foo, and Foo$Bar.class gives
                                // com.a.b.Foo$Bar.
                                classNames.add(packageName + "." + fileName.substring(0, fileName.length() - 6));
                            }
                        }
                    } else if ("jar".equals(url.getProtocol())) {
                        JarFile jarFile = ((JarURLConnection) url.openConnection()).getJarFile();
                        Enumeration<JarEntry> entries = jarFile.entries();
                        while (entries.hasMoreElements()) {
                            String entryName = entries.nextElement().getName();
                            // For com/a/b/Foo.class, rest is Foo.class and is kept.
                            // com/a/b/c/Foo.class gives c/Foo.class, which the slash test rejects,
                            // and entries outside the package give an empty rest.
                            String rest = entryName.startsWith(packagePath + "/") ? entryName.substring(packagePath.length() + 1) : "";
                            if (rest.endsWith(".class") && !rest.contains("/")) {
                                classNames.add(packageName + "." + rest.substring(0, rest.length() - 6));
                            }
                        }
                    }
                } catch (Exception e) {
                    // 无法读取的路径直接跳过
                }
            }
        } catch (Exception e) {
        }
        return new ArrayList<>(classNames);
    }
}
