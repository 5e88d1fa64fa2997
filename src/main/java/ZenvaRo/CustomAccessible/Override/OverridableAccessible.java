/*
 * Wraps any source object in an AccessibleContext that passes its context calls on to the source's
 * own context, so a subclass can override single answers while the rest pass through unchanged.
 * The constructor keeps the source, its Accessible view and that view's context. Unless a subclass
 * opts out through shouldInitializeChildrenParent, it then makes each child of the base context
 * report this wrapper as its parent. The wrapper serves as its own Accessible and its own context,
 * and two wrappers compare equal when they wrap the same source.
 */
package ZenvaRo.CustomAccessible.Override;

import ZenvaRo.CustomAccessible.CustomAccessible;

import java.beans.PropertyChangeListener;
import java.io.Serializable;
import java.util.Locale;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleAction;
import javax.accessibility.AccessibleComponent;
import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleEditableText;
import javax.accessibility.AccessibleIcon;
import javax.accessibility.AccessibleRelationSet;
import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleSelection;
import javax.accessibility.AccessibleStateSet;
import javax.accessibility.AccessibleTable;
import javax.accessibility.AccessibleText;
import javax.accessibility.AccessibleValue;

public class OverridableAccessible
        extends AccessibleContext
        implements Accessible, Serializable, CustomAccessible {

    /**
     * The object being wrapped. It need not be Accessible, and equals compares wrappers by it.
     */
    protected Object source = null;

    /**
     * Both base fields are set only when source is Accessible and stay null otherwise. The
     * forwarding methods below dereference baseAccessibleContext without a check, so they need a
     * source that is Accessible and returns a non-null context.
     */
    protected Accessible baseAccessible;
    protected AccessibleContext baseAccessibleContext;


    public OverridableAccessible(Object source) {

        this.source = source;

        if (source instanceof Accessible) {
            baseAccessible = (Accessible) source;
        }

        if (baseAccessible != null) {
            baseAccessibleContext = baseAccessible.getAccessibleContext();
        }


        // This runs inside the superclass constructor, before any subclass field initializer or
        // constructor body. An override of shouldInitializeChildrenParent must therefore not read
        // subclass state, and the table subclass returns a constant.
        if (shouldInitializeChildrenParent()) InitializeChildrenParent();
    }

    /**
     * Makes upward navigation from a child reach this wrapper: each non-null child with a non-null
     * context gets this as its accessible parent. With three children and a base that fails on the
     * second, only the first is reparented before the loop ends.
     */
    private void InitializeChildrenParent() {
        try {
            // some base contexts throw NullPointerException while their children are queried
            if (baseAccessibleContext != null) {

                // The count is read once before the loop, so children added to the base context
                // during the loop are not reparented.
                int childrenCount = baseAccessibleContext.getAccessibleChildrenCount();
                for (int i = 0; i < childrenCount; i++) {
                    // force add of "outer" parent
                    Accessible child = baseAccessibleContext.getAccessibleChild(i);
                    if (child != null) {
                        AccessibleContext childContext = child.getAccessibleContext();
                        if (childContext != null) {
                            childContext.setAccessibleParent(this);
                        }
                    }
                }
            }
        } catch (NullPointerException ex) {
            // ignored: the remaining children keep their original parent
        }
    }

    // When the children/parents relationship must break, override this to false.
    protected boolean shouldInitializeChildrenParent() {
        return true;
    }

    /**
     * Returns the object given to the constructor, which may not be Accessible.
     */
    public Object getSource() {
        return source;
    }


    /*
		 * For the AccessibleContext methods below, just forward the call to the base
		 */
    public AccessibleContext getAccessibleContext() {
        // The wrapper is its own context, so callers holding it as an Accessible reach the
        // overridable methods here rather than the base context.
        return this;
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        baseAccessibleContext.addPropertyChangeListener(listener);
    }

    /**
     * Fires on the base context, which is also where addPropertyChangeListener registers
     * listeners, so those listeners receive the event.
     */
    public void firePropertyChange(java.lang.String propertyName, java.lang.Object oldValue, java.lang.Object newValue) {
        baseAccessibleContext.firePropertyChange(propertyName, oldValue, newValue);
    }


    public AccessibleAction getAccessibleAction() {
        return baseAccessibleContext.getAccessibleAction();
    }

    public Accessible getAccessibleChild(int i) {
        return baseAccessibleContext.getAccessibleChild(i);
    }

    public int getAccessibleChildrenCount() {
        return baseAccessibleContext.getAccessibleChildrenCount();
    }

    public AccessibleComponent getAccessibleComponent() {
        return baseAccessibleContext.getAccessibleComponent();
    }


    public String getAccessibleDescription() {
        return baseAccessibleContext.getAccessibleDescription();
    }

    public AccessibleEditableText getAccessibleEditableText() {
        // some contexts (a JSpinner's) implement the interface without exposing it through the getter
        if (baseAccessibleContext instanceof AccessibleEditableText && baseAccessibleContext.getAccessibleEditableText() == null)
            return (AccessibleEditableText) baseAccessibleContext;
        // Otherwise the base's own answer is returned unchanged, which may be null.
        return baseAccessibleContext.getAccessibleEditableText();
    }


    public AccessibleIcon[] getAccessibleIcon() {
        return baseAccessibleContext.getAccessibleIcon();
    }

    public int getAccessibleIndexInParent() {
        return baseAccessibleContext.getAccessibleIndexInParent();
    }


    public String getAccessibleName() {
        return baseAccessibleContext.getAccessibleName();
    }

    /**
     * The parent comes from the base context, so wrapping does not move this node in the tree;
     * only its children were pointed at the wrapper.
     */
    public Accessible getAccessibleParent() {
        return baseAccessibleContext.getAccessibleParent();
    }


    public AccessibleRelationSet getAccessibleRelationSet() {
        return baseAccessibleContext.getAccessibleRelationSet();
    }


    public AccessibleRole getAccessibleRole() {
        return baseAccessibleContext.getAccessibleRole();
    }

    public AccessibleSelection getAccessibleSelection() {
        return baseAccessibleContext.getAccessibleSelection();
    }


    public AccessibleStateSet getAccessibleStateSet() {
        return baseAccessibleContext.getAccessibleStateSet();
    }

    public AccessibleTable getAccessibleTable() {
        return baseAccessibleContext.getAccessibleTable();
    }


    public AccessibleText getAccessibleText() {
        return baseAccessibleContext.getAccessibleText();
    }


    public AccessibleValue getAccessibleValue() {
        return baseAccessibleContext.getAccessibleValue();
    }


    public Locale getLocale() {
        return baseAccessibleContext.getLocale();
    }


    public void removePropertyChangeListener(PropertyChangeListener listener) {
        baseAccessibleContext.removePropertyChangeListener(listener);
    }


    public void setAccessibleDescription(String s) {
        baseAccessibleContext.setAccessibleDescription(s);
    }

    public void setAccessibleName(String s) {
        baseAccessibleContext.setAccessibleName(s);
    }


    /**
     * Changes the base context's parent, so code that reads the base directly sees the change too.
     */
    public void setAccessibleParent(Accessible accessible) {
        baseAccessibleContext.setAccessibleParent(accessible);
    }


    /**
     * Wrappers compare by source, either the same reference or equals, and the other wrapper's
     * source must be non-null. Any OverridableAccessible subclass qualifies, so a plain wrapper
     * and a component wrapper around the same button compare equal.
     */
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }

        if (!(obj instanceof OverridableAccessible)) {
            return false;
        }

        OverridableAccessible otherObj = (OverridableAccessible) obj;
        return (otherObj.source != null) &&
                ((otherObj.source == this.source) || (otherObj.source.equals(this.source)));
    }
}
