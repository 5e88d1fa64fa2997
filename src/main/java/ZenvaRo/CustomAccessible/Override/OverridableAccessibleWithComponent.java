/*
 * Adds AccessibleComponent to the forwarding context and passes appearance, state, geometry and
 * focus calls on to a component taken from the base context. The constructor first asks the base
 * context for its component. If that returns null, it uses the base context itself when that
 * context implements AccessibleComponent. If both fail, it only logs an error through UiPathTrace.
 * Because getAccessibleComponent returns the wrapper, clients go through these forwarding methods,
 * and a subclass can override them one at a time.
 */
package ZenvaRo.CustomAccessible.Override;

import ZenvaRo.UiPathTrace;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.FocusListener;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleComponent;

/**
 * Declares the AccessibleComponent interface. 
 * Forwards calls to the AccessibleComponent interface of the base objects
 *
 */
public class OverridableAccessibleWithComponent
        extends OverridableAccessible
        implements AccessibleComponent {
    /**
     * Chosen once in the constructor and never reassigned. Every AccessibleComponent method here
     * dereferences it, so those methods need a component to have been found.
     */
    private AccessibleComponent baseAccessibleComponent;

    /**
     * @param source the original object of the control that we want to access
     */
    public OverridableAccessibleWithComponent(Object source) {
        // The superclass constructor has already set baseAccessibleContext and, by default,
        // reparented the children before this lookup runs.
        super(source);

        if (baseAccessibleContext != null) {
            baseAccessibleComponent = baseAccessibleContext.getAccessibleComponent();
        }

        // getAccessibleComponent() may return null; the base context itself may then be the component
        if (baseAccessibleComponent == null) {
            if (baseAccessibleContext instanceof AccessibleComponent) {
                baseAccessibleComponent = (AccessibleComponent) baseAccessibleContext;
            }
        }

        // Construction continues after the logged error, so the object exists, but its component
        // calls still depend on a component having been found.
        if (baseAccessibleComponent == null) {
            UiPathTrace.error("OverridableAccessibleWithComponent: baseAccessibleComponent could not be initialized");
        }
    }


    /*
     * AccessibleComponent
     */

    public AccessibleComponent getAccessibleComponent() {
        // Returns the wrapper rather than the base component, replacing the forwarding getter of
        // OverridableAccessible so component queries pass through these overridable methods.
        return this;
    }

    public Color getBackground() {
        return baseAccessibleComponent.getBackground();
    }

    public void setBackground(Color c) {
        baseAccessibleComponent.setBackground(c);
    }


    public Color getForeground() {
        return baseAccessibleComponent.getForeground();
    }


    public void setForeground(Color c) {
        baseAccessibleComponent.setForeground(c);
    }


    public Cursor getCursor() {
        return baseAccessibleComponent.getCursor();
    }


    public void setCursor(Cursor cursor) {
        baseAccessibleComponent.setCursor(cursor);
    }


    public Font getFont() {
        return baseAccessibleComponent.getFont();
    }

    public void setFont(Font f) {
        baseAccessibleComponent.setFont(f);

    }


    public FontMetrics getFontMetrics(Font f) {
        return baseAccessibleComponent.getFontMetrics(f);
    }


    public boolean isEnabled() {
        return baseAccessibleComponent.isEnabled();
    }


    public void setEnabled(boolean b) {
        baseAccessibleComponent.setEnabled(b);
    }

    public boolean isVisible() {
        return baseAccessibleComponent.isVisible();
    }


    public void setVisible(boolean b) {
        baseAccessibleComponent.setVisible(b);
    }


    public boolean isShowing() {
        return baseAccessibleComponent.isShowing();
    }


    public boolean contains(Point p) {
        return baseAccessibleComponent.contains(p);
    }


    /**
     * Positions and sizes are exactly what the base component reports; the wrapper adds no offset.
     */
    public Point getLocationOnScreen() {
        return baseAccessibleComponent.getLocationOnScreen();
    }


    public Point getLocation() {
        return baseAccessibleComponent.getLocation();
    }


    public void setLocation(Point p) {
        baseAccessibleComponent.setLocation(p);
    }

    public Rectangle getBounds() {
        return baseAccessibleComponent.getBounds();
    }

    public void setBounds(Rectangle r) {
        baseAccessibleComponent.setBounds(r);
    }


    public Dimension getSize() {
        return baseAccessibleComponent.getSize();
    }


    public void setSize(Dimension d) {
        baseAccessibleComponent.setSize(d);
    }

    /**
     * Hit testing is delegated, so the child returned is the base's own child, not a wrapper.
     */
    public Accessible getAccessibleAt(Point p) {
        return baseAccessibleComponent.getAccessibleAt(p);
    }


    public boolean isFocusTraversable() {
        return baseAccessibleComponent.isFocusTraversable();
    }


    public void requestFocus() {
        baseAccessibleComponent.requestFocus();
    }


    public void addFocusListener(FocusListener l) {
        baseAccessibleComponent.addFocusListener(l);
    }

    public void removeFocusListener(FocusListener l) {
        baseAccessibleComponent.removeFocusListener(l);
    }


}
