package com.dravenor.piratepearlsfree;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f020000;
    }
    public static final class layout {
        public static final int main=0x7f030000;
    }
    public static final class string {
        public static final int app_name=0x7f040000;
        public static final int play=0x7f040001;
        public static final int buy_full_version=0x7f040007;
        public static final int buy_coins=0x7f040002;
        public static final int options=0x7f040003;
        public static final int rate=0x7f040004;
        public static final int more_games=0x7f040005;
        public static final int exit=0x7f040006;
        public static final int buy_10_coins=0x7f040008;
        public static final int buy_20_coins=0x7f040009;
        public static final int buy_50_coins=0x7f04000a;
        public static final int buy_100_coins=0x7f04000b;
        public static final int back=0x7f04000c;
        public static final int sound_on=0x7f04000d;
        public static final int sound_off=0x7f04000e;
        public static final int music_on=0x7f04000f;
        public static final int music_off=0x7f040010;
        public static final int bloom_on=0x7f040011;
        public static final int bloom_off=0x7f040012;
        public static final int pause=0x7f040013;
        public static final int resume=0x7f040014;
        public static final int quit=0x7f040015;
        public static final int you_win=0x7f040016;
        public static final int you_lose=0x7f040017;
        public static final int restart=0x7f040018;
        public static final int next_level=0x7f040019;
        public static final int statistics=0x7f04001a;
        public static final int main_menu=0x7f04001b;
        public static final int level=0x7f04001c;
        public static final int best_time=0x7f04001e;
        public static final int highscore=0x7f04001d;
        public static final int coins=0x7f040020;
        public static final int stars=0x7f04001f;
        public static final int unlock_level=0x7f040021;
        public static final int pay=0x7f040022;
        public static final int are_you_sure=0x7f040023;
        public static final int yes=0x7f040024;
        public static final int no=0x7f040025;
        public static final int price=0x7f040026;
    }
}
