/*
 * Declares a one-argument function type mapping T to R, usable as a lambda target.
 */
package app.functional;

public interface Function <T, R> {
    R apply(T t);
}
