package ZenvaRo.CustomAccessible.Override.Hitachi;

import ZenvaRo.CustomAccessible.Override.OverridableAccessible;

/**
 * Multi list; every call goes to the list's own context.
 */
public class AccessibleHitachiCommonMultiList extends OverridableAccessible {

	/**
	 * The selection and children are whatever the list's own context reports.
	 */
	public AccessibleHitachiCommonMultiList(Object source) {
		super(source);
	}

}
