package android.support.v7.content.res;

import java.lang.reflect.Array;

/**
 * Stand-in for the support library's growing-array helper: puts element at index size, growing
 * the array when it is full.
 */
final class GrowingArrayUtils {
  private GrowingArrayUtils() {}

  static int[] append(int[] array, int size, int element) {
    if (size + 1 > array.length) {
      int[] grown = new int[size <= 4 ? 8 : size * 2];
      System.arraycopy(array, 0, grown, 0, size);
      array = grown;
    }
    array[size] = element;
    return array;
  }

  @SuppressWarnings("unchecked")
  static <T> T[] append(T[] array, int size, T element) {
    if (size + 1 > array.length) {
      T[] grown = (T[]) Array.newInstance(array.getClass().getComponentType(), size <= 4 ? 8 : size * 2);
      System.arraycopy(array, 0, grown, 0, size);
      array = grown;
    }
    array[size] = element;
    return array;
  }
}
