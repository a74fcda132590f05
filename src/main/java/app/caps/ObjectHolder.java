package app.caps;

/**
 * Mutable container for a single object.
 */
public class ObjectHolder {
    /**
     * Public and unguarded; any holder of the instance may replace it.
     */
    public Object value;
}
