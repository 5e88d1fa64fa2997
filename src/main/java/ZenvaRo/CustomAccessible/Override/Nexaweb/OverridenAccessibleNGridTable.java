package ZenvaRo.CustomAccessible.Override.Nexaweb;

import ZenvaRo.CustomAccessible.Override.OverridableAccessibleWithComponentAndTable;

/**
 * Grid table; every call goes to the source's own context and table.
 */
public class OverridenAccessibleNGridTable extends OverridableAccessibleWithComponentAndTable {

	/**
	 * This behaves the same as the plain table wrapper; only the registered type differs.
	 */
	public OverridenAccessibleNGridTable(Object source) {
		super(source);
	}

}
