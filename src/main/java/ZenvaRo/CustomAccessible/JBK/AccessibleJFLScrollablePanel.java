package ZenvaRo.CustomAccessible.JBK;

/**
 * Scrollable panel: a JBK container with no behaviour of its own.
 */
public class AccessibleJFLScrollablePanel extends AccessibleJFContainer {

    /**
     * Scrolling gets no special handling, and AccessibleJFContainer answers every call.
     */
    public AccessibleJFLScrollablePanel(Object source) {
        super(source);
    }

}
