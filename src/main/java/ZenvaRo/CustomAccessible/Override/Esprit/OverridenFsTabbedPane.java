package ZenvaRo.CustomAccessible.Override.Esprit;

import ZenvaRo.CustomAccessible.Override.OverridableAccessible;

/**
 * Tabbed pane; every call goes to the pane's own context.
 */
public class OverridenFsTabbedPane extends OverridableAccessible {

	/**
	 * Nothing is overridden, so OverridableAccessible forwards every call unchanged.
	 */
	public OverridenFsTabbedPane(Object source) {
		super(source);
	}

}
