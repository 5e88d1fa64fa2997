package ZenvaRo.CustomAccessible;

/**
 * An item that a custom control draws itself, without a component of its own; it names the class
 * that renders it, which stands for the item's component class.
 */
public interface CustomRenderedObject {

    /**
     * This is a raw Class, and nothing here restricts it to a component subclass.
     */
    public Class getRendererClass();
}
