/*
 * Exposes a check-list object to Java accessibility as a list of check-box items with single
 * selection, reaching the object only through reflection on its source. The container reads the
 * item count, selected index, scroll position and row geometry from methods and private fields of
 * the source, and replaces missing results with defaults. Each row is wrapped in a new
 * AccessibleJFCheckListItem, which reports its checked state as a 0 or 1 value and toggles it as
 * its one action. Every state change goes through setState. It writes the new state to the source,
 * then builds a check event and passes it to the source's processCheckEvent method.
 */
package ZenvaRo.CustomAccessible.JBK;

import ZenvaRo.CustomAccessible.ReflectionHelpers;
import ZenvaRo.UiPathTrace;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Vector;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleAction;
import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleSelection;
import javax.accessibility.AccessibleState;
import javax.accessibility.AccessibleStateSet;
import javax.accessibility.AccessibleValue;

public class AccessibleJFCheckList extends AccessibleJFContainer implements AccessibleSelection {
    public AccessibleJFCheckList(Object source) {
        super(source);
    }

    @Override
    public AccessibleRole getAccessibleRole() {
        return AccessibleRole.LIST;
    }

    @Override
    public void addAccessibleSelection(int i) {
        if (i >= 0 && i < getAccessibleChildrenCount()) {
            select(i);
        }
    }

    @Override
    public void clearAccessibleSelection() {
        deselectAll();
    }

    @Override
    public Accessible getAccessibleSelection(int i) {
        // Only one item can be selected, so only index 0 has an entry. When nothing is selected
        // the index is -1, and getAccessibleChild returns null.
        if (i == 0) {
            return getAccessibleChild(getSelectedIndex());
        }
        return null;
    }

    @Override
    public int getAccessibleSelectionCount() {
        // The count is 1 when the source reports a selected index of 0 or more, and 0 otherwise.
        return getSelectedIndex() >= 0 ? 1 : 0;
    }

    @Override
    public boolean isAccessibleChildSelected(int i) {
        // The i >= 0 test stops -1, the no-selection value, from matching a query for index -1.
        return (getSelectedIndex() == i && i >= 0);
    }

    @Override
    public void removeAccessibleSelection(int i) {
        // At most one item is selected, so deselecting it clears the selection; any other index
        // does nothing.
        if (isAccessibleChildSelected(i)) {
            deselectAll();
        }
    }

    @Override
    public void selectAllAccessibleSelection() {
        // not supported
    }

    @Override
    public Accessible getAccessibleChild(int i) {
        if (i >= 0 && i < getAccessibleChildrenCount()) {
            return new AccessibleJFCheckListItem(this, i);
        }
        return null;
    }

    @Override
    public int getAccessibleChildrenCount() {
        return getItemCount();
    }

    private int getItemCount() {
        Number ret = (Number) ReflectionHelpers.callMethod(source, "getItemCount");
        return ret != null ? ret.intValue() : 0;
    }

    private String getItem(int index) {
        return (String) ReflectionHelpers.callMethod(source, "getItem", new Object[]{Integer.valueOf(index)});
    }

    private void select(int index) {
        ReflectionHelpers.callMethod(source, "select", new Object[]{Integer.valueOf(index)});
    }

    private void deselectAll() {
        ReflectionHelpers.callMethod(source, "deselectAll");
    }

    private int getSelectedIndex() {
        // Gives -1 when the source returns nothing, the same value used to mean no selection.
        Number ret = (Number) ReflectionHelpers.callMethod(source, "getSelectedIndex");
        return ret != null ? ret.intValue() : -1;
    }

    private int getTopIndex() {
        Number ret = (Number) ReflectionHelpers.callMethod(source, "getTopIndex");
        return ret != null ? ret.intValue() : 0;
    }

    /**
     * Row height and visible rows come from fields of the source rather than methods; a missing
     * field becomes 0.
     */
    private int getRowHeight() {
        Number ret = (Number) ReflectionHelpers.getDeclaredField(source, "rowHeight");
        return ret != null ? ret.intValue() : 0;
    }

    private int getVisibleRows() {
        Number ret = (Number) ReflectionHelpers.getDeclaredField(source, "visibleRows");
        return ret != null ? ret.intValue() : 0;
    }

    private Rectangle getViewportRect() {
        return (Rectangle) ReflectionHelpers.callMethod(source, "getViewportRect");
    }

    private boolean getState(int index) {
        Boolean ret = (Boolean) ReflectionHelpers.callMethod(source, "getState", new Object[]{Integer.valueOf(index)});
        return ret != null ? ret : false;
    }

    private Vector getItemObjects() {
        return (Vector) ReflectionHelpers.getDeclaredField(source, "items");
    }

    /**
     * Returns the raw item object at index i from the source's items vector. elementAt throws for
     * an index out of range, and notifyItemValueChanged catches that along with its other
     * failures. A missing vector is logged and gives null.
     */
    private Object getItemObjectAt(int i) {
        Vector items = getItemObjects();
        if (items != null) {
            return items.elementAt(i);
        } else {
            UiPathTrace.error("AccessibleJFChecklist getItemObjectAt: failed to fetch the items");
        }
        return null;
    }

