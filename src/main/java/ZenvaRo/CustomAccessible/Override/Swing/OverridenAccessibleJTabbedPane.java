package ZenvaRo.CustomAccessible.Override.Swing;

import ZenvaRo.CustomAccessible.Override.OverridableAccessible;

/**
 * JTabbedPane; every call goes to the pane's own context.
 */
public class OverridenAccessibleJTabbedPane extends OverridableAccessible {

	/**
	 * The tabs, selection and names come unchanged from the pane's own context.
	 */
	public OverridenAccessibleJTabbedPane(Object source) {
		super(source);
	}

}
