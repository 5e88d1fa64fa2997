package ZenvaRo.CustomAccessible;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.FocusListener;
import java.text.BreakIterator;
import java.util.Locale;
import java.util.Vector;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleAction;
import javax.accessibility.AccessibleComponent;
import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleEditableText;
import javax.accessibility.AccessibleIcon;
import javax.accessibility.AccessibleRelationSet;
import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleSelection;
import javax.accessibility.AccessibleState;
import javax.accessibility.AccessibleStateSet;
import javax.accessibility.AccessibleTable;
import javax.accessibility.AccessibleText;
import javax.accessibility.AccessibleValue;

/**
 * Accessible for a component that has none of its own (the factory's entry for java.awt.Component)
 * and base of the toolkit specific accessibles. Everything is read from the source component and,
 * where the component has one, from its own AccessibleContext. A subclass that implements
 * AccessibleAction, AccessibleSelection, AccessibleText, AccessibleValue or AccessibleTable is
 * itself returned for that interface. Item subclasses pass a null source and answer for
 * themselves; the methods below then return empty answers.
 */
public class AccessibleCustomComponent extends AccessibleContext
        implements Accessible, AccessibleComponent, CustomAccessible {

    /**
     * A source that is not a Component gives null, false or nothing from every AccessibleComponent
     * method below.
     */
    protected Object source = null;

    /**
     * The source component's own context; null for most sources, since the factory's fallback
     * serves components that are not Accessible.
     */
    private AccessibleContext baseAccessibleContext;

    /**
     * The own context is read once here; a later change in the component's context is not seen.
     */
    public AccessibleCustomComponent(Object source) {
        this.source = source;

        if (source instanceof Component) {
            baseAccessibleContext = ((Component) source).getAccessibleContext();
        }
    }

    public Object getSource() {
        return source;
    }

    private Component sourceComponent() {
        return (source instanceof Component) ? (Component) source : null;
    }

    /*
     * AccessibleContext
     */

    public AccessibleContext getAccessibleContext() {
        // The object is its own context, so getAccessibleContext on it never creates another
        // object.
        return this;
    }

    /**
     * A name that was set wins, then the own context's name, then the component's name (for AWT
     * components often an incremental generic name such as "panel3").
     */
    public String getAccessibleName() {
        // Set through setAccessibleName, which is inherited from AccessibleContext.
        if (accessibleName != null) {
            return accessibleName;
        }
        String name = null;
        if (baseAccessibleContext != null) {
            name = baseAccessibleContext.getAccessibleName();
        }
        Component c = sourceComponent();
        if (name == null && c != null) {
            name = c.getName();
        }
        return name;
    }

    public String getAccessibleDescription() {
        // A description set on this object wins over the own context's description.
        if (accessibleDescription == null && baseAccessibleContext != null) {
            return baseAccessibleContext.getAccessibleDescription();
        }
        return accessibleDescription;
    }

    /**
     * Without a context of its own a container is a PANEL, so its children are searched, and any
     * other component is an AWT_COMPONENT.
     */
    public AccessibleRole getAccessibleRole() {
        // With an own context its role is taken even for a container, so PANEL below applies only
        // to components without one.
        if (baseAccessibleContext != null) {
            return baseAccessibleContext.getAccessibleRole();
        }
        if (source instanceof Container) {
            return AccessibleRole.PANEL;
        }
        return AccessibleRole.AWT_COMPONENT;
    }

    /**
     * Returns a new set on every call, so subclasses may add to or remove from it.
     */
    public AccessibleStateSet getAccessibleStateSet() {
        AccessibleStateSet states = new AccessibleStateSet();
        Component c = sourceComponent();
        if (baseAccessibleContext != null) {
            AccessibleStateSet baseStates = baseAccessibleContext.getAccessibleStateSet();
            if (baseStates != null) {
                // When there is an own context only its states are copied; the component checks
                // below are then skipped.
                states.addAll(baseStates.toArray());
            }
        } else if (c != null) {
            if (c.isEnabled()) {
                states.add(AccessibleState.ENABLED);
            }
            if (c.isFocusable()) {
                states.add(AccessibleState.FOCUSABLE);
            }
            if (c.isVisible()) {
                states.add(AccessibleState.VISIBLE);
            }
            if (c.isShowing()) {
                states.add(AccessibleState.SHOWING);
            }
            if (c.isFocusOwner()) {
                states.add(AccessibleState.FOCUSED);
            }
            if (c.isOpaque()) {
                states.add(AccessibleState.OPAQUE);
            }
        }
        return states;
    }

    /**
     * A parent that was set wins (a custom parent sets itself on the children it hands out), then
     * the own context's parent, then the Accessible of the parent component.
     */
    public Accessible getAccessibleParent() {
        // getAccessibleChild sets this field on every child it hands out, so a child reached from
        // a custom parent climbs back to that parent.
        if (accessibleParent != null) {
            return accessibleParent;
        }
        Accessible parent = null;
        if (baseAccessibleContext != null) {
            parent = baseAccessibleContext.getAccessibleParent();
        }
        Component c = sourceComponent();
        if (parent == null && c != null) {
            parent = CustomTranslator.getAccessible(c.getParent());
        }
        return parent;
    }

    /**
     * Without an index from the own context, the position among the parent's children that equals
     * this one; -1 when there is none.
     */
    public int getAccessibleIndexInParent() {
        int index = -1;
        if (baseAccessibleContext != null) {
            index = baseAccessibleContext.getAccessibleIndexInParent();
        }
        if (index < 0) {
            Accessible parent = getAccessibleParent();
            AccessibleContext parentContext = (parent != null) ? parent.getAccessibleContext() : null;
            if (parentContext != null) {
                // Every getAccessibleChild call below rebuilds the parent's child list, so this
                // search costs one rebuild per step.
                int count = parentContext.getAccessibleChildrenCount();
                for (int i = 0; i < count && index < 0; i++) {
                    Accessible child = parentContext.getAccessibleChild(i);
                    // child == source matches a parent that lists the source component itself.
                    // equals matches another custom accessible made for the same source. The loop
                    // stops at the first match.
                    if (child != null && (child == source || equals(child))) {
                        index = i;
                    }
                }
            }
        }
        return index;
    }

    /**
     * The own context's children come first, so their indexes stay as that context gives them;
     * then the child components that have no Accessible of their own, as the translator gives
     * them. Without an own context every child component comes through the translator.
     */
    private Accessible[] getAccessibleChildren() {
        // The list is rebuilt on every call, so a count followed by a walk by index reads the
        // children again for each step.
        Vector children = new Vector();
        if (baseAccessibleContext != null) {
            int count = baseAccessibleContext.getAccessibleChildrenCount();
            for (int i = 0; i < count; i++) {
                // Null children of the own context are kept, so their indexes stay as that context
                // gives them.
                children.add(baseAccessibleContext.getAccessibleChild(i));
            }
        }
        if (source instanceof Container) {
            Component[] comps = ((Container) source).getComponents();
            for (int i = 0; i < comps.length; i++) {
                // With an own context, only child components that are not Accessible are added
                // here.
                if (baseAccessibleContext == null || !(comps[i] instanceof Accessible)) {
                    Accessible child = CustomTranslator.getAccessible(comps[i]);
                    // Components the translator gives no accessible for are left out, so the
                    // indexes after them shift down.
                    if (child != null) {
                        children.add(child);
                    }
                }
            }
        }
        return (Accessible[]) children.toArray(new Accessible[children.size()]);
    }

    public int getAccessibleChildrenCount() {
        return getAccessibleChildren().length;
    }

    /**
     * The child reports this object as its parent, so walking up from it comes back here.
     */
    public Accessible getAccessibleChild(int i) {
        Accessible[] children = getAccessibleChildren();
        // Out-of-range indexes and null entries both give null.
        if (i >= 0 && i < children.length && children[i] != null) {
            AccessibleContext childContext = children[i].getAccessibleContext();
            if (childContext != null) {
                // This changes the child's context, which from then on names this object as its
                // parent.
                childContext.setAccessibleParent(this);
            }
            return children[i];
        }
        return null;
    }

    public Locale getLocale() {
        if (baseAccessibleContext != null) {
            return baseAccessibleContext.getLocale();
        }
        Component c = sourceComponent();
        // Without any component the JVM's default locale is used.
        return (c != null) ? c.getLocale() : Locale.getDefault();
    }

    public AccessibleComponent getAccessibleComponent() {
        return this;
    }

    public AccessibleAction getAccessibleAction() {
        // A subclass that implements the interface is returned as itself; otherwise the own
        // context is asked.
        if (this instanceof AccessibleAction) {
            return (AccessibleAction) this;
        }
        return (baseAccessibleContext != null) ? baseAccessibleContext.getAccessibleAction() : null;
    }

    public AccessibleSelection getAccessibleSelection() {
        if (this instanceof AccessibleSelection) {
            return (AccessibleSelection) this;
        }
        return (baseAccessibleContext != null) ? baseAccessibleContext.getAccessibleSelection() : null;
    }

    public AccessibleText getAccessibleText() {
        if (this instanceof AccessibleText) {
            return (AccessibleText) this;
        }
        return (baseAccessibleContext != null) ? baseAccessibleContext.getAccessibleText() : null;
    }

    public AccessibleEditableText getAccessibleEditableText() {
        if (this instanceof AccessibleEditableText) {
            return (AccessibleEditableText) this;
        }
        return (baseAccessibleContext != null) ? baseAccessibleContext.getAccessibleEditableText() : null;
    }

    public AccessibleValue getAccessibleValue() {
        if (this instanceof AccessibleValue) {
            return (AccessibleValue) this;
        }
        return (baseAccessibleContext != null) ? baseAccessibleContext.getAccessibleValue() : null;
    }

    public AccessibleTable getAccessibleTable() {
        if (this instanceof AccessibleTable) {
            return (AccessibleTable) this;
        }
        return (baseAccessibleContext != null) ? baseAccessibleContext.getAccessibleTable() : null;
    }

    public AccessibleIcon[] getAccessibleIcon() {
        return (baseAccessibleContext != null) ? baseAccessibleContext.getAccessibleIcon() : null;
    }

    public AccessibleRelationSet getAccessibleRelationSet() {
        // Without an own context, the relation set inherited from AccessibleContext is used, which
        // is empty unless relations are added to it.
        return (baseAccessibleContext != null) ? baseAccessibleContext.getAccessibleRelationSet()
                : super.getAccessibleRelationSet();
    }

    /**
     * Two custom accessibles are equal when they stand for the same source; without a source only
     * the object itself is equal.
     */
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof AccessibleCustomComponent)) {
            return false;
        }
        AccessibleCustomComponent otherObj = (AccessibleCustomComponent) obj;
        // A null source on the other object never matches. Two custom accessibles for one
        // component are equal even when they are distinct objects.
        return (otherObj.source != null) && otherObj.source.equals(this.source);
    }

    public int hashCode() {
        // Equal objects share a source, so hashing by the source keeps hashCode consistent with
        // equals.
        return (source != null) ? source.hashCode() : super.hashCode();
    }

    /*
     * AccessibleComponent: forwarded to the source component
     */

    public Color getBackground() {
        Component c = sourceComponent();
        return (c != null) ? c.getBackground() : null;
    }

    public void setBackground(Color color) {
        Component c = sourceComponent();
        if (c != null) {
            c.setBackground(color);
        }
    }

    public Color getForeground() {
        Component c = sourceComponent();
        return (c != null) ? c.getForeground() : null;
    }

    public void setForeground(Color color) {
        Component c = sourceComponent();
        if (c != null) {
            c.setForeground(color);
        }
    }

    public Cursor getCursor() {
        Component c = sourceComponent();
        return (c != null) ? c.getCursor() : null;
    }

    public void setCursor(Cursor cursor) {
        Component c = sourceComponent();
        if (c != null) {
            c.setCursor(cursor);
        }
    }

    public Font getFont() {
        Component c = sourceComponent();
        return (c != null) ? c.getFont() : null;
    }

    public void setFont(Font f) {
        Component c = sourceComponent();
        if (c != null) {
            c.setFont(f);
        }
    }

    public FontMetrics getFontMetrics(Font f) {
        Component c = sourceComponent();
        // A null font gives null instead of asking the component.
        return (c != null && f != null) ? c.getFontMetrics(f) : null;
    }

    public boolean isEnabled() {
        Component c = sourceComponent();
        return (c != null) && c.isEnabled();
    }

    public void setEnabled(boolean b) {
        Component c = sourceComponent();
        if (c != null) {
            c.setEnabled(b);
        }
    }

    public boolean isVisible() {
        Component c = sourceComponent();
        return (c != null) && c.isVisible();
    }

    public void setVisible(boolean b) {
        Component c = sourceComponent();
        if (c != null) {
            c.setVisible(b);
        }
    }

    public boolean isShowing() {
        Component c = sourceComponent();
        return (c != null) && c.isShowing();
    }

    public boolean contains(Point p) {
        Component c = sourceComponent();
        return (c != null) && c.contains(p);
    }

    /**
     * Null while the component is not showing, where the component itself would throw.
     */
    public Point getLocationOnScreen() {
        Component c = sourceComponent();
        return (c != null && c.isShowing()) ? c.getLocationOnScreen() : null;
    }

    public Point getLocation() {
        Component c = sourceComponent();
        return (c != null) ? c.getLocation() : null;
    }

    public void setLocation(Point p) {
        Component c = sourceComponent();
        if (c != null) {
            c.setLocation(p);
        }
    }

    public Rectangle getBounds() {
        Component c = sourceComponent();
        return (c != null) ? c.getBounds() : null;
    }

    public void setBounds(Rectangle r) {
        Component c = sourceComponent();
        if (c != null) {
            c.setBounds(r);
        }
    }

    public Dimension getSize() {
        Component c = sourceComponent();
        return (c != null) ? c.getSize() : null;
    }

    public void setSize(Dimension d) {
        Component c = sourceComponent();
        if (c != null) {
            c.setSize(d);
        }
    }

    /**
     * Asks the own context's component where there is one; otherwise the child component at the
     * point, as the translator gives it, or this object when no child is there.
     */
    public Accessible getAccessibleAt(Point p) {
        // The own context's component answers for the whole subtree, including its children's
        // positions.
        AccessibleComponent baseComponent = (baseAccessibleContext != null) ? baseAccessibleContext.getAccessibleComponent() : null;
        if (baseComponent != null) {
            return baseComponent.getAccessibleAt(p);
        }
        Component c = sourceComponent();
        // The point is in this component's coordinates, as Component.getComponentAt takes it; a
        // point outside gives null.
        Component at = (c != null) ? c.getComponentAt(p) : null;
        if (at == null) {
            return null;
        }
        // The component itself is answered with this object rather than a new accessible from the
        // translator.
        if (at == c) {
            return this;
        }
        return CustomTranslator.getAccessible(at);
    }

    public boolean isFocusTraversable() {
        Component c = sourceComponent();
        return (c != null) && c.isFocusable();
    }

    public void requestFocus() {
        Component c = sourceComponent();
        if (c != null) {
            c.requestFocus();
        }
    }

    public void addFocusListener(FocusListener l) {
        Component c = sourceComponent();
        if (c != null) {
            c.addFocusListener(l);
        }
    }

    public void removeFocusListener(FocusListener l) {
        Component c = sourceComponent();
        if (c != null) {
            c.removeFocusListener(l);
        }
    }

    /**
     * The word or sentence of text that holds index, for the text subclasses' getAtIndex, e.g.
     * "hello world" at 8 gives the word "world".
     */
    protected static String getWordOrSentenceAt(int part, int index, String text) {
        // WORD selects words; any other part, SENTENCE included, selects sentences.
        BreakIterator bounds = part == AccessibleText.WORD
                ? BreakIterator.getWordInstance() : BreakIterator.getSentenceInstance();
        bounds.setText(text);
        // The boundary after index comes first, then the one before it. For "hello world" at 8,
        // following gives 11 and previous gives 6, so the substring is from 6 to 11.
        int end = bounds.following(index);
        return text.substring(bounds.previous(), end);
    }
}
