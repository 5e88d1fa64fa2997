package ZenvaRo.CustomAccessible.JBK;

/**
 * List view: a JBK container with no behaviour of its own.
 */
public class AccessibleJFListView extends AccessibleJFContainer {

    /**
     * No list selection is added, so the container base answers every call.
     */
    public AccessibleJFListView(Object source) {
        super(source);
    }

}
