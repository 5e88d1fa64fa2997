package ZenvaRo.CustomAccessible.Override.Swing;

import ZenvaRo.CustomAccessible.Override.OverridableAccessibleWithComponentAndTable;

/**
 * JTable; every call goes to the table's own context and table.
 */
public class OverridenAccessibleJTable extends OverridableAccessibleWithComponentAndTable {

	/**
	 * Cells, headers and selection pass straight through to the JTable's context.
	 */
	public OverridenAccessibleJTable(Object source) {
		super(source);
	}

}
