package common.value.source;

/** The one holder of a fixed value: gives back the value it was made with. */
public final class ConstantValueProvider<T> implements ValueProvider<T> {

    private final T value;

    public ConstantValueProvider(T value) {
        this.value = value;
    }

    @Override
    public T value() {
        // Every call returns the same instance, or null if it was built with null.
        return value;
    }
}
