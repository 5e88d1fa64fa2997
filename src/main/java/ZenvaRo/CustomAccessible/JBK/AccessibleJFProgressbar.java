package ZenvaRo.CustomAccessible.JBK;

/**
 * Progress bar: a JBK component with no behaviour of its own.
 */
public class AccessibleJFProgressbar extends AccessibleJFComponent {

    /**
     * No value range is exposed here beyond what AccessibleJFComponent offers.
     */
    public AccessibleJFProgressbar(Object source) {
        super(source);
    }

}
