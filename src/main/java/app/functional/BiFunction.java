/*
 * Declares a two-argument function type mapping T and U to R, usable as a lambda target.
 */
package app.functional;

public interface BiFunction <T, U, R> {
    R apply (T t, U u);
}
