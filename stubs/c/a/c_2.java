package c.a;

/**
 * Stand-in for the DI runtime's null checks (Preconditions).
 */
public final class c_2 {
  private c_2() {}

  public static <T> T a(T reference) {
    if (reference == null) {
      throw new NullPointerException();
    }
    return reference;
  }

  public static <T> T a(T reference, String errorMessage) {
    if (reference == null) {
      throw new NullPointerException(errorMessage);
    }
    return reference;
  }
}
