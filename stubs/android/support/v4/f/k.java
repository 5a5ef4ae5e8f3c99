package android.support.v4.f;

/**
 * Stand-in for the support library's object pools.
 */
public final class k {
  private k() {}

  /** A synchronized pool of at most max objects. */
  public static class c_2<T> {
    private final Object[] pool;
    private int size;

    public c_2(int max) {
      if (max <= 0) {
        throw new IllegalArgumentException("The max pool size must be > 0");
      }
      pool = new Object[max];
    }

    /** Takes an object out of the pool, or null when it is empty. */
    @SuppressWarnings("unchecked")
    public synchronized T a() {
      if (size == 0) {
        return null;
      }
      T instance = (T) pool[--size];
      pool[size] = null;
      return instance;
    }

    /** Puts an object back; false when the pool is full. */
    public synchronized boolean a(T instance) {
      if (size == pool.length) {
        return false;
      }
      pool[size++] = instance;
      return true;
    }
  }
}
