package com.qualarel.unity;

public final class R
{
    private R() { }

    public static final class style
    {
        private style() { }

        public static final int Theme_NativeShareTransparent = 2131558688;
    }

    public static final class layout
    {
        private layout() { }

        public static final int native_share_custom_dialog_holder = 2131296523;
        public static final int native_share_grid_element = 2131296524;
        public static final int native_share_grid_view = 2131296525;
    }

    public static final class id
    {
        private id() { }

        public static final int native_share_app_icon = 2131166247;
        public static final int native_share_app_name = 2131166248;
        public static final int native_share_grid_view_holder = 2131166249;
    }
}
