package ZenvaRo.CustomAccessible.Override.OpenWells;

import ZenvaRo.CustomAccessible.Override.OverridableAccessible;

/**
 * Explorer and selector trees; every call goes to the tree's own context.
 */
public class OverridenAccessibleDwsTree extends OverridableAccessible {

	/**
	 * One wrapper serves both kinds of tree, and it adds no behaviour.
	 */
	public OverridenAccessibleDwsTree(Object source) {
		super(source);
	}

}
