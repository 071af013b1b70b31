package com.brirator.framework;

public final class R {
    public static final class style {
        public static final int dialog_appinfo = 2131427695;
    }

    public static final class layout {
        public static final int activity_useragreement = 2131296284;
    }

    public static final class id {
        public static final int close_iv = 2131165232;
        public static final int progressbar = 2131165296;
        public static final int webview = 2131165367;
    }

    public static final class drawable {
        public static final int close = 2131099732;
        public static final int shap_bg = 2131099756;
    }
}
