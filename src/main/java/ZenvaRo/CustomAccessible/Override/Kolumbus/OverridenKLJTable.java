package ZenvaRo.CustomAccessible.Override.Kolumbus;

import ZenvaRo.CustomAccessible.Override.OverridableAccessibleWithComponentAndTable;

/**
 * Wrapped JTable; every call goes to the table's own context and table.
 */
public class OverridenKLJTable extends OverridableAccessibleWithComponentAndTable {

	/**
	 * Cell and header access pass straight to the wrapped table's context.
	 */
	public OverridenKLJTable(Object source) {
		super(source);
	}

}
