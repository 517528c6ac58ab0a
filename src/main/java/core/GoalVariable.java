package core;

/**
 * A named variable with its nine weights.
 */
public class GoalVariable {

    public final float[] weights = new float[9];
    public String name;

    @Override
    public String toString() {
        // Prints as the name, which is null until set.
        return name;
    }
}
