package support;

public final class Texts {

    public static String join(String first, String separator, String second) {
        // A null operand becomes the text "null" through Java string concatenation.
        return first + separator + second;
    }

    /**
     * Returns 1 for Brightness.light and 2 for Brightness.dark. Any other name throws
     * NoSuchFieldException, rethrown unchecked as the decoders do.
     */
    public static int parseBrightness(String name) {
        if ("Brightness.light".equals(name)) {
            return 1;
        }
        if ("Brightness.dark".equals(name)) {
            return 2;
        }
        // The leading throw lets the compiler see that no return is needed; sneakyThrow itself
        // always throws.
        throw sneakyThrow(new NoSuchFieldException("No such Brightness: " + name));
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased at runtime, so the checked exception leaves undeclared while callers
        // infer T as RuntimeException.
        throw (T) thrown;
    }
}
