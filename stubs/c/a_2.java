package c;

/**
 * Stand-in for the DI runtime's MembersInjector: fills the injected fields of an instance.
 */
public interface a_2<T> {
  void a(T instance);
}
