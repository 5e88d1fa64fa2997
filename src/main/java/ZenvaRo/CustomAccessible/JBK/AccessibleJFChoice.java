/*
 * Exposes a choice-like source object as a combo box, reaching the source only through
 * ReflectionHelpers calls by method name. Items appear as AccessibleJFChoiceItem children built on
 * demand from an index. Selection follows the source's getSelectedIndex, so at most one item is
 * reported selected. Selection changes go through select, which calls the source's select and then
 * passes an ItemEvent to the source's item listeners.
 */
package ZenvaRo.CustomAccessible.JBK;

import ZenvaRo.CustomAccessible.CustomRenderedObject;
import ZenvaRo.CustomAccessible.ReflectionHelpers;

import java.awt.ItemSelectable;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleAction;
import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleSelection;
import javax.accessibility.AccessibleState;
import javax.accessibility.AccessibleStateSet;

public class AccessibleJFChoice extends AccessibleJFComponent implements AccessibleAction, AccessibleSelection {

    public AccessibleJFChoice(Object source) {
        super(source);
    }

    @Override
    public AccessibleRole getAccessibleRole() {
        return AccessibleRole.COMBO_BOX;
    }

    @Override
    public void addAccessibleSelection(int i) {

        int childrenCount = getAccessibleChildrenCount();

        // Out-of-range indexes are ignored, so no listener sees an event; with 5 items, index 5
        // does nothing while index 4 selects the last item.
        if (i >= 0 && i < childrenCount)
        {
            select(i);
        }
    }

    @Override
    public void clearAccessibleSelection() {

        // An index of -1 goes straight to the source's select and fires a DESELECTED item event
        // carrying -1.
        select(-1);
    }

    @Override
    public Accessible getAccessibleSelection(int i) {

        int count = getAccessibleSelectionCount();

        // The selection count is 0 or 1, so only i == 0 can succeed: with item 3 selected,
        // getAccessibleSelection(0) returns a new child for index 3 and getAccessibleSelection(1)
        // returns null.
        if (i >= 0 && i < count)
        {
            return getAccessibleChild(getSelectedIndex());
        }
        return null;
    }

    @Override
    public int getAccessibleSelectionCount() {

        // A negative index means nothing is selected, and so does a null reply from the source,
        // which getSelectedIndex turns into -1.
        if (getSelectedIndex() >= 0)
        {
            return 1;
        }
        return 0;
    }

    @Override
    public boolean isAccessibleChildSelected(int i) {

        // The i >= 0 test keeps i == -1 from matching the -1 that getSelectedIndex reports when
        // nothing is selected.
        return getSelectedIndex() == i && i >= 0;
    }

    @Override
    public void removeAccessibleSelection(int i) {

        if (isAccessibleChildSelected(i))
        {
            clearAccessibleSelection();
        }
    }

    @Override
    public void selectAllAccessibleSelection() {

    }

    @Override
    public boolean doAccessibleAction(int i) {
        return false;
    }

    @Override
    public int getAccessibleActionCount() {
        return 0;
    }

    @Override
    public String getAccessibleActionDescription(int i) {
        return null;
    }

    @Override
    public Accessible getAccessibleChild(int i) {
        // A fresh item wrapper is built on each call, holding only the parent and the index; the
        // item reads its name from the source when asked.
        return i >= 0 ? new AccessibleJFChoiceItem(this, i) : null;
    }

    @Override
    public int getAccessibleChildrenCount() {

        Number count = (Number)ReflectionHelpers.callMethod(source, "getItemCount");

        if (count != null)
        {
            return count.intValue();
        }
        return 0;
    }

    private int getSelectedIndex() {

        Number result = (Number)ReflectionHelpers.callMethod(source, "getSelectedIndex");

        if (result != null)
        {
            return result.intValue();
        }
        return -1;
    }

    /* Selects the item at a given index and notifies the item listeners */
    private void select(int index) {

        // Listeners are notified by hand after the reflective select, with the index boxed as the
        // event's item; -1, no item, is a deselection.
        ReflectionHelpers.callMethod(source, "select", index);

        // The event's source is the choice object itself, so the cast requires it to implement
        // ItemSelectable. The state is SELECTED for an index of 0 or above and DESELECTED for -1.
        ItemEvent itemEvent =
                new ItemEvent((ItemSelectable)source, ItemEvent.ITEM_STATE_CHANGED,
                        new Integer(index),
                        index >= 0 ? ItemEvent.SELECTED : ItemEvent.DESELECTED);
        ItemListener[] listeners = getItemListeners();

        for (int i = 0; i < listeners.length; i++)
        {
            listeners[i].itemStateChanged(itemEvent);
        }
    }

    private ItemListener[] getItemListeners() {

        return (ItemListener[])ReflectionHelpers.callMethod(source, "getItemListeners");
    }

    private boolean isEditable() {

        Object result = ReflectionHelpers.callMethod(source, "isEditable");

        if (result != null)
        {
            return (boolean) result;
        }
        return false;
    }

    @Override
    public AccessibleStateSet getAccessibleStateSet() {
        AccessibleStateSet states = super.getAccessibleStateSet();

        // EDITABLE is added or removed on every call so the set matches the source's current
        // isEditable, even if the inherited set already included it.
        if (isEditable())
        {
            states.add(AccessibleState.EDITABLE);
        }
        else if (states.contains(AccessibleState.EDITABLE))
        {
            states.remove(AccessibleState.EDITABLE);
        }

        return states;
    }

    /* Gets the text field used to render the items */
    private Object getTextField() {
        // Reads the declared field named textField from the source; getRendererClass uses only its
        // runtime class.
        return ReflectionHelpers.getDeclaredField(source, "textField");
    }

    /* Represents an item inside the choice */
    protected static class AccessibleJFChoiceItem extends AccessibleJFComponent implements CustomRenderedObject {

        int indexInParent;
        private final AccessibleJFChoice choice;

        public AccessibleJFChoiceItem(AccessibleJFChoice parent, int indexInParent) {
            // The item has no source of its own; everything it reports comes through the parent
            // choice.
            super(null);
            this.choice = parent;
            this.indexInParent = indexInParent;
        }

        @Override
        public String getAccessibleName() {
            // The name is the source's getItem result for this index, fetched on every call, so it
            // follows changes to the list.
            return (String)ReflectionHelpers.callMethod(choice.getSource(), "getItem", indexInParent);
        }

        @Override
        public Accessible getAccessibleParent() {
            return choice;
        }

        @Override
        public Accessible getAccessibleChild(int i) {
            return null;
        }

        @Override
        public int getAccessibleChildrenCount() {
            return 0;
        }

        @Override
        public int getAccessibleIndexInParent() {
            return indexInParent;
        }

        @Override
        public AccessibleRole getAccessibleRole() {
            return AccessibleRole.LABEL;
        }

        @Override
        public Class getRendererClass() {

            // Gives the class of the parent's textField object, or null when that field reads as
            // null.
            Object result = choice.getTextField();

            if (result != null)
            {
                return result.getClass();
            }
            return null;
        }
    }
}
