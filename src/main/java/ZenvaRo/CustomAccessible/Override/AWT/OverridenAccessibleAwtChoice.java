/*
 * Exposes an AWT Choice as an accessible selection whose children are its items, each built as an
 * item wrapper around a fresh Label that holds the item text and its index. Selection is read
 * straight from the Choice, so at most one item counts as selected, and selecting goes through
 * Choice.select. Removing, clearing and selecting all do nothing. A non-Choice argument is logged
 * as an error and leaves combobox null.
 */
package ZenvaRo.CustomAccessible.Override.AWT;

import ZenvaRo.CustomAccessible.Override.OverridableAccessible;
import ZenvaRo.UiPathTrace;

import java.awt.Choice;
import java.awt.Label;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleSelection;

public class OverridenAccessibleAwtChoice extends OverridableAccessible
    implements AccessibleSelection {
  Choice combobox = null;

  public OverridenAccessibleAwtChoice(Object obj) {
    super(obj);
    if (obj instanceof Choice) {
      combobox = (Choice) obj;
    } else {
      UiPathTrace.error("OverridenAccessibleAwtChoice: obj is not java.awt.Choice");
    }
  }

  public AccessibleSelection getAccessibleSelection() {
    return this;
  }

  public int getAccessibleChildrenCount() {
    return combobox.getItemCount();
  }

  /**
   * Returns null outside 0..count-1; otherwise a new child object is built on every call, so
   * repeated calls for one index give distinct objects.
   */
  public Accessible getAccessibleChild(int i) {
    return (i < 0) || (i >= getAccessibleChildrenCount())
        ? null
        : new AccessibleAwtChoiceItem(this, createChildComponent(combobox.getItem(i)), i);
  }

  /**
   * getSelectedIndex is -1 when nothing is selected, for example in an empty Choice, so the count
   * is only ever 0 or 1.
   */
  public int getAccessibleSelectionCount() {
    return combobox.getSelectedIndex() >= 0 ? 1 : 0;
  }

  /**
   * Only i == 0 yields a result, and only while an item is selected; the child gets the selected
   * index so its index in parent matches the one from getAccessibleChild.
   */
  public Accessible getAccessibleSelection(int i) {
    return (i >= 0) && (i < getAccessibleSelectionCount())
        ? new AccessibleAwtChoiceItem(
            this, createChildComponent(combobox.getSelectedItem()), combobox.getSelectedIndex())
        : null;
  }

  public boolean isAccessibleChildSelected(int i) {
    // The i >= 0 test stops i = -1 from matching the -1 an empty Choice reports.
    return (combobox.getSelectedIndex() == i) && i >= 0;
  }

  public void addAccessibleSelection(int i) {
    // Out-of-range indices are ignored instead of being passed to select, which throws
    // IllegalArgumentException for them.
    if ((i >= 0) && (i < getAccessibleChildrenCount())) combobox.select(i);
  }

  public void removeAccessibleSelection(int i) {
    // nothing: a Choice always shows one selected item, and its items stay
  }

  public void clearAccessibleSelection() {
    // nothing: a Choice always shows one selected item, and its items stay
  }

  public void selectAllAccessibleSelection() {
    // nothing
  }

  private Label createChildComponent(String s) {
    return new Label(s);
  }

  /**
   * The index is fixed when the item is built and is not updated if the Choice's items change
   * later.
   */
  protected static class AccessibleAwtChoiceItem extends OverridableAccessible {
    private int indexInParent;
    private final OverridenAccessibleAwtChoice parentChoice;

    public AccessibleAwtChoiceItem(OverridenAccessibleAwtChoice parent, Object obj, int index) {
      super(obj);
      this.parentChoice = parent;
      this.indexInParent = index;
    }

    public Accessible getAccessibleParent() {
      return parentChoice;
    }

    public int getAccessibleIndexInParent() {
      return indexInParent;
    }
  }
}
