/*
 * Shared throw helpers plus a small identity mapper. Five shared instances differ only in kind,
 * and apply returns its input unchanged. Each static method always throws. It builds its message
 * by appending the prefix and then the given values in order, with no separators.
 */
package unnamed;

import java.util.NoSuchElementException;

public final class ThrowHelper implements DoubleMapper, Kinded {
  public static final int NONE = 0;
  public static final ThrowHelper TAG_18 = new ThrowHelper((byte) 18);
  public static final ThrowHelper TAG_19 = new ThrowHelper((byte) 19);
  public static final ThrowHelper TAG_20 = new ThrowHelper((byte) 20);
  public static final ThrowHelper TAG_21 = new ThrowHelper((byte) 21);
  public static final ThrowHelper TAG_22 = new ThrowHelper((byte) 22);
  /**
   * Set once at construction; the TAG constants carry 18 through 22.
   */
  public final byte kind;

  public ThrowHelper(byte kind) {
    this.kind = kind;
  }

  @Override
  public double apply(double input) {
    return input;
  }

  /**
   * These methods are declared void, so Java's reachability rules still require code after a call
   * even though none of them returns normally.
   */
  public static void throwNoSuchElement() {
    throw new NoSuchElementException();
  }

  public static void throwIndexOutOfBounds(int index, int size, Object object, String prefix) {
    // Example: prefix "i=", index 5, object " of " and size 3 give "i=5 of 3).".
    throw new IndexOutOfBoundsException(new StringBuilder(prefix).append(index).append(object).append(size).append(").").toString());
  }

  public static void throwIllegalStateIndexed(int value1, String prefix) {
    throw new IllegalStateException(new StringBuilder(prefix).append(value1).toString());
  }

  public static void throwIllegalStateValue(Object value) {
    // A null value throws NullPointerException from toString instead of IllegalStateException.
    throw new IllegalStateException(value.toString());
  }

  public static void throwIllegalStateCause(Object object, Object prefix, Object value2, Throwable cause) {
    // String concatenation writes null arguments as "null", and cause becomes the exception's
    // cause.
    throw new IllegalStateException("" + object + prefix + value2, cause);
  }

  public static void throwIllegalStateFormat(Object value, String prefix) {
    // The prefix comes first in the message even though value is the first parameter.
    throw new IllegalStateException(new StringBuilder(prefix).append(value).toString());
  }

  public static void throwRuntime(String message) {
    throw new RuntimeException(message);
  }

  public static void throwIllegalStateArgs(String prefix, Object value, Object value2) {
    throw new IllegalStateException(new StringBuilder(prefix).append(value).append(value2).toString());
  }

  public static void throwIllegalArgumentThree(String prefix, Object value, Object value2, Object value3) {
    throw new IllegalArgumentException(new StringBuilder(prefix).append(value).append(value2).append(value3).toString());
  }

  public static void throwIllegalArgumentFour(String prefix, Object value, Object value2, Object value3, Object value4) {
    throw new IllegalArgumentException(new StringBuilder(prefix).append(value).append(value2).append(value3).append(value4).toString());
  }

  public static void throwRuntimeCause(String prefix, Object value, Throwable cause) {
    // Attaches cause, so its stack trace is reported with this exception.
    throw new RuntimeException(new StringBuilder(prefix).append(value).toString(), cause);
  }

  /**
   * As in throwIllegalStateFormat, the prefix goes before value in the message.
   */
  public static void throwIllegalArgumentSuffix(Object value, String prefix) {
    throw new IllegalArgumentException(new StringBuilder(prefix).append(value).toString());
  }

  public static void throwNoSuchElementMessage(String message) {
    throw new NoSuchElementException(message);
  }

  public static void throwIllegalArgumentMessage(String prefix, Object value, Object value2) {
    throw new IllegalArgumentException(new StringBuilder(prefix).append(value).append(value2).toString());
  }

  public static void throwIllegalStateMessage(String prefix, Object value, Object value2, Object value3) {
    throw new IllegalStateException(new StringBuilder(prefix).append(value).append(value2).append(value3).toString());
  }

  public static void throwIllegalArgumentDetail(String prefix, Object value, Object value2, Object value3) {
    throw new IllegalArgumentException(new StringBuilder(prefix).append(value).append(value2).append(value3).toString());
  }
}
