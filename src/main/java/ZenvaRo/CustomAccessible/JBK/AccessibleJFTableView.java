package ZenvaRo.CustomAccessible.JBK;

/**
 * Table view: a JBK container with no behaviour of its own.
 */
public class AccessibleJFTableView extends AccessibleJFContainer {

    /**
     * Unlike the table classes, this does not extend AccessibleCustomComponentWithTable.
     */
    public AccessibleJFTableView(Object source) {
        super(source);
    }

}
