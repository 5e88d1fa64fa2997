package ZenvaRo.CustomAccessible.JBK;

/**
 * Panel with scroll bars: a JBK container with no behaviour of its own.
 */
public class AccessibleJFScrollbaredPanel extends AccessibleJFContainer {

    /**
     * The scroll bars get no special handling, and AccessibleJFContainer answers every call.
     */
    public AccessibleJFScrollbaredPanel(Object source) {
        super(source);
    }

}
