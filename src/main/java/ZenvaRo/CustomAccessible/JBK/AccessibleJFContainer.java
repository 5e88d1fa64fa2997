package ZenvaRo.CustomAccessible.JBK;

/**
 * Base for the JBK containers; like its parent, whose container source makes it a PANEL.
 */
public class AccessibleJFContainer extends AccessibleJFComponent {

    /**
     * For any one source, this class and AccessibleJFComponent behave the same.
     */
    public AccessibleJFContainer(Object source) {
        super(source);
    }

}
