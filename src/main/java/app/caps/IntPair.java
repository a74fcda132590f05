package app.caps;

/**
 * Simple mutable container for a pair of ints.
 */
public class IntPair {
    /**
     * Both fields stay writable after construction; no range is checked.
     */
    public int first;
    public int second;

    public IntPair(int first, int second) {
        this.first = first;
        this.second = second;
    }
}
