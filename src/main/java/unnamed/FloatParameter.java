package unnamed;

/**
 * Holds a single float value that can be read and set.
 */
public interface FloatParameter extends ValueControl {
    float getValue();

    void setValue(float value);
}
