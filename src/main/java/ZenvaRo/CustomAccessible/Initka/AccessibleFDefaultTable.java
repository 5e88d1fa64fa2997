package ZenvaRo.CustomAccessible.Initka;

import ZenvaRo.CustomAccessible.Helpers.AccessibleCustomComponentWithTable;

/**
 * Table; all behaviour comes from the table base class.
 */
public class AccessibleFDefaultTable extends AccessibleCustomComponentWithTable {

	/**
	 * Row, column and cell access all come from AccessibleCustomComponentWithTable.
	 */
	public AccessibleFDefaultTable(Object source) {
		super(source);
	}

}
