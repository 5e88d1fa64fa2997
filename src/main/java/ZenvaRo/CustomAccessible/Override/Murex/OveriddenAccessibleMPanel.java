/*
 * Reports a panel's accessible children as its direct AWT components, in component order, when the
 * source is a Container, and otherwise falls back to the base accessible. Each component is handed
 * out in a new wrapper that names this panel as its parent and its array position as its index.
 */
package ZenvaRo.CustomAccessible.Override.Murex;

import ZenvaRo.CustomAccessible.Override.OverridableAccessible;

import java.awt.Component;
import java.awt.Container;

import javax.accessibility.Accessible;

public class OveriddenAccessibleMPanel extends OverridableAccessible {
    public OveriddenAccessibleMPanel(Object source) {
        super(source);
    }

    @Override
    public int getAccessibleChildrenCount() {
        Component[] children = getChildren();
        if (children != null)
            return children.length;
        return super.getAccessibleChildrenCount();
    }

    @Override
    public Accessible getAccessibleChild(int i) {
        if ((i < 0) || (i >= getAccessibleChildrenCount()))
            return null;

        Component[] children = getChildren();
        if (children != null) {
            // For a panel with two components, index 1 yields a wrapper for the second component
            // that reports index 1. Index 2 was already rejected above.
            return new OveriddenAccessibleMPanelChild(this, children[i], i);
        }

        return super.getAccessibleChild(i);
    }

    private Component[] getChildren() {
        // Null marks a source that is not a container, which makes both the count and the child
        // lookup use the base accessible.
        if (source instanceof Container)
            return ((Container) source).getComponents();
        else
            return null;
    }

    protected static class OveriddenAccessibleMPanelChild extends OverridableAccessible {
        private final OveriddenAccessibleMPanel panel;
        private int index;

        public OveriddenAccessibleMPanelChild(OveriddenAccessibleMPanel panel, Object source, int index) {
            super(source);
            this.panel = panel;
            this.index = index;
        }

        @Override
        public Accessible getAccessibleParent() {
            return panel;
        }

        @Override
        public int getAccessibleIndexInParent() {
            return index;
        }
    }
}
