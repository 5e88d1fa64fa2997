/*
 * Exposes a source object with item-list methods as an accessible combo box whose children are its
 * items. The item count, selected index, item text and editability are read by reflection, and
 * each child is an AccessibleCJChoiceItem built from its index. Selection is single: selecting
 * calls the source's select and then passes an ITEM_STATE_CHANGED event to its processItemEvent,
 * and clearing selects index -1. It reports no accessible actions.
 */
package ZenvaRo.CustomAccessible.CAA;

import ZenvaRo.CustomAccessible.ReflectionHelpers;

import java.awt.ItemSelectable;
import java.awt.event.ItemEvent;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleAction;
import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleSelection;
import javax.accessibility.AccessibleState;
import javax.accessibility.AccessibleStateSet;

public class AccessibleCJChoice extends AccessibleCJContainer implements
		AccessibleAction, AccessibleSelection {

	public AccessibleCJChoice(Object source) {
		super(source);
	}

	public AccessibleRole getAccessibleRole() {
		return AccessibleRole.COMBO_BOX;
	}

	/**
	 * Indices outside 0..count-1 are ignored. With 3 items, both 3 and -1 leave the selection
	 * unchanged.
	 */
	public void addAccessibleSelection(int i) {
		int count = getAccessibleChildrenCount();
		if (i >= 0 && i < count) {
			select(i);
		}
	}

	public void clearAccessibleSelection() {
		select(-1);
	}

	/**
	 * The selection count is 0 or 1, so only i == 0 returns the selected item and every other i
	 * returns null.
	 */
	public Accessible getAccessibleSelection(int i) {
		int count = getAccessibleSelectionCount();
		if (i >= 0 && i < count) {
			return getAccessibleChild(getSelectedIndex());
		}
		return null;
	}

	public int getAccessibleSelectionCount() {
		if (getSelectedIndex() >= 0) {
			return 1;
		} else {
			return 0;
		}
	}

	public boolean isAccessibleChildSelected(int i) {
		// The i >= 0 test stops i == -1 from matching the -1 reported when nothing is selected.
		if ((getSelectedIndex() == i) && i >= 0) {
			return true;
		} else {
			return false;
		}
	}

	public void removeAccessibleSelection(int i) {
		if (isAccessibleChildSelected(i)) {
			clearAccessibleSelection();
		}
	}

	public void selectAllAccessibleSelection() {
		// Does nothing, because the selection stays single.
		return;
	}

	public boolean doAccessibleAction(int i) {
		return false;
	}

	public int getAccessibleActionCount() {
		return 0;
	}

	public String getAccessibleActionDescription(int i) {
		return null;
	}

	/**
	 * A new wrapper is created on every call, and i is not checked against the item count.
	 */
	public Accessible getAccessibleChild(int i) {
		if (i >= 0) {
			return new AccessibleCJChoiceItem(this, i);
		} else {
			return null;
		}
	}

	/**
	 * A null result from getItemCount counts as zero items.
	 */
	public int getAccessibleChildrenCount() {
		Number ret = (Number) ReflectionHelpers.callMethod(source,
				"getItemCount");
		if (ret != null) {
			return ret.intValue();
		}

		return 0;
	}

	/**
	 * -1 stands for no selection. It is also returned when getSelectedIndex yields null.
	 */
	private int getSelectedIndex() {
		Number ret = (Number) ReflectionHelpers.callMethod(source,
				"getSelectedIndex");
		if (ret != null) {
			return ret.intValue();
		}

		return -1;
	}

	/**
	 * The event carries the index as an Integer item with SELECTED, even for -1 during a clear.
	 * The source must be an ItemSelectable or the cast fails.
	 */
	private void select(int index) {
		ReflectionHelpers.callMethod(source, "select",
				new Object[] { Integer.valueOf(index) });
		processItemEvent(new ItemEvent(((ItemSelectable) source),
				ItemEvent.ITEM_STATE_CHANGED, new Integer(index),
				ItemEvent.SELECTED));
	}

	private void processItemEvent(ItemEvent event) {
		ReflectionHelpers.callDeclaredMethod(source, "processItemEvent",
				new Object[] { event });
	}

	private boolean isEditable() {
		Object val = ReflectionHelpers.callMethod(source, "isEditable",
				new Object[0]);
		if (val != null) {
			return ((Boolean) val).booleanValue();
		}

		return false;
	}

	/**
	 * EDITABLE is added or removed to match the source's isEditable, so a flag set by the parent
	 * does not remain on a read-only source.
	 */
	public AccessibleStateSet getAccessibleStateSet() {
		AccessibleStateSet states = super.getAccessibleStateSet();

		if (isEditable()) {
			states.add(AccessibleState.EDITABLE);
		} else {
			if (states.contains(AccessibleState.EDITABLE))
				states.remove(AccessibleState.EDITABLE);
		}

		return states;
	}

	/**
	 * Child wrapper for one item, identified only by its index and its owning choice.
	 */
	protected static class AccessibleCJChoiceItem extends AccessibleCJComponent {
		int indexInParent;
		private final AccessibleCJChoice choice;

		public AccessibleCJChoiceItem(AccessibleCJChoice cjchoice, int index) {
			// It has no source of its own, so its name is read from the owning choice's source
			// through getItem.
			super(null);
			choice = cjchoice;
			indexInParent = index;
		}

		public String getAccessibleName() {
			return (String) ReflectionHelpers.callMethod(
					choice.getSource(), "getItem",
					new Object[] { Integer.valueOf(indexInParent) });
		}

		public Accessible getAccessibleParent() {
			return choice;
		}

		public Accessible getAccessibleChild(int i) {
			return null;
		}

		public int getAccessibleChildrenCount() {
			return 0;
		}

		public int getAccessibleIndexInParent() {
			return indexInParent;
		}

		public AccessibleRole getAccessibleRole() {
			return AccessibleRole.LABEL;
		}
	}

}
