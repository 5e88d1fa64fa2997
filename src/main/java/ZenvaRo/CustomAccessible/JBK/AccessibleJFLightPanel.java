package ZenvaRo.CustomAccessible.JBK;

/**
 * Light panel: a JBK container with no behaviour of its own.
 */
public class AccessibleJFLightPanel extends AccessibleJFContainer {

    /**
     * The children and role are exactly those of AccessibleJFContainer.
     */
    public AccessibleJFLightPanel(Object source) {
        super(source);
    }

}
