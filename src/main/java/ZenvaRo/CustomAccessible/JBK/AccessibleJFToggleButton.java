package ZenvaRo.CustomAccessible.JBK;

/**
 * Toggle button: a JBK component with no behaviour of its own.
 */
public class AccessibleJFToggleButton extends AccessibleJFComponent {

    /**
     * The pressed state is reported only as AccessibleJFComponent reports states.
     */
    public AccessibleJFToggleButton(Object source) {
        super(source);
    }

}
