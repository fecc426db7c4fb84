package com.prirario;

public final class R {
    public static final class drawable {
        public static final int ic_launcher=0x7f020065;
    }
    public static final class string {
        public static final int no_internet=0x7f0c003e;
        public static final int rate_app=0x7f0c003f;
        public static final int rate_message=0x7f0c0040;
        public static final int yes=0x7f0c0041;
        public static final int not_now=0x7f0c0042;
        public static final int never=0x7f0c0043;
        public static final int app_name=0x7f0c0044;
        public static final int remind_list=0x7f0c0045;
    }
}
