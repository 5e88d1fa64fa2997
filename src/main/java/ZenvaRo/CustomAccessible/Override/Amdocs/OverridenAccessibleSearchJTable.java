package ZenvaRo.CustomAccessible.Override.Amdocs;

import ZenvaRo.CustomAccessible.Override.OverridableAccessibleWithComponentAndTable;

/**
 * Search table; every call goes to the table's own context and table.
 */
public class OverridenAccessibleSearchJTable extends OverridableAccessibleWithComponentAndTable {

	/**
	 * Nothing is added, since OverridableAccessibleWithComponentAndTable forwards both context and
	 * table calls.
	 */
	public OverridenAccessibleSearchJTable(Object source) {
		super(source);
	}

}
