package c.a;

/**
 * Scoped singleton provider.
 */
public final class a_2<T> implements javax.a.a_2<T> {
  /**
   * Sentinel meaning "not computed yet". Because it is separate from null, a null result is cached
   * too.
   */
  private static final Object b = new Object();

  private volatile Object d = a_2.b;

  private volatile javax.a.a_2<T> c_4;

  private a_2(javax.a.a_2<T> c_4) {
    assert c_4 != null;
    this.c_4 = c_4;
  }

  /**
   * Double-checked locking. The volatile read skips the lock once a value is cached, and the
   * second read under the lock stops two threads from computing it.
   */
  @Override
  public T a() {
    Object result = d;
    if (result == b) {
      synchronized (this) {
        result = d;
        if (result == b) {
          result = c_4.a();
          /* Get the current instance and test to see if the call to the delegate short-circuited and
           * called a() again. If not, we can cache the result.
           */
          final Object currentInstance = d;
          // A recursive call through the delegate may already have stored a value. A different
          // value there means a cycle, so this throws.
          if (currentInstance != b && currentInstance != result) {
            // Recursive proxy initialization
            throw new IllegalStateException(
                "Scoped provider was invoked recursively returning "
                    + "different results: "
                    + currentInstance
                    + " & "
                    + result
                    + ". This is likely due to a "
                    + "circular dependency.");
          }
          d = result;
          /* Null out the reference to the provider. We are never going to need it again, so we
           * can make it eligible for GC.
           */
          c_4 = null;
        }
      }
    }
    return (T) result;
  }

  /** Returns a {@link a_2} wrapping the given delegate {@link javax.a.a_2}. */
  public static <T> javax.a.a_2<T> a(javax.a.a_2<T> delegate) {
    // A delegate that is already this type is returned as is, so it is never wrapped twice.
    c_2.a(delegate);
    if (delegate instanceof a_2) {
      return delegate;
    }
    return new a_2<T>(delegate);
  }
}
