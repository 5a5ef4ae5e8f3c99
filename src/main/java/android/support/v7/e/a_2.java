package android.support.v7.e;

public final class a_2 {

    public static final class a_3 {
        public static final int a = 2131165306;
        public static final int b = 2131165307;
        public static final int c = 2131165308;
    }

    /**
     * The eleven entries of c line up with the index constants d to n, which run from 0 to 10.
     * Arrays a and b hold six entries each.
     */
    public static final class b_2 {
        public static final int d = 0;
        public static final int e = 1;
        public static final int f = 2;
        public static final int g = 3;
        public static final int h = 4;
        public static final int i = 5;
        public static final int j = 6;
        public static final int k = 7;
        public static final int l = 8;
        public static final int m = 9;
        public static final int n = 10;
        public static final int[] a = {2130968737, 2130968738, 2130968739, 2130968740, 2130968741, 2130968742};
        public static final int[] b = {16844082, 16844083, 16844095, 2130968735, 2130968743, 2130968744};
        public static final int[] c = {16842948, 16842993, 2130968730, 2130968731, 2130968732, 2130968733, 2130968734, 2130968774, 2130968833, 2130968849, 2130968855};
    }
}
