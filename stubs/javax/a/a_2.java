package javax.a;

/**
 * Stand-in for the DI runtime's Provider: hands out an instance of T.
 */
public interface a_2<T> {
  T a();
}
