package ZenvaRo.CustomAccessible.JBK;

/**
 * Status bar: a JBK container with no behaviour of its own.
 */
public class AccessibleJFStatusbar extends AccessibleJFContainer {

    /**
     * The status text is reported only as AccessibleJFContainer reports its children.
     */
    public AccessibleJFStatusbar(Object source) {
        super(source);
    }

}
