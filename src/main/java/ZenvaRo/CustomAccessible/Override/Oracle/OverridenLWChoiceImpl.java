/*
 * Presents a lightweight choice as its own accessible selection. Reads, removal, clearing and
 * select-all go to the selection of the component held in the choice's private _list field, which
 * is looked up again on each call. Adding a selection instead drives the choice itself by calling
 * select and then fireItemEvent with SELECTED. When the list or its selection cannot be found,
 * reads report nothing selected and changes other than adding are ignored.
 */
package ZenvaRo.CustomAccessible.Override.Oracle;

import ZenvaRo.CustomAccessible.Override.OverridableAccessible;
import ZenvaRo.CustomAccessible.ReflectionHelpers;

import java.awt.Component;
import java.awt.event.ItemEvent;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleSelection;

public class OverridenLWChoiceImpl extends OverridableAccessible implements AccessibleSelection {
	public OverridenLWChoiceImpl(Object source) {
		super(source);
	}

	@Override
	public AccessibleSelection getAccessibleSelection() {
		return this;
	}

	private AccessibleSelection getAccessibleSelectionInternal() {
		Object list = ReflectionHelpers.getDeclaredField(source, "_list");
		if (list == null || !(list instanceof Component))
			return null;

		AccessibleContext accessibleContext = ((Component) list).getAccessibleContext();
		if (accessibleContext != null) {
			AccessibleSelection accessibleSelection = accessibleContext.getAccessibleSelection();
			// Falls back to the context itself when it implements AccessibleSelection but does not
			// return a selection.
			if (accessibleSelection == null && accessibleContext instanceof AccessibleSelection)
				accessibleSelection = (AccessibleSelection) accessibleContext;
			return accessibleSelection;
		}
		return null;
	}

	@Override
	public int getAccessibleSelectionCount() {
		AccessibleSelection select = getAccessibleSelectionInternal();
		return select != null ? select.getAccessibleSelectionCount() : 0;
	}

	@Override
	public Accessible getAccessibleSelection(int i) {
		AccessibleSelection select = getAccessibleSelectionInternal();
		return select != null ? select.getAccessibleSelection(i) : null;
	}

	@Override
	public boolean isAccessibleChildSelected(int i) {
		AccessibleSelection select = getAccessibleSelectionInternal();
		return select != null ? select.isAccessibleChildSelected(i) : false;
	}

	@Override
	public void addAccessibleSelection(int i) {
		// Indices are checked against the choice's own item count. With 5 items, indices 0 to 4
		// are selected and 5 is ignored, and any index is ignored when the count is unavailable
		// and taken as 0.
		if (i >= 0 && i < getItemCount()) {
			ReflectionHelpers.callDeclaredMethod(source, "select", i);
			ReflectionHelpers.callDeclaredMethod(source, "fireItemEvent", i, ItemEvent.SELECTED);
		}
	}

	@Override
	public void removeAccessibleSelection(int i) {
		AccessibleSelection select = getAccessibleSelectionInternal();
		if (select != null)
			select.removeAccessibleSelection(i);
	}

	@Override
	public void clearAccessibleSelection() {
		AccessibleSelection select = getAccessibleSelectionInternal();
		if (select != null)
			select.clearAccessibleSelection();
	}

	@Override
	public void selectAllAccessibleSelection() {
		AccessibleSelection select = getAccessibleSelectionInternal();
		if (select != null)
			select.selectAllAccessibleSelection();
	}

	private int getItemCount() {
		Integer itemCount = (Integer)ReflectionHelpers.callDeclaredMethod(source, "getItemCount");
		return itemCount != null ? itemCount : 0;
	}
}
