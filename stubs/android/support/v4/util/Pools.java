package android.support.v4.util;

/**
 * Stand-in for the support library's object pools.
 */
public final class Pools {
  private Pools() {}

  /** A synchronized pool of at most max objects. */
  public static class SynchronizedPool<T> {
    private final Object[] pool;
    private int size;

    public SynchronizedPool(int max) {
      if (max <= 0) {
        throw new IllegalArgumentException("The max pool size must be > 0");
      }
      pool = new Object[max];
    }

    /** Takes an object out of the pool, or null when it is empty. */
    @SuppressWarnings("unchecked")
    public synchronized T acquire() {
      if (size == 0) {
        return null;
      }
      T instance = (T) pool[--size];
      pool[size] = null;
      return instance;
    }

    /** Puts an object back; false when the pool is full. */
    public synchronized boolean release(T instance) {
      // This stub does not check whether the instance is already pooled; the support library's
      // release throws IllegalStateException then.
      if (size == pool.length) {
        return false;
      }
      pool[size++] = instance;
      return true;
    }
  }
}
