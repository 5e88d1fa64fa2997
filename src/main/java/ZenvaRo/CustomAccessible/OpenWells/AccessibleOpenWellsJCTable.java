package ZenvaRo.CustomAccessible.OpenWells;

import ZenvaRo.CustomAccessible.Helpers.AccessibleCustomComponentWithTable;

/**
 * Hierarchical table; all behaviour comes from the table base class.
 */
public class AccessibleOpenWellsJCTable extends AccessibleCustomComponentWithTable {

	/**
	 * Row, column and cell access come from AccessibleCustomComponentWithTable.
	 */
	public AccessibleOpenWellsJCTable(Object source) {
		super(source);
	}

}
