/*
 * Exposes a source object as an accessible push button, reading its label and action command
 * through ReflectionHelpers. The accessible name and the text for getAtIndex and getCharCount both
 * come from the source's getLabel. Action 0, "click", focuses the source and passes a new
 * ACTION_PERFORMED event to the source's processActionEvent. Caret, selection and per-character
 * geometry are not modelled.
 */
package ZenvaRo.CustomAccessible.CAA;

import ZenvaRo.CustomAccessible.ReflectionHelpers;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;

import javax.accessibility.AccessibleAction;
import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleStateSet;
import javax.accessibility.AccessibleText;
import javax.swing.text.AttributeSet;

public class AccessibleCJButton extends AccessibleCJComponent implements
		AccessibleAction, AccessibleText {

	public AccessibleCJButton(Object source) {
		super(source);
	}

	public AccessibleRole getAccessibleRole() {
		return AccessibleRole.PUSH_BUTTON;
	}

	public String getAccessibleName() {
		return getLabel();
	}

	public AccessibleStateSet getAccessibleStateSet() {
		return super.getAccessibleStateSet();
	}

	/**
	 * Only index 0 is an action. It returns true for index 0 even when the source is disabled and
	 * nothing is fired, and false for every other index.
	 */
	public boolean doAccessibleAction(int i) {
		if (i == 0) {
			if (isEnabled()) {
				requestFocus();

				String cmd = getActionCommand();
				// A source with no action command still gets an event, carrying an empty command
				// string.
				if (cmd == null)
					cmd = "";
				ActionEvent event = new ActionEvent(source,
						ActionEvent.ACTION_PERFORMED, cmd);
				// The event is handed to the source's own processActionEvent through
				// ReflectionHelpers.callDeclaredMethod rather than callMethod.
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

	public String getAfterIndex(int i, int j) {
		throw new UnsupportedOperationException("Not implemented yet");
	}

	/**
	 * WORD and SENTENCE return the word or sentence of the label that holds j.
	 */
	public String getAtIndex(int i, int j) {
		String text = getLabel();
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
		// -1 reports that the label has no caret.
		return -1;
	}

	public int getCharCount() {
		return getLabel().length();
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
	 * The label is fetched by reflection on each call, so the name, character count and getAtIndex
	 * follow the source's current label.
	 */
	private String getLabel() {
		return (String) ReflectionHelpers.callMethod(source, "getLabel");
	}

	private String getActionCommand() {
		return (String) ReflectionHelpers.callMethod(source, "getActionCommand");
	}

	private void processActionEvent(ActionEvent event) {
		ReflectionHelpers.callDeclaredMethod(source, "processActionEvent",
				new Object[] { event });
	}

	private void setState(boolean state) {
		ReflectionHelpers.callMethod(source, "setState",
				new Object[] { Boolean.valueOf(state) });
	}

}
