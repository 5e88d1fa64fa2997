package ZenvaRo.CustomAccessible.Override.Nexaweb;

import ZenvaRo.CustomAccessible.Override.OverridableAccessibleWithComponentAndTable;

/**
 * Tree table; every call goes to the source's own context and table.
 */
public class OverridenAccessibleNTreeTable extends OverridableAccessibleWithComponentAndTable {

	/**
	 * Both the tree rows and the table cells are answered by the base class.
	 */
	public OverridenAccessibleNTreeTable(Object source) {
		super(source);
	}

}
