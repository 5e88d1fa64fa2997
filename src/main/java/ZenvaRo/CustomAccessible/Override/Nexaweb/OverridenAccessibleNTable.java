package ZenvaRo.CustomAccessible.Override.Nexaweb;

import ZenvaRo.CustomAccessible.Override.OverridableAccessibleWithComponentAndTable;

/**
 * Table; every call goes to the source's own context and table.
 */
public class OverridenAccessibleNTable extends OverridableAccessibleWithComponentAndTable {

	/**
	 * Row and column queries pass through to the source's table.
	 */
	public OverridenAccessibleNTable(Object source) {
		super(source);
	}

}
