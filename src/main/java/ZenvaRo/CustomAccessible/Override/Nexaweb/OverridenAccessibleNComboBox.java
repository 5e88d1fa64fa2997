package ZenvaRo.CustomAccessible.Override.Nexaweb;

import ZenvaRo.CustomAccessible.Override.OverridableAccessible;

/**
 * Combo box; every call goes to the source's own context.
 */
public class OverridenAccessibleNComboBox extends OverridableAccessible {

	/**
	 * The items and selection are read from the combo's own context, unchanged.
	 */
	public OverridenAccessibleNComboBox(Object source) {
		super(source);
	}

}
