/*
 * Wraps a JTableHeader so that it reports the table header role and hands out each column header
 * as a child entry. Each child from the base wrapper is wrapped in a nested entry that keeps the
 * header wrapper and its index. The entry also replaces its source with the cell component, which
 * it gets by calling getCurrentComponent on the child's context. Entry bounds come from the
 * header's getHeaderRect for that index, in header coordinates. Screen location adds the header's
 * own screen position.
 */
package ZenvaRo.CustomAccessible.Override.Swing;

import ZenvaRo.CustomAccessible.CustomAccessibleRole;
import ZenvaRo.CustomAccessible.Override.OverridableAccessible;
import ZenvaRo.CustomAccessible.Override.OverridableAccessibleWithComponent;
import ZenvaRo.CustomAccessible.ReflectionHelpers;
import ZenvaRo.UiPathTrace;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleRole;
import javax.swing.table.JTableHeader;

public class OverriddenAccessibleJTableHeader extends OverridableAccessible {
    /**
     * Stays null when the wrapped object is not a JTableHeader; the constructor only logs that
     * case.
     */
    JTableHeader jTableHeader;

    public OverriddenAccessibleJTableHeader(Object obj) {
        super(obj);
        if (obj instanceof JTableHeader) {
            jTableHeader = (JTableHeader)obj;
        }
        else {
            UiPathTrace.error("OverriddenAccessibleJTableHeader: obj not an instance oj JTableHeader");
        }
    }

    public AccessibleRole getAccessibleRole() {
        return CustomAccessibleRole.TABLE_HEADER;
    }


    public Accessible getAccessibleChild(int i) {
        Accessible child = super.getAccessibleChild(i);
        if (child!=null) {
            // A new entry is built on every call, so two calls give different objects; equals
            // compares them by index and parent.
            return new OverriddenAccessibleJTableHeaderEntry(this, child, i);
        }
        return null;
    }


    protected static class OverriddenAccessibleJTableHeaderEntry extends OverridableAccessibleWithComponent {
        int indexInParent;
        private final OverriddenAccessibleJTableHeader tableHeader;

        public OverriddenAccessibleJTableHeaderEntry(OverriddenAccessibleJTableHeader tableHeader, Object obj, int index) {
            super(obj);
            this.tableHeader = tableHeader;

            // From here on, source is the cell component instead of the accessible child, and
            // isVisible checks that component.
            source = getCellComponent();
            indexInParent = index;
        }

        public Component getCellComponent() {
            // The result is whatever getCurrentComponent returns, cast to Component.
            return (Component)ReflectionHelpers.callDeclaredMethod(baseAccessibleContext, "getCurrentComponent");
        }

        @Override
        public int getAccessibleIndexInParent() {
            return indexInParent;
        }

        @Override
        public AccessibleRole getAccessibleRole() {
            return CustomAccessibleRole.HEADER_CELL;
        }

        @Override
        public Accessible getAccessibleParent() {
            return tableHeader;
        }

        @Override
        public boolean isVisible() {
            // todo: proper test
            if (source!=null && source instanceof Component) {
                // A null source, or one that is not a Component, counts as not visible.
                return ((Component)source).isVisible();
            }
            else {
                return false;
            }
        }

        @Override
        public Rectangle getBounds() {
            if (isVisible()) {
                // The rectangle is relative to the header. When the entry is not visible this
                // returns null, and so do getLocation and getSize.
                return tableHeader.jTableHeader.getHeaderRect(indexInParent);
            }
            else {
                return null;
            }
        }


        public Point getLocationOnScreen() {
            // For example, a header at screen point (100, 200) and a header rectangle at (80, 0)
            // give (180, 200). If either point is null, the result is returned without
            // translation.
            Point parentPoint = tableHeader.jTableHeader.getLocationOnScreen();

            Point point = getLocation();
            if (point!=null && parentPoint!=null) {
                point.translate(parentPoint.x, parentPoint.y);
            }

            return point;
        }

        @Override
        public Point getLocation() {
            Rectangle bounds = getBounds();
            if (bounds!=null) {
                return bounds.getLocation();
            }
            else {
                return null;
            }
        }

        @Override
        public Dimension getSize() {
            Rectangle bounds = getBounds();
            if (bounds!=null) {
                return bounds.getSize();
            }
            else {
                return null;
            }
        }

        @Override
        public boolean equals(Object other) {
            if (other == this) {
                return true;
            }
            if (!(other instanceof OverriddenAccessibleJTableHeaderEntry)) {
                return false;
            }

            OverriddenAccessibleJTableHeaderEntry otherEntry = (OverriddenAccessibleJTableHeaderEntry)other;
            // Entries are equal when the other parent is not null, the indices match, and the
            // parents are the same object or equal.
            return ((otherEntry.getAccessibleParent() != null) &&
                    (otherEntry.indexInParent == indexInParent) &&
                    ((otherEntry.getAccessibleParent() == getAccessibleParent()) ||
                            otherEntry.getAccessibleParent().equals(this.getAccessibleParent())));
        }
    }
}
