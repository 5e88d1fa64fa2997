package ZenvaRo.CustomAccessible.Override.Hitachi;

import ZenvaRo.CustomAccessible.Override.OverridableAccessible;

/**
 * Unit tree view; every call goes to the view's own context.
 */
public class AccessibleHitachiUnitTreeView extends OverridableAccessible {

	/**
	 * This behaves the same as the function menu tree view wrapper.
	 */
	public AccessibleHitachiUnitTreeView(Object source) {
		super(source);
	}

}
