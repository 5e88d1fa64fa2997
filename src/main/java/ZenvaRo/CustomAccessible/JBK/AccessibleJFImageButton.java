package ZenvaRo.CustomAccessible.JBK;

/**
 * Image button: a JBK component with no behaviour of its own.
 */
public class AccessibleJFImageButton extends AccessibleJFComponent {

    /**
     * The role and name come unchanged from the AccessibleJFComponent base.
     */
    public AccessibleJFImageButton(Object source) {
        super(source);
    }

}
