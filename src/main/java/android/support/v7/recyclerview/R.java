package android.support.v7.recyclerview;

public final class R {

    public static final class dimen {
        public static final int fastscroll_default_thickness = 2131165306;
        public static final int fastscroll_margin = 2131165307;
        public static final int fastscroll_minimum_range = 2131165308;
    }

    /**
     * The eleven entries of RecyclerView line up with the index constants RecyclerView_*, which run
     * from 0 to 10. FontFamily and FontFamilyFont hold six entries each.
     */
    public static final class styleable {
        public static final int RecyclerView_android_orientation = 0;
        public static final int RecyclerView_android_descendantFocusability = 1;
        public static final int RecyclerView_fastScrollEnabled = 2;
        public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 3;
        public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 4;
        public static final int RecyclerView_fastScrollVerticalThumbDrawable = 5;
        public static final int RecyclerView_fastScrollVerticalTrackDrawable = 6;
        public static final int RecyclerView_layoutManager = 7;
        public static final int RecyclerView_reverseLayout = 8;
        public static final int RecyclerView_spanCount = 9;
        public static final int RecyclerView_stackFromEnd = 10;
        public static final int[] FontFamily = {2130968737, 2130968738, 2130968739, 2130968740, 2130968741, 2130968742};
        public static final int[] FontFamilyFont = {16844082, 16844083, 16844095, 2130968735, 2130968743, 2130968744};
        public static final int[] RecyclerView = {16842948, 16842993, 2130968730, 2130968731, 2130968732, 2130968733, 2130968734, 2130968774, 2130968833, 2130968849, 2130968855};
    }
}
