package com.zallevik.milibrary;

public final class R {
    private R() {
    }

    public static final class color {
        public static final int bgcolor = 0x7f050022;
        public static final int black = 0x7f050023;
        public static final int colorAccent = 0x7f050036;
        public static final int colorPrimary = 0x7f050037;
        public static final int colorPrimaryDark = 0x7f050038;
        public static final int colorTab = 0x7f050039;
        public static final int colorTabText = 0x7f05003a;
        public static final int color_444444 = 0x7f05003c;
        public static final int color_666666 = 0x7f05003d;
        public static final int color_707477 = 0x7f05003e;
        public static final int color_ADADAD = 0x7f05003f;
        public static final int color_B1B5B8 = 0x7f050040;
        public static final int color_B2E83F5C = 0x7f050041;
        public static final int color_DBDBDB = 0x7f050042;
        public static final int color_DFDFDF = 0x7f050043;
        public static final int color_E83F5C = 0x7f050044;
        public static final int color_EB3025 = 0x7f050045;
        public static final int color_EEEEEE = 0x7f050046;
        public static final int color_F0B4C1 = 0x7f050047;
        public static final int color_F8F8F8 = 0x7f050048;
        public static final int color_FB8D50 = 0x7f050049;
        public static final int color_FF416B = 0x7f05004a;
        public static final int color_FFDC28 = 0x7f05004b;
        public static final int line = 0x7f05008f;
        public static final int linecolor = 0x7f050090;
        public static final int main_black = 0x7f050091;
        public static final int main_gray = 0x7f050092;
        public static final int pingyin = 0x7f0500f6;
        public static final int red = 0x7f050102;
        public static final int rvbg = 0x7f050105;
        public static final int sel_color_blue = 0x7f05010a;
        public static final int sel_color_gray = 0x7f05010b;
        public static final int startcolor = 0x7f05010d;
        public static final int textcolor = 0x7f050135;
        public static final int toolbar_main_menu_font = 0x7f050137;
        public static final int toolbar_main_title_font = 0x7f050138;
        public static final int toolbar_menu = 0x7f050139;
        public static final int toolbar_title = 0x7f05013a;
        public static final int white = 0x7f050187;
    }

    public static final class drawable {
        public static final int background_circle = 0x7f07005f;
        public static final int white = 0x7f070226;
    }

    public static final class id {
        public static final int action_bar_back = 0x7f080038;
        public static final int action_bar_title = 0x7f08003d;
        public static final int btn_enter = 0x7f080062;
        public static final int btn_exit = 0x7f080063;
        public static final int layout_to_do = 0x7f08013a;
        public static final int line = 0x7f08013c;
        public static final int tv_note = 0x7f080368;
        public static final int tv_privacy_tips = 0x7f08036d;
        public static final int webview = 0x7f080388;
    }

    public static final class layout {
        public static final int activity_privacywebview = 0x7f0b0021;
        public static final int dialog_privacy = 0x7f0b003c;
    }

    public static final class mipmap {
        public static final int back = 0x7f0d0000;
    }

    public static final class string {
        public static final int click_to_skip = 0x7f10006e;
        public static final int confirmed = 0x7f100070;
        public static final int gdtslogan = 0x7f100081;
        public static final int opt_privacy = 0x7f1000af;
        public static final int opt_terms = 0x7f1000b0;
        public static final int privacy_agree = 0x7f1000bc;
        public static final int privacy_exit = 0x7f1000bd;
        public static final int privacy_tips = 0x7f1000be;
        public static final int privacy_tips_key1 = 0x7f1000bf;
        public static final int privacy_tips_key2 = 0x7f1000c0;
        public static final int users_note = 0x7f100168;
    }

    public static final class style {
        public static final int PrivacyThemeDialog = 0x7f110100;
    }

    public static final class xml {
        public static final int mimo_file_paths = 0x7f130001;
        public static final int network_security_config = 0x7f130002;
    }

}
