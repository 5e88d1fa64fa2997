package ZenvaRo.CustomAccessible.Override.Siemens;

import ZenvaRo.CustomAccessible.Override.OverridableAccessibleWithComponentAndTable;

/**
 * Tree table; every call goes to the table's own context and table.
 */
public class OverridenDefaultTreeTable extends OverridableAccessibleWithComponentAndTable {

	/**
	 * Rows and cells are forwarded unchanged to the table's own context.
	 */
	public OverridenDefaultTreeTable(Object source) {
		super(source);
	}

}
