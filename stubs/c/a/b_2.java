package c.a;

/**
 * Stand-in for the DI runtime's Factory: a provider that builds its value.
 */
public interface b_2<T> extends javax.a.a_2<T> {
}
