package com.brirator.framework.share;

/**
 * Bridge to native code for share results; implemented by the brirator library.
 */
public class ShareNative {
    /**
     * Only declared; a call before the brirator library is loaded throws UnsatisfiedLinkError.
     */
    public static native void nativeOnShareFinish(int state, String msg);
}
