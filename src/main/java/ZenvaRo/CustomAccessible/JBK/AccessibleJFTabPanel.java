package ZenvaRo.CustomAccessible.JBK;

/**
 * Tab panel: a JBK container with no behaviour of its own.
 */
public class AccessibleJFTabPanel extends AccessibleJFContainer {

    /**
     * This differs from AccessibleJFCTabbedPanel in type only, and neither adds behaviour.
     */
    public AccessibleJFTabPanel(Object source) {
        super(source);
    }

}
