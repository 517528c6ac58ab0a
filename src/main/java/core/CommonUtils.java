package core;

/**
 * Helpers for the numbered enum values the decoders use: value n stands for ordinal n - 1.
 */
public final class CommonUtils {

    /**
     * For count 3 the values are 1, 2, 3; 0 stays free to mean no value.
     */
    public static int[] enumValues(int count) {
        int[] values = new int[count];
        for (int i = 0; i < count; i++) {
            values[i] = i + 1;
        }
        return values;
    }

    /**
     * Value 0 is no enum value at all, so it fails like an unboxed null would.
     */
    public static int enumOrdinal(int value) {
        if (value == 0) {
            throw new NullPointerException();
        }
        return value - 1;
    }

    public static StringBuilder newBuilder(String text) {
        return new StringBuilder(text);
    }
}
