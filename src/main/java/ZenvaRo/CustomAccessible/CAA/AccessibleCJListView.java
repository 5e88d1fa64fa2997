/*
 * Exposes a list-view object to Java accessibility as a selectable list with one accessible item
 * per row, reaching the object only through reflection on its source. The container methods call
 * methods named on the source, or read its fields, to get row counts, selection, scroll position
 * and geometry. A missing result becomes a default such as 0, -1 or false. Each row is wrapped in
 * a new AccessibleCJListViewItem on every request. The item holds only its row index and the
 * parent view, and asks the parent for text, state and bounds each time, so nothing is cached
 * between calls.
 */
package ZenvaRo.CustomAccessible.CAA;

import ZenvaRo.CustomAccessible.CustomRenderedObject;
import ZenvaRo.CustomAccessible.ReflectionHelpers;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleSelection;
import javax.accessibility.AccessibleState;
import javax.accessibility.AccessibleStateSet;
import javax.accessibility.AccessibleText;
import javax.swing.text.AttributeSet;

public class AccessibleCJListView extends AccessibleCJContainer implements AccessibleSelection {
    public AccessibleCJListView(Object source) {
        super(source);
    }

    @Override
    public AccessibleRole getAccessibleRole() {
        return AccessibleRole.LIST;
    }

    @Override
    public void addAccessibleSelection(int i) {
        // Indexes outside 0..rowCount-1 are dropped without calling the source, so select never
        // sees, for example, -1 or a value equal to the row count.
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
        // When the source gives no count, getSelectedCount yields -1, so no index passes this
        // check and null is returned.
        if (i >= 0 && i < getAccessibleSelectionCount()) {
            int[] indexes = getSelectedIndexes();
            if (indexes != null && i < indexes.length) {
                // The i-th selected entry is mapped to its row; for example, selected indexes {2,
                // 5} with i = 1 give the item for row 5.
                return new AccessibleCJListViewItem(this, indexes[i]);
            }
        }
        return null;
    }

    @Override
    public int getAccessibleSelectionCount() {
        return getSelectedCount();
    }

    @Override
    public boolean isAccessibleChildSelected(int i) {
        return isSelected(i);
    }

    @Override
    public void removeAccessibleSelection(int i) {
        // Only index 0 has an effect, and it clears the whole selection; any other index leaves
        // the selection unchanged.
        if (i == 0) {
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
            // A new item object is built on each call, so two calls for the same row give distinct
            // objects that share only the row index and the parent.
            return new AccessibleCJListViewItem(this, i);
        }
        return null;
    }

    @Override
    public int getAccessibleChildrenCount() {
        return getRowCount();
    }

    private int getRowCount() {
        // A null reply from the reflective call becomes 0 rows, which leaves the list with no
        // children.
        Number ret = (Number) ReflectionHelpers.callMethod(source, "getRowCount");
        return ret != null ? ret.intValue() : 0;
    }

    private int getColumnCount() {
        Number ret = (Number) ReflectionHelpers.callMethod(source, "getColumnCount");
        return ret != null ? ret.intValue() : 0;
    }

    private void select(int index) {
        ReflectionHelpers.callMethod(source, "select", new Object[]{Integer.valueOf(index)});
    }

    private void deselect(int index) {
        ReflectionHelpers.callMethod(source, "deselect", new Object[]{Integer.valueOf(index)});
    }

    private void deselectAll() {
        ReflectionHelpers.callDeclaredMethod(source, "deselectAll");
    }

    private boolean isSelected(int index) {
        // A null reply counts as not selected.
        Boolean ret = (Boolean) ReflectionHelpers.callMethod(source, "isSelected", new Object[]{Integer.valueOf(index)});
        return ret != null ? ret : false;
    }

    /**
     * Joins the non-null column strings of a row with single spaces; for example, columns "ab",
     * null and "cd" give "ab cd". With no columns, or all nulls, the result is the empty string,
     * never null.
     */
    private String getString(int row) {
        String ret = "";
        int columns = getColumnCount();
        for (int col = 0; col < columns; col++) {
            String s = getString(row, col);
            if (s != null) {
                if (!ret.equals("")) {
                    ret += " ";
                }
                ret += s;
            }
        }
        return ret;
    }

    private String getString(int row, int col) {
        return (String) ReflectionHelpers.callMethod(source, "getString",
                new Object[]{Integer.valueOf(row), Integer.valueOf(col)});
    }

    /**
     * Public, unlike the other helpers; returns whatever array the source gives, or null.
     */
    public int[] getSelectedIndexes() {
        return (int[]) ReflectionHelpers.callMethod(source, "getSelectedIndexes");
    }

    private int getSelectedCount() {
        Number ret = (Number) ReflectionHelpers.callMethod(source, "getSelectedCount");
        return ret != null ? ret.intValue() : -1;
    }

    private int getTopIndex() {
        Number ret = (Number) ReflectionHelpers.callMethod(source, "getTopIndex");
        return ret != null ? ret.intValue() : 0;
    }

    private int getRowHeight() {
        Number ret = (Number) ReflectionHelpers.callMethod(source, "getRowHeight");
        return ret != null ? ret.intValue() : 0;
    }

    private int getHeaderHeight() {
        Number ret = (Number) ReflectionHelpers.callMethod(source, "getHeaderHeight");
        return ret != null ? ret.intValue() : 0;
    }

