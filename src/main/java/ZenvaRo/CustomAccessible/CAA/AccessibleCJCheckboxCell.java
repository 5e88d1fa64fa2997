/*
 * Adapts the checkbox wrapper so that its check state is read and written on a cell object
 * supplied through setCell. Label, focus and action events still go through the source.
 */
package ZenvaRo.CustomAccessible.CAA;

import ZenvaRo.CustomAccessible.ReflectionHelpers;
import ZenvaRo.UiPathTrace;

public class AccessibleCJCheckboxCell extends AccessibleCJCheckbox
		implements CJSpreadCellComponent {

	/**
	 * Stays null until setCell runs. While it is null, isChecked reports false and setState does
	 * nothing, and each logs an error.
	 */
	private Object cell = null;

	public AccessibleCJCheckboxCell(Object source) {
		super(source);
	}

	/**
	 * Must be called before any state read or write, or both hooks fall back to their null-cell
	 * behaviour.
	 */
	public void setCell(Object currentCell) {
		cell = currentCell;
	}

	protected boolean isChecked() {
		if (cell == null) {
			UiPathTrace
					.error("AccessibleCJCheckboxCell not initialized with cell object");
			return false;
		}
		Boolean ret = (Boolean) ReflectionHelpers.callMethod(cell, "getState");
		if (ret != null) {
			UiPathTrace.warning("AccessibleCJCheckboxCell getState = "
					+ ret.booleanValue());
			return ret.booleanValue();
		} else {
			UiPathTrace
					.warning("AccessibleCJCheckboxCell getState false, null res");
			return false;
		}
	}

	protected void setState(boolean state) {
		if (cell == null) {
			UiPathTrace
					.error("AccessibleCJCheckboxCell not initialized with cell object");
			return;
		}
		ReflectionHelpers.callMethod(cell, "setState",
				new Object[] { Boolean.valueOf(state) });
	}

}
