package android.support.v7.a;

/**
 * Stand-in for appcompat's R entries that the colour-state-list parser reads: the item's
 * attributes android:color, android:alpha and alpha, sorted by id as a styleable is.
 */
public final class a_2 {
  public static final class a_3 {
    /** appcompat's own alpha attribute, declared in this app's res/values/attrs.xml. */
    public static final int p = EMAIL.MHB18.R.attr.alpha;
  }

  public static final class j {
    public static final int[] aB = {android.R.attr.color, android.R.attr.alpha, a_3.p};
    public static final int aC = 0;
    public static final int aD = 1;
    public static final int aE = 2;
  }
}
