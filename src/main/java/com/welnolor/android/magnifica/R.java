package com.welnolor.android.magnifica;

public final class R {
    private R() {}

    public static final class color {
        public static int black = 2131034145;

        public static int purple_200 = 2131035059;

        public static int purple_500 = 2131035060;

        public static int purple_700 = 2131035061;

        public static int teal_200 = 2131035074;

        public static int teal_700 = 2131035075;

        public static int white = 2131035080;

        private color() {}
    }

    public static final class drawable {
        public static int magnifica_launcher_background = 2131165383;

        public static int magnifica_launcher_foreground = 2131165384;

        public static int magnifica_launcher_monochrome = 2131165385;

        private drawable() {}
    }

    public static final class mipmap {
        public static int magnifica_launcher = 2131558400;

        public static int magnifica_launcher_round = 2131558401;

        private mipmap() {}
    }

    public static final class raw {
        public static int aboutlibraries = 2131689472;

        private raw() {}
    }

    public static final class string {
        public static int back = 2131755046;

        public static int switch_camera = 2131755336;

        public static int more_options = 2131755220;

        public static int unfreeze = 2131755349;

        public static int camera_permission_required = 2131755065;

        public static int impressum = 2131755096;

        public static int turn_on_torch = 2131755348;

        public static int close_menu = 2131755071;

        public static int freeze_image = 2131755091;

        public static int app_name = 2131755044;

        public static int turn_off_torch = 2131755347;

        public static int licenses = 2131755104;

        public static int privacy_policy = 2131755310;

        public static int toggle_negative = 2131755344;

        public static int licenses_about_libraries_text = 2131755105;

        private string() {}
    }

    public static final class style {
        public static int Theme_Magnifica = 2131821269;

        private style() {}
    }

    public static final class xml {
        public static int backup_rules = 2131951616;

        public static int data_extraction_rules = 2131951617;

        private xml() {}
    }
}
