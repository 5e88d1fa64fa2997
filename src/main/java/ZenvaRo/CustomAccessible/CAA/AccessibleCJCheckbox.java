/*
 * Exposes a source object as an accessible check box that has one "click" action, a 0..1 value and
 * label text read by reflection. The checked state flows through only two hooks, isChecked and
 * setState, which call the source's getState and setState. The state set, the current value, the
 * click action and setCurrentAccessibleValue all depend on these two hooks. Clicking toggles the
 * state and then sends an ACTION_PERFORMED event to the source's processActionEvent.
 */
package ZenvaRo.CustomAccessible.CAA;

import ZenvaRo.CustomAccessible.ReflectionHelpers;
import ZenvaRo.UiPathTrace;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;

import javax.accessibility.AccessibleAction;
import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleState;
import javax.accessibility.AccessibleStateSet;
import javax.accessibility.AccessibleText;
import javax.accessibility.AccessibleValue;
import javax.swing.text.AttributeSet;

public class AccessibleCJCheckbox extends AccessibleCJComponent implements
		AccessibleAction, AccessibleValue, AccessibleText {

	public AccessibleCJCheckbox(Object source) {
		super(source);

	}

	public AccessibleRole getAccessibleRole() {
		return AccessibleRole.CHECK_BOX;
	}

	public String getAccessibleName() {
		return getText();
	}

	/**
	 * CHECKED is added to the parent's states only when getState reports true.
	 */
	public AccessibleStateSet getAccessibleStateSet() {
		AccessibleStateSet states = super.getAccessibleStateSet();

		if (isChecked()) {
			states.add(AccessibleState.CHECKED);
		}
		return states;
	}

	/**
	 * The state is toggled first, then an event with an empty command is fired. A disabled box is
	 * left untouched, but index 0 still returns true.
	 */
	public boolean doAccessibleAction(int i) {

		if (i == 0) {

			if (isEnabled()) {

				requestFocus();

				setState(!isChecked());

				ActionEvent event = new ActionEvent(source,
						ActionEvent.ACTION_PERFORMED, "");
				processActionEvent(event);
			}

			return true;
		}

		return false;
	}

	public int getAccessibleActionCount() {
		return 1;
	}

	public String getAccessibleActionDescription(int i) {
		if (i == 0) {
			return "click";
		}
		return null;
	}

	/**
	 * 1 when checked and 0 otherwise, within the minimum 0 and maximum 1 below.
	 */
	public Number getCurrentAccessibleValue() {
		if (isChecked()) {
			return new Integer(1);
		} else {
			return new Integer(0);
		}
	}

	public Number getMaximumAccessibleValue() {
		return new Integer(1);
	}

	public Number getMinimumAccessibleValue() {
		return new Integer(0);
	}

	/**
	 * Any non-zero value checks the box, so both 2 and -1 lead to setState(true). Only 0 unchecks
	 * it, and null is refused with false.
	 */
	public boolean setCurrentAccessibleValue(Number number) {
		if (number == null)
			return false;

		if (number.intValue() == 0) {
			setState(false);
		} else {
			setState(true);
		}

		return true;
	}

	public String getAfterIndex(int i, int j) {
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public String getAtIndex(int i, int j) {
		String text = getText();
		if (text != null && j >= 0 && j < text.length()) {
			switch (i) {
			case AccessibleText.CHARACTER:
				return Character.toString(text.charAt(j));
			case AccessibleText.SENTENCE:
			case AccessibleText.WORD:
				return getWordOrSentenceAt(i, j, text);
			}
		}
		return null;
	}

	public String getBeforeIndex(int i, int j) {
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public int getCaretPosition() {
		return -1;
	}

	public int getCharCount() {
		return getText().length();
	}

	public AttributeSet getCharacterAttribute(int i) {
		return null;
	}

	public Rectangle getCharacterBounds(int i) {
		return null;
	}

	public int getIndexAtPoint(java.awt.Point point) {
		return 0;
	}

	public String getSelectedText() {
		return null;
	}

	public int getSelectionEnd() {
		return -1;
	}

	public int getSelectionStart() {
		return -1;
	}

	/**
	 * The accessible name and the text come from the source's getLabel.
	 */
	protected String getText() {
		return (String) ReflectionHelpers.callMethod(source, "getLabel");
	}

	protected void processActionEvent(ActionEvent event) {
		ReflectionHelpers.callDeclaredMethod(source, "processActionEvent",
				new Object[] { event });
	}

	/**
	 * A null result from getState is treated as unchecked. Both paths are logged at warning level.
	 */
	protected boolean isChecked() {
		Boolean ret = (Boolean) ReflectionHelpers.callMethod(source,
				"getState");
		if (ret != null) {
			UiPathTrace.warning("AccessibleCJCheckbox getState = "
					+ ret.booleanValue());
			return ret.booleanValue();
		} else {
			UiPathTrace.warning("AccessibleCJCheckbox getState false, null res");
			return false;
		}
	}

	/**
	 * The cell subclass overrides this method and isChecked to act on a cell object instead of the
	 * source.
	 */
	protected void setState(boolean state) {
		ReflectionHelpers.callMethod(source, "setState",
				new Object[] { Boolean.valueOf(state) });
	}

}