    /**
     * Reads the source's getRows value, which isVisible combines with the top index to decide
     * which rows count as visible.
     */
    private int getVisibleRows() {
        Number ret = (Number) ReflectionHelpers.callMethod(source, "getRows");
        return ret != null ? ret.intValue() : 0;
    }

    private Object getItemAt(int row, int col) {
        // Reads the source's cells field as a row-by-column array, checking the column bound
        // against row 0. A missing field, or a row or column out of range, yields null.
        Object cells = ReflectionHelpers.getDeclaredField(source, "cells");
        if (cells != null) {
            Object[][] objCells = (Object[][]) cells;
            if (row >= 0 && row < objCells.length && col >= 0 && col < objCells[0].length) {
                return objCells[row][col];
            }
        }
        return null;
    }

    /**
     * Stands for one row: it passes no source to its superclass and answers every query through
     * the parent view and its own row index.
     */
    protected static class AccessibleCJListViewItem extends AccessibleCJComponent
            implements AccessibleText, CustomRenderedObject {
        int indexInParent;
        private final AccessibleCJListView listView;

        public AccessibleCJListViewItem(AccessibleCJListView listView, int indexInParent) {
            super(null);
            this.listView = listView;
            this.indexInParent = indexInParent;
        }

        @Override
        public String getAccessibleName() {
            // The name is a fixed prefix plus the row index, not the row text; for example, row 3
            // gives "cjcell3". The text itself is available through the AccessibleText methods.
            return "cjcell" + indexInParent;
        }

        @Override
        public Accessible getAccessibleParent() {
            return listView;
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
        public AccessibleStateSet getAccessibleStateSet() {
            // Starts from the parent's states and adds SELECTABLE, plus SELECTED when the source
            // reports this row as selected.
            AccessibleStateSet states = listView.getAccessibleStateSet();
            states.add(AccessibleState.SELECTABLE);
            if (listView.isSelected(indexInParent)) {
                states.add(AccessibleState.SELECTED);
            }
            return states;
        }

        @Override
        public Rectangle getBounds() {
            Rectangle r = listView.getBounds();
            if (r != null) {
                // The row's y offset is relative to the first visible row and sits below the
                // header; for example row 7 with top index 5, row height 20 and header 24 gives y
                // = 2*20+24 = 64. The row starts at the parent's left edge and keeps its width.
                r.x = 0;
                r.y = (indexInParent - listView.getTopIndex()) * listView.getRowHeight() + listView.getHeaderHeight();
                r.height = listView.getRowHeight();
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
            // The screen position is the parent's on-screen point moved by the item's offset from
            // getBounds; for example, parent at (100, 200) and offset (0, 64) give (100, 264). The
            // result is null when the parent is not showing or either point is missing.
            if (listView != null && listView.isShowing()) {
                Point listViewScreenPos = listView.getLocationOnScreen();
                Point itemDisplacement = getLocation();
                if (listViewScreenPos != null && itemDisplacement != null) {
                    listViewScreenPos.translate(itemDisplacement.x, itemDisplacement.y);
                    return listViewScreenPos;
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
            return listView.isShowing();
        }

        @Override
        public boolean isEnabled() {
            return listView.isEnabled();
        }

        @Override
        public boolean isVisible() {
            // A row is visible when it lies in [topIndex, topIndex + visibleRows); for example,
            // top index 5 with 10 rows covers rows 5 to 14.
            int topIdx = listView.getTopIndex();
            int visibleRows = listView.getVisibleRows();
            return indexInParent >= topIdx && indexInParent < (topIdx + visibleRows);
        }

        @Override
        public String getAfterIndex(int part, int index) {
            throw new UnsupportedOperationException("Not implemented yet");
        }

        @Override
        public String getAtIndex(int part, int index) {
            // The row text is rebuilt from the source on every call. An index outside the text, or
            // a part other than CHARACTER, WORD or SENTENCE, gives null.
            String s = listView.getString(indexInParent);
            if (s != null && index >= 0 && index < s.length()) {
                switch (part) {
                    case AccessibleText.CHARACTER:
                        return Character.toString(s.charAt(index));
                    case AccessibleText.WORD:
                    case AccessibleText.SENTENCE:
                        // WORD and SENTENCE share one lookup, which is given the part so it can
                        // tell them apart.
                        return getWordOrSentenceAt(part, index, s);
                }
            }
            return null;
        }

        @Override
        public String getBeforeIndex(int part, int index) {
            throw new UnsupportedOperationException("Not implemented yet");
        }

        @Override
        public int getCaretPosition() {
            return -1;
        }

        @Override
        public int getCharCount() {
            // getString(int) never returns null, so a row with no text has length 0.
            return listView.getString(indexInParent).length();
        }

        @Override
        public AttributeSet getCharacterAttribute(int i) {
            return null;
        }

        @Override
        public Rectangle getCharacterBounds(int i) {
            return null;
        }

        @Override
        public int getIndexAtPoint(Point point) {
            return 0;
        }

        @Override
        public String getSelectedText() {
            return null;
        }

        @Override
        public int getSelectionEnd() {
            return -1;
        }

        @Override
        public int getSelectionStart() {
            return -1;
        }

        @Override
        public Class getRendererClass() {
            // The renderer class is the runtime class of the inputArea field of the row's first
            // cell. It is null if the cell or the field is missing.
            Object item = listView.getItemAt(indexInParent, 0);
            if (item != null) {
                Object ia = ReflectionHelpers.getDeclaredField(item, "inputArea");
                if (ia != null) {
                    return ia.getClass();
                }
            }
            return null;
        }
    }
}
