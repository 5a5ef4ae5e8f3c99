package android.support.v7.appcompat;

/**
 * Stand-in for appcompat's R entries that the colour-state-list parser reads: the item's
 * attributes android:color, android:alpha and alpha, sorted by id as a styleable is.
 */
public final class R {
  public static final class attr {
    /** appcompat's own alpha attribute, declared in this app's res/values/attrs.xml. */
    public static final int alpha = EMAIL.MHB18.R.attr.alpha;
  }

  public static final class styleable {
    public static final int[] ColorStateListItem = {android.R.attr.color, android.R.attr.alpha, attr.alpha};
    public static final int ColorStateListItem_android_color = 0;
    public static final int ColorStateListItem_android_alpha = 1;
    public static final int ColorStateListItem_alpha = 2;
  }
}
