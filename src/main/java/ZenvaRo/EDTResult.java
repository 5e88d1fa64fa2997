package ZenvaRo;

/**
 * Holds the value that a public method of UiPathBridgeImpl computes when it re-enters itself on
 * the event dispatch thread; it stays null when that call stored nothing.
 */
public class EDTResult {

    /**
     * A stored null and no stored result look the same here.
     */
    public Object resultValue = null;
}
