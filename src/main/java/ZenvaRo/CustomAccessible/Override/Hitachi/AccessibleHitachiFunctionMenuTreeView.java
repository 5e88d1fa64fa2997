package ZenvaRo.CustomAccessible.Override.Hitachi;

import ZenvaRo.CustomAccessible.Override.OverridableAccessible;

/**
 * Function menu tree view; every call goes to the view's own context.
 */
public class AccessibleHitachiFunctionMenuTreeView extends OverridableAccessible {

	/**
	 * The rows and their expansion come unchanged from the view's own context.
	 */
	public AccessibleHitachiFunctionMenuTreeView(Object source) {
		super(source);
	}

}
