package com.torrimex.hypss2;

public final class R {

    private R() {
    }

    public static final class color {
        public static final int TextColorBlack = 0x7f060002;
        public static final int TextColorWhite = 0x7f060003;
        public static final int backcolor = 0x7f060023;
        public static final int black = 0x7f060028;
        public static final int colorAccent = 0x7f06003e;
        public static final int colorPrimary = 0x7f06003f;
        public static final int colorPrimaryDark = 0x7f060040;
        public static final int purple_200 = 0x7f0600d9;
        public static final int purple_500 = 0x7f0600da;
        public static final int purple_700 = 0x7f0600db;
        public static final int red = 0x7f0600dd;
        public static final int teal_200 = 0x7f0600ea;
        public static final int teal_700 = 0x7f0600eb;
        public static final int white = 0x7f0600f2;

        private color() {
        }
    }

    public static final class drawable {
        public static final int button_shape = 0x7f080074;
        public static final int button_shape2 = 0x7f080075;
        public static final int dialog_privacy_shape = 0x7f0800b0;
        public static final int ic_launcher_background = 0x7f0800bb;

        private drawable() {
        }
    }

    public static final class id {
        public static final int YinSi = 0x7f090012;
        public static final int btn_agree = 0x7f09006e;
        public static final int btn_disagree = 0x7f090073;
        public static final int privacy = 0x7f0901dd;
        public static final int protocol = 0x7f0901e1;
        public static final int tex3 = 0x7f090251;
        public static final int tv_title = 0x7f0902ae;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_privacy = 0x7f0c001d;
        public static final int activity_privacy_show = 0x7f0c001e;
        public static final int activity_protocol = 0x7f0c001f;

        private layout() {
        }
    }

    public static final class string {
        public static final int app_name = 0x7f0f0046;
        public static final int dalverex_client_secret = 0x7f0f00ac;
        public static final int dalverex_game_id = 0x7f0f00ad;
        public static final int pptext1 = 0x7f0f0101;
        public static final int pptext2 = 0x7f0f0102;
        public static final int tap_client_id = 0x7f0f0118;

        private string() {
        }
    }

    public static final class style {
        // aapt resource value: 0x7f10012f
        public static final int SplashTheme = 2131755311;

        // aapt resource value: 0x7f1001e1
        public static final int Theme_Yszc = 2131755489;

        // aapt resource value: 0x7f1002e3
        public static final int privacy = 2131755747;

        private style() {
        }
    }
}
