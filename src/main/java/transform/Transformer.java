package transform;

import com.google.errorprone.annotations.CanIgnoreReturnValue;

import org.checkerframework.checker.nullness.compatqual.NullableDecl;

/**
 * Transforms an input of type 'F' to an output of type 'T'.
 */
public interface Transformer<F, T> {

  /**
   * Returns the result of applying the transformation function to {@code fromObject}.
   *
   * @param fromObject input object
   * @return converted result of fromObject
   */
    @CanIgnoreReturnValue
    @NullableDecl
    T convert(@NullableDecl F fromObject);
}
