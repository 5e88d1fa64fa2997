package ZenvaRo.CustomAccessible.JBK;

/**
 * Group box: a JBK container with no behaviour of its own.
 */
public class AccessibleJFGroupbox extends AccessibleJFContainer {

    /**
     * The children and role come unchanged from AccessibleJFContainer.
     */
    public AccessibleJFGroupbox(Object source) {
        super(source);
    }

}
