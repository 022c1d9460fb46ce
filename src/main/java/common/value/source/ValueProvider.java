package common.value.source;

/** The one value source the app's classes hand each other: gives its value on demand. */
public interface ValueProvider<T> {
    /**
     * The interface sets no rule on null or on what repeated calls return.
     */
    T value();
}
