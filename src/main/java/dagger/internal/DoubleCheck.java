/*
 * Caches the first result of a delegate Provider and returns it from every later get. The instance
 * field holds either the sentinel or the cached value, and provider is dropped once a value is
 * stored. The static provider method is the only way in, since the constructor is private.
 */
package dagger.internal;

import javax.inject.Provider;

/**
 * Scoped singleton provider.
 */
public final class DoubleCheck<T> implements Provider<T> {
  /**
   * Sentinel meaning "not computed yet". Because it is separate from null, a null result is cached
   * too.
   */
  private static final Object UNINITIALIZED = new Object();

  private volatile Object instance = UNINITIALIZED;

  /**
   * Read only under the lock while no value is cached, and set to null after the first value is
   * stored.
   */
  private volatile Provider<T> provider;

  private DoubleCheck(Provider<T> provider) {
    assert provider != null;
    this.provider = provider;
  }

  /**
   * Double-checked locking. The volatile read skips the lock once a value is cached, and the
   * second read under the lock stops two threads from computing it.
   */
  @Override
  public T get() {
    // A single volatile read; once a value is cached, this read is the whole cost of get.
    Object result = instance;
    if (result == UNINITIALIZED) {
      synchronized (this) {
        result = instance;
        if (result == UNINITIALIZED) {
          // The delegate runs while the lock is held. A recursive get on the same thread re-enters
          // the lock, because Java monitors are reentrant, and may store its own result first.
          result = provider.get();
          /* Get the current instance and test to see if the call to the delegate short-circuited and
           * called get() again. If not, we can cache the result.
           */
          final Object currentInstance = instance;
          // A recursive call through the delegate may already have stored a value. A different
          // value there means a cycle, so this throws.
          if (currentInstance != UNINITIALIZED && currentInstance != result) {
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
          instance = result;
          /* Null out the reference to the provider. We are never going to need it again, so we
           * can make it eligible for GC.
           */
          provider = null;
        }
      }
    }
    // The cast is unchecked, and the object came from the delegate.
    return (T) result;
  }

  /** Returns a {@link DoubleCheck} wrapping the given delegate {@link Provider}. */
  public static <T> Provider<T> provider(Provider<T> delegate) {
    // A delegate that is already this type is returned as is, so it is never wrapped twice.
    Preconditions.checkNotNull(delegate);
    if (delegate instanceof DoubleCheck) {
      return delegate;
    }
    return new DoubleCheck<T>(delegate);
  }
}