    private void notifyItemValueChanged(int i, boolean newValue) {
        try {
            Component comp = null;
            // Building the event needs a Component source; with any other source, notification is
            // skipped.
            if (source instanceof Component) {
                comp = (Component) source;
            } else {
                return;
            }
            ClassLoader cl = comp.getClass().getClassLoader();
            if (cl == null) {
                // bootstrap-loaded class: fall back to the parent of the system class loader
                cl = ClassLoader.getSystemClassLoader().getParent();
            }
            // The event class is loaded through the source's own class loader, so it is found as
            // the source's code sees it.
            Class jfCheckEventClass = cl.loadClass("com.fujitsu.jbk.gui.JFCheckEvent");
            Integer eventType = new Integer(1005);
            int state;
            // The state passed to the event is inverted from newValue: 0 when checking and 1 when
            // unchecking.
            if (newValue) {
                state = 0;
            } else {
                state = 1;
            }
            Object item = getItemObjectAt(i);
            if (item == null) {
                return;
            }
            Object label = ReflectionHelpers.getDeclaredField(item, "label");
            // The constructor receives the source, the event type, the item's label field, the
            // state and the row index in that order. The event is then handed to the source's
            // processCheckEvent.
            Object event = ReflectionHelpers.callDeclaredConstructor(jfCheckEventClass,
                    new Object[]{source, eventType, label, Integer.valueOf(state), Integer.valueOf(i)});
            ReflectionHelpers.callDeclaredMethod(source, "processCheckEvent", new Object[]{event});
        } catch (Exception e) {
            UiPathTrace.exception("AccessibleJFChecklist setCheckedState: calling listeners failed", e);
        }
    }

    private void setState(int i, boolean newValue) {
        // The state is written first and the notification follows; a failed notification does not
        // undo the write.
        ReflectionHelpers.callMethod(source, "setState", new Object[]{Integer.valueOf(i), Boolean.valueOf(newValue)});
        notifyItemValueChanged(i, newValue);
    }

    /**
     * Stands for one row: it has no source of its own and reads its name, state and geometry from
     * the parent list.
     */
    protected static class AccessibleJFCheckListItem extends AccessibleJFComponent implements AccessibleValue, AccessibleAction {
        int indexInParent;
        private final AccessibleJFCheckList checkList;

        public AccessibleJFCheckListItem(AccessibleJFCheckList checkList, int indexInParent) {
            super(null);
            this.checkList = checkList;
            this.indexInParent = indexInParent;
        }

        @Override
        public String getAccessibleName() {
            // The accessible name is the source's item text for this row.
            return checkList.getItem(indexInParent);
        }

        @Override
        public Accessible getAccessibleParent() {
            return checkList;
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
            return AccessibleRole.CHECK_BOX;
        }

        @Override
        public AccessibleStateSet getAccessibleStateSet() {
            // Adds CHECKED to the parent's states when this row's check state is true; selection
            // is not reflected in the item's states.
            AccessibleStateSet states = checkList.getAccessibleStateSet();
            if (checkList.getState(indexInParent)) {
                states.add(AccessibleState.CHECKED);
            }
            return states;
        }

        @Override
        public Rectangle getBounds() {
            // Bounds start from the viewport rectangle, keeping its x and width, and move down by
            // the rows scrolled past. For example, row 7 with top index 5 and row height 20 gives
            // y = 40 and height 20.
            Rectangle r = checkList.getViewportRect();
            if (r != null) {
                r.y = (indexInParent - checkList.getTopIndex()) * checkList.getRowHeight();
                r.height = checkList.getRowHeight();
                return r;
            }
            return null;
        }

        @Override
        public Point getLocation() {
            Rectangle r = getBounds();
            return r != null ? r.getLocation() : null;
        }

        @Override
        public Point getLocationOnScreen() {
            // The screen point is the list's on-screen position shifted by the row offset from
            // getBounds. It is null when the list is not showing or either point is missing.
            if (checkList != null && checkList.isShowing()) {
                Point checkListScreenPos = checkList.getLocationOnScreen();
                Point itemDisplacement = getLocation();
                if (checkListScreenPos != null && itemDisplacement != null) {
                    checkListScreenPos.translate(itemDisplacement.x, itemDisplacement.y);
                    return checkListScreenPos;
                }
            }
            return null;
        }

        @Override
        public Dimension getSize() {
            Rectangle r = getBounds();
            return r != null ? new Dimension(r.width, r.height) : null;
        }

        @Override
        public boolean isShowing() {
            return checkList.isShowing();
        }

        @Override
        public boolean isEnabled() {
            return checkList.isEnabled();
        }

        @Override
        public boolean isVisible() {
            // A row is visible when topIndex <= row < topIndex + visibleRows. With both values
            // read as 0, for example when the fields are missing, no row is visible.
            int topIdx = checkList.getTopIndex();
            int visibleRows = checkList.getVisibleRows();
            return indexInParent >= topIdx && indexInParent < (topIdx + visibleRows);
        }

        @Override
        public Number getCurrentAccessibleValue() {
            // Checked maps to 1 and unchecked to 0, matching the 0..1 range reported below.
            if (checkList.getState(indexInParent)) {
                return new Integer(1);
            }
            return new Integer(0);
        }

        @Override
        public boolean setCurrentAccessibleValue(Number number) {
            if (number == null) {
                return false;
            }
            // Null is refused. 0 unchecks and any other value, for example 2 or -1, checks. Both
            // paths go through setState, so a check event is sent.
            if (number.intValue() == 0) {
                checkList.setState(indexInParent, false);
            } else {
                checkList.setState(indexInParent, true);
            }
            return true;
        }

        @Override
        public Number getMinimumAccessibleValue() {
            return new Integer(0);
        }

        @Override
        public Number getMaximumAccessibleValue() {
            return new Integer(1);
        }

        @Override
        public int getAccessibleActionCount() {
            return 1;
        }

        @Override
        public String getAccessibleActionDescription(int i) {
            if (i == 0) {
                return "click";
            }
            return null;
        }

        @Override
        public boolean doAccessibleAction(int i) {
            // Toggles by reading the current state and writing its opposite through setState,
            // which also sends the check event. It returns true whether or not the event was
            // delivered.
            checkList.setState(indexInParent, !checkList.getState(indexInParent));
            return true;
        }
    }
}
