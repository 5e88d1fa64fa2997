package ZenvaRo.CustomAccessible;

/**
 * Shared by the custom and the overriding accessibles: both stand for a source object.
 */
public interface CustomAccessible {

    /**
     * This is the wrapped object, not the accessible that stands for it.
     */
    public Object getSource();
}
