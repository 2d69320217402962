package com.welnolor.android.common;

public final class R {
    private R() {}

    public static final class dimen {
        public static int dialog_margin = 2131099792;

        private dimen() {}
    }

    public static final class drawable {
        public static int ic_cancel_gray = 2131165330;

        public static int ic_debug_ladybug = 2131165333;

        public static int ic_email_gray = 2131165334;

        public static int ic_fortune_cookie = 2131165337;

        private drawable() {}
    }

    public static final class string {
        public static int discontinued_explanation = 2131755076;

        public static int discontinued_title = 2131755077;

        public static int acra_notification_channel_name = 2131755035;

        public static int acra_notification_send = 2131755036;

        public static int acra_notification_text = 2131755037;

        public static int acra_notification_title = 2131755038;

        public static int acra_section = 2131755039;

        public static int already_read_faq = 2131755040;

        public static int email_section = 2131755079;

        public static int error_opening_links = 2131755082;

        public static int f_droid_section = 2131755085;

        public static int faq_online = 2131755088;

        public static int fortune_cookie_button_description = 2131755089;

        public static int fortune_cookies_text = 2131755090;

        public static int google_section = 2131755092;

        public static int ignore_permission = 2131755095;

        public static int impressum_activity_text = 2131755097;

        public static int impressum_activity_title = 2131755098;

        public static int intro = 2131755101;

        public static int intro_with_author = 2131755102;

        public static int me_section = 2131755219;

        public static int next_cookie = 2131755297;

        public static int open_fortune_cookie = 2131755300;

        public static int outdated_text_and_link_to_online_version = 2131755301;

        public static int please_describe_the_issue_title = 2131755307;

        public static int post_notifications_explanation = 2131755308;

        public static int rate_the_app = 2131755313;

        public static int read_faq = 2131755314;

        public static int read_faq_before_reporting_issue = 2131755315;

        public static int report_issue_anyway = 2131755316;

        public static int request_permission = 2131755317;

        public static int send_debug_logs_menu_item = 2131755323;

        public static int show_gratitude_dialog_text = 2131755324;

        public static int show_gratitude_dialog_title = 2131755325;

        public static int show_some_love_dialog_text = 2131755326;

        public static int show_some_love_dialog_title = 2131755327;

        public static int tell_me_more = 2131755340;

        public static int title_activity_fortune_cookies = 2131755342;

        public static int title_activity_privacy_policy = 2131755343;

        public static int take_me_there = 2131755339;
        public static int maybe_later = 2131755218;
        public static int never_again = 2131755296;

        private string() {}
    }

    public static final class style {
        public static int AppTheme = 2131820555;

        public static int AppTheme_AppBarOverlay = 2131820556;

        public static int AppTheme_NoActionBar = 2131820557;

        public static int AppTheme_PopupOverlay = 2131820558;

        private style() {}
    }

    public static final class xml {
        public static int filepaths = 2131951618;

        private xml() {}
    }
}
