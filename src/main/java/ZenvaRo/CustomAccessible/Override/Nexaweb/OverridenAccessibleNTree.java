package ZenvaRo.CustomAccessible.Override.Nexaweb;

import ZenvaRo.CustomAccessible.Override.OverridableAccessible;

/**
 * Tree; every call goes to the source's own context.
 */
public class OverridenAccessibleNTree extends OverridableAccessible {

	/**
	 * The nodes come unchanged from the tree's own context.
	 */
	public OverridenAccessibleNTree(Object source) {
		super(source);
	}

}
