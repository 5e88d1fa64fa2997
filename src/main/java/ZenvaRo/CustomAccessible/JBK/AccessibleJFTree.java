package ZenvaRo.CustomAccessible.JBK;

/**
 * Tree: a JBK container with no behaviour of its own.
 */
public class AccessibleJFTree extends AccessibleJFContainer {

    /**
     * Tree rows get no selection support beyond what the container base gives.
     */
    public AccessibleJFTree(Object source) {
        super(source);
    }

}
