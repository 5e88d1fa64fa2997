/*
 * Finds the spinner's children each time by collecting its AWT components that implement
 * Accessible and have a non-null accessible context, keeping their component order. Count and
 * child lookup both rebuild this list. Each child returned is wrapped so that it reports this
 * spinner as its parent.
 */
package ZenvaRo.CustomAccessible.Override.Swing;

import ZenvaRo.CustomAccessible.Override.OverridableAccessible;

import java.awt.Component;
import java.util.Vector;

import javax.accessibility.Accessible;
import javax.swing.JSpinner;

public class OverridenAccessibleJSpinner extends OverridableAccessible{

    public OverridenAccessibleJSpinner(Object obj) {
        super(obj);
    }

    private Vector getAccessibleChildren() {
        Vector jCompList = new Vector();
        // The source is cast to JSpinner with no check, so it must be one.
        Component[] comList = ((JSpinner)source).getComponents();
        for (int i = 0; i<comList.length; i++)
            if ((comList[i] instanceof javax.accessibility.Accessible) &&
                    ((((Accessible)comList[i]).getAccessibleContext()) != null))
                jCompList.add(comList[i]);

        return jCompList;
    }

    public int getAccessibleChildrenCount() {
        Vector components = getAccessibleChildren();
        // getAccessibleChildren never returns null, so the count is the list size.
        return components != null ? components.size() : 0;
    }

    public Accessible getAccessibleChild(int i) {
        Vector components = getAccessibleChildren();
        // The index counts only the filtered components. If component 0 is not Accessible, child 0
        // is component 1.
        if ((components != null) && (i>=0) && (i<components.size())) {
            return new OverridenJSpinnerChild(this, components.get(i), i);
        }
        return null;
    }

    /* Wraps a spinner child so that it reports this spinner as its parent. */
    protected static class OverridenJSpinnerChild extends OverridableAccessible {
        /**
         * The index is used only by equals; the index in parent is not overridden here.
         */
        int indexInParent;
        private final OverridenAccessibleJSpinner spinner;

        public OverridenJSpinnerChild(OverridenAccessibleJSpinner spinner,
                                             Object obj, int index) {
            super(obj);

            this.spinner = spinner;
            indexInParent = index;
        }

        public Accessible getAccessibleParent() {
            return spinner;
        }

        public boolean equals(Object obj) {
            if (obj == null) return false;
            if (getClass() != obj.getClass()) return false;
            OverridenJSpinnerChild other = (OverridenJSpinnerChild)obj;

            // Two children are equal when they are the same class and have the same index,
            // whatever spinner they belong to.
            if (indexInParent != other.indexInParent) return false;

            return true;
        }
    }
}
