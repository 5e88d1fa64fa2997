/*
 * Exposes an AWT List through an accessible whose selection calls are passed to the base context's
 * AccessibleSelection, fetched once in the constructor. Its children wrap the base children so
 * each row reports the list's item text, a LABEL role and bounds derived from the list font's line
 * height. Each selection method logs an error and returns 0, false, null or nothing when the base
 * selection is absent. Row geometry comes from the parent's getCellBounds, while colors, fonts and
 * enabled state go to the row's own base component.
 */
package ZenvaRo.CustomAccessible.Override.AWT;

import ZenvaRo.CustomAccessible.Override.OverridableAccessible;
import ZenvaRo.UiPathTrace;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.List;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.FocusListener;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleComponent;
import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleSelection;

public class OverridenAccessibleAwtList extends OverridableAccessible
    implements AccessibleSelection {
  List list = null;
  AccessibleSelection baseAccessibleSelection;

  public OverridenAccessibleAwtList(Object obj) {
    super(obj);
    if (obj instanceof List) {
      list = (List) obj;
    } else {
      UiPathTrace.error("OverridenAccessibleAwtList: obj is not java.awt.List");
    }
    // baseAccessibleContext comes from the base class; if it is null, baseAccessibleSelection
    // stays null and every selection method takes its logging branch.
    if (baseAccessibleContext != null) {
      baseAccessibleSelection = baseAccessibleContext.getAccessibleSelection();
    }
  }

  public AccessibleSelection getAccessibleSelection() {
    return this;
  }

  /**
   * The base child is wrapped, not replaced, and i is kept so the wrapper can read the item text
   * and cell bounds; a null base child passes through as null.
   */
  public Accessible getAccessibleChild(int i) {
    Accessible baseAccessibleChild = super.getAccessibleChild(i);
    return baseAccessibleChild != null
        ? new OverridenAccessibleAWTListChild(this, baseAccessibleChild, i)
        : null;
  }

  /**
   * Builds the cell rectangle in list coordinates: the list width minus a 4-pixel margin on each
   * side, one font line tall, stacked by index. Example: list width 200, font height 15, index 3
   * gives x=4, y=45, width 192, height 15. Returns null when the component reports no bounds.
   */
  private Rectangle getCellBounds(int index) {
    FontMetrics metrics = getAccessibleComponent().getFontMetrics(list.getFont());
    int height = metrics.getHeight();
    Rectangle r = getAccessibleComponent().getBounds();
    if (r != null) {
      int margin = 4;
      r.x = margin;
      r.width -= 2 * margin;
      r.y = index * height;
      r.height = height;
      return r;
    }
    return null;
  }

  public int getAccessibleSelectionCount() {
    if (baseAccessibleSelection != null) {
      return baseAccessibleSelection.getAccessibleSelectionCount();
    } else {
      UiPathTrace.error(
          "OverridenAccessibleAwtList getAccessibleSelectionCount: null baseAccessibleSelection");
      return 0;
    }
  }

  public Accessible getAccessibleSelection(int i) {
    // i counts selected rows, not list rows: with rows 1 and 4 selected, i = 1 maps through
    // getSelectedIndexes to the child for row 4. The count comes from the base selection and the
    // row from getSelectedIndexes, so both must agree for the lookup to stay in range.
    int count = getAccessibleSelectionCount();
    if ((list != null) && ((i >= 0) & (i < count))) {
      return getAccessibleChild(list.getSelectedIndexes()[i]);
    } else {
      return null;
    }
  }

  public boolean isAccessibleChildSelected(int i) {
    if (baseAccessibleSelection != null) {
      return baseAccessibleSelection.isAccessibleChildSelected(i);
    } else {
      UiPathTrace.error(
          "OverridenAccessibleAwtList isAccessibleChildSelected: null baseAccessibleSelection");
      return false;
    }
  }

  public void addAccessibleSelection(int i) {
    if (baseAccessibleSelection != null) {
      baseAccessibleSelection.addAccessibleSelection(i);
    } else {
      UiPathTrace.error(
          "OverridenAccessibleAwtList addAccessibleSelection: null baseAccessibleSelection");
    }
  }

  public void removeAccessibleSelection(int i) {
    if (baseAccessibleSelection != null) {
      baseAccessibleSelection.removeAccessibleSelection(i);
    } else {
      UiPathTrace.error("OverridenAccessibleAwtList removeAccessibleSelection: null baseAccessibleSelection");
    }
  }

  public void clearAccessibleSelection() {
    if (baseAccessibleSelection != null) {
      try {
        baseAccessibleSelection.clearAccessibleSelection();
      } catch (java.lang.ArrayIndexOutOfBoundsException e) {
        UiPathTrace.warning(
            "OverridenAccessibleAwtList clearAccessibleSelection: expected exception for java 1.3 and java 1.4");
        int[] indexes = list.getSelectedIndexes();
        if (indexes == null) return;
        for (int i = indexes.length - 1; i >= 0; i--) list.deselect(indexes[i]);
      }
    } else {
      UiPathTrace.error(
          "OverridenAccessibleAwtList clearAccessibleSelection: null baseAccessibleSelection");
    }
  }

  public void selectAllAccessibleSelection() {
    if (baseAccessibleSelection != null) {
      baseAccessibleSelection.selectAllAccessibleSelection();
    } else {
      UiPathTrace.error(
          "OverridenAccessibleAwtList selectAllAccessibleSelection: null baseAccessibleSelection");
    }
  }

  /**
   * Stands for one list row, named by indexInParent; the name and the scrolling are read from the
   * parent's List, and the geometry comes from the parent's cell bounds.
   */
  private static class OverridenAccessibleAWTListChild extends OverridableAccessible
      implements AccessibleComponent {
    private int indexInParent;
    private AccessibleComponent baseAccessibleComponent;
    private final OverridenAccessibleAwtList parentList;

    public OverridenAccessibleAWTListChild(OverridenAccessibleAwtList p, Object o, int i) {
      super(o);
      this.parentList = p;
      this.indexInParent = i;
      // The cast requires the wrapped base context to implement AccessibleComponent; otherwise
      // construction throws ClassCastException.
      this.baseAccessibleComponent = (AccessibleComponent) baseAccessibleContext;
    }

    public String getAccessibleName() {
      // Read live from the list, so the name is whatever text currently sits at this index.
      return parentList.list.getItem(indexInParent);
    }

    public AccessibleComponent getAccessibleComponent() {
      return this;
    }

    public Accessible getAccessibleParent() {
      return parentList;
    }

    public AccessibleRole getAccessibleRole() {
      return AccessibleRole.LABEL;
    }

    public Color getBackground() {
      return baseAccessibleComponent.getBackground();
    }

    public void setBackground(final Color c) {
      baseAccessibleComponent.setBackground(c);
    }

    public Color getForeground() {
      return baseAccessibleComponent.getForeground();
    }

    public void setForeground(final Color c) {
      baseAccessibleComponent.setForeground(c);
    }

    public Cursor getCursor() {
      return baseAccessibleComponent.getCursor();
    }

    public void setCursor(final Cursor c) {
      baseAccessibleComponent.setCursor(c);
    }

    public Font getFont() {
      return baseAccessibleComponent.getFont();
    }

    public void setFont(final Font f) {
      baseAccessibleComponent.setFont(f);
    }

    public FontMetrics getFontMetrics(final Font f) {
      return baseAccessibleComponent.getFontMetrics(f);
    }

    public boolean isEnabled() {
      return baseAccessibleComponent.isEnabled();
    }

    public void setEnabled(final boolean b) {
      baseAccessibleComponent.setEnabled(b);
    }

    /**
     * Every row reports itself visible and showing, so getBounds always asks the parent for a cell
     * rectangle.
     */
    public boolean isVisible() {
      return true;
    }

    /**
     * The flag is ignored; any call scrolls the list so this row is shown.
     */
    public void setVisible(final boolean b) {
      parentList.list.makeVisible(indexInParent);
    }

    public boolean isShowing() {
      return true;
    }

    public boolean contains(final Point p) {
      Rectangle r = getBounds();
      return r != null ? r.contains(p) : false;
    }

    public Rectangle getBounds() {
      return isVisible() ? parentList.getCellBounds(indexInParent) : null;
    }

    public Point getLocation() {
      Rectangle r = getBounds();
      return r != null ? r.getLocation() : null;
    }

    /**
     * Adds the cell offset to the parent's screen origin, for example parent at (100,50) and cell
     * at (4,45) give (104,95). Returns null when the parent is not showing or either point is
     * missing.
     */
    public Point getLocationOnScreen() {
      if (parentList.getAccessibleComponent().isShowing()) {
        Point loc = parentList.getAccessibleComponent().getLocationOnScreen();
        Point cellLocation = getLocation();
        if (loc != null && cellLocation != null) {
          loc.translate(cellLocation.x, cellLocation.y);
          return loc;
        }
      }
      return null;
    }

    public Dimension getSize() {
      Rectangle r = getBounds();
      return r != null ? r.getSize() : null;
    }

    /**
     * Rows cannot be moved or resized; these setters throw UnsupportedOperationException.
     */
    public void setLocation(final Point p) {
      throw new UnsupportedOperationException("Not implemented yet");
    }

    public void setBounds(final Rectangle r) {
      throw new UnsupportedOperationException("Not implemented yet");
    }

    public void setSize(final Dimension d) {
      throw new UnsupportedOperationException("Not implemented yet");
    }

    /**
     * There is no hit-testing inside a row, and rows take no focus, so the focus request and
     * listener calls below do nothing.
     */
    public Accessible getAccessibleAt(final Point p) {
      return null;
    }

    public boolean isFocusTraversable() {
      return false;
    }

    public void requestFocus() {}

    public void addFocusListener(FocusListener e) {}

    public void removeFocusListener(FocusListener e) {}
  }
}
