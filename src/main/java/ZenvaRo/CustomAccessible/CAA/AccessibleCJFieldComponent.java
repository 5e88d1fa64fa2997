/*
 * Exposes a source object as an accessible text field, reading and writing its whole content
 * through the source's getCombinedText and setCombinedText. Only index-based reads and full
 * replacement work. Range edits, text selection, attribute setting and before/after lookups throw
 * UnsupportedOperationException. Caret and selection are fixed at 0, and there is no character
 * geometry. The EDITABLE state follows the source's isEditable on each query.
 */
package ZenvaRo.CustomAccessible.CAA;

import ZenvaRo.CustomAccessible.ReflectionHelpers;

import java.awt.Point;
import java.awt.Rectangle;

import javax.accessibility.AccessibleEditableText;
import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleState;
import javax.accessibility.AccessibleStateSet;
import javax.accessibility.AccessibleText;
import javax.swing.text.AttributeSet;

public class AccessibleCJFieldComponent extends AccessibleCJComponent implements AccessibleEditableText {

	public AccessibleCJFieldComponent(Object source) {
		super(source);
	}

	public AccessibleRole getAccessibleRole() {
		return AccessibleRole.TEXT;
	}

	public String getAfterIndex(int i, int j) {
		throw new UnsupportedOperationException("Not implemented yet");
	}

	/**
	 * WORD and SENTENCE return the word or sentence that holds j.
	 */
	public String getAtIndex(int i, int j) {
		String text = getCombinedText();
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
		// Reports a fixed caret at 0, unlike the button and checkbox wrappers, which report -1.
		return 0;
	}

	public int getCharCount() {
		// Null combined text counts as an empty field of length 0.
		String text = getCombinedText();
		if (text != null) {
			return text.length();
		} else {
			return 0;
		}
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
		// A start and end of 0 describe an empty selection at the beginning.
		return 0;
	}

	public int getSelectionStart() {
		return 0;
	}

	public void setTextContents(String text) {
		// Replaces the whole content. AccessibleCJField overrides this method to write through
		// setText instead.
		setCombinedText(text);
	}

	public void cut(int i, int j) {
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public void delete(int i, int j) {
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public String getTextRange(int i, int j) {
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public void insertTextAtIndex(int i, String s) {
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public void paste(int i) {
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public void replaceText(int i, int j, String s) {
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public void selectText(int i, int j) {
		throw new UnsupportedOperationException("Not implemented yet");
	}

	public void setAttributes(int i, int j, AttributeSet attributeset) {
		throw new UnsupportedOperationException("Not implemented yet");
	}

	private String getCombinedText() {
		return (String) ReflectionHelpers.callMethod(source, "getCombinedText");
	}

	private void setCombinedText(String text) {
		ReflectionHelpers.callMethod(source, "setCombinedText", new Object[]{ text });
	}

	private boolean isEditable() {
		// A null result counts as not editable, and a non-Boolean result would fail the cast.
		Object val = ReflectionHelpers.callMethod(source, "isEditable", new Object[]{});
		if (val != null) {
			return ((Boolean) val).booleanValue();
		} else {
			return false;
		}
	}

	/**
	 * EDITABLE is removed when the source is not editable, so the parent's state set cannot leave
	 * it on.
	 */
	public AccessibleStateSet getAccessibleStateSet() {
		AccessibleStateSet states = super.getAccessibleStateSet();

		if (isEditable()) {
			states.add(AccessibleState.EDITABLE);
		} else {
			if (states.contains(AccessibleState.EDITABLE))
				states.remove(AccessibleState.EDITABLE);
		}

		return states;
	}
}
