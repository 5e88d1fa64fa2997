package ZenvaRo.CustomAccessible.JBK;

/**
 * Tabbed panel: a JBK container with no behaviour of its own.
 */
public class AccessibleJFCTabbedPanel extends AccessibleJFContainer {

    /**
     * Nothing is overridden, so the tabs are reported as the container base reports them.
     */
    public AccessibleJFCTabbedPanel(Object source) {
        super(source);
    }

}
