package ZenvaRo.CustomAccessible.JBK;

/**
 * Multi-line label: a JBK component with no behaviour of its own.
 */
public class AccessibleJFMultiLineLabel extends AccessibleJFComponent {

    /**
     * The label text is read however AccessibleJFComponent reads it for any component.
     */
    public AccessibleJFMultiLineLabel(Object source) {
        super(source);
    }

}
