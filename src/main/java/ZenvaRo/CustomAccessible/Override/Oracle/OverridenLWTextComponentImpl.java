package ZenvaRo.CustomAccessible.Override.Oracle;

import ZenvaRo.CustomAccessible.Override.OverridableAccessible;
import ZenvaRo.CustomAccessible.ReflectionHelpers;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.TextEvent;

import javax.accessibility.AccessibleEditableText;
import javax.accessibility.AccessibleText;
import javax.swing.text.AttributeSet;

/**
 * Exposes editable text for a lightweight text component: reads delegate to the base text and
 * writing is done with setText plus a text event.
 */
public class OverridenLWTextComponentImpl extends OverridableAccessible implements AccessibleEditableText {

	AccessibleText accText;

	public OverridenLWTextComponentImpl(Object source) {
		super(source);
		// Falls back to the context itself when it implements AccessibleText without returning it
		// from getAccessibleText.
		accText = baseAccessibleContext.getAccessibleText();
		if (accText == null && baseAccessibleContext instanceof AccessibleText)
			accText = (AccessibleText) baseAccessibleContext;
	}

	@Override
	public AccessibleText getAccessibleText() {
		// Returned even when accText is null; the read methods then give -1 or null.
		return this;
	}

	@Override
	public AccessibleEditableText getAccessibleEditableText() {
		return this;
	}

	/**
	 * Sets the text contents to the specified string and fires a text value changed event.
	 */
	@Override
	public void setTextContents(String s) {
		ReflectionHelpers.callDeclaredMethod(source, "setText", s);
		TextEvent te = new TextEvent(source, TextEvent.TEXT_VALUE_CHANGED);
		// setText alone does not notify text listeners, so a TEXT_VALUE_CHANGED event is processed
		// right after the new value is set.
		ReflectionHelpers.callDeclaredMethod(source, "processTextEvent", te);
	}

	/**
	 * Insert the specified string at the given index // TODO: support actions
	 */
	@Override
	public void insertTextAtIndex(int index, String s) {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	/**
	 * Returns the text substring starting at startIndex and ending at endIndex // TODO:
	 * support actions
	 */
	@Override
	public String getTextRange(int startIndex, int endIndex) {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	/**
	 * Delete text from startIndex to endIndex // TODO: support actions
	 */
	@Override
	public void delete(int startIndex, int endIndex) {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	/**
	 * Cut text into clipboard from startIndex to endIndex // TODO: support actions
	 */
	@Override
	public void cut(int startIndex, int endIndex) {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	/**
	 * Paste a part of text into startIndex // TODO: support actions
	 */
	@Override
	public void paste(int startIndex) {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	/**
	 * Replace a part of text between startIndex to endIndex with supplied string // TODO:
	 * support actions
	 */
	@Override
	public void replaceText(int startIndex, int endIndex, String s) {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	/**
	 * Selects text between two indices // TODO: support actions
	 */
	@Override
	public void selectText(int startIndex, int endIndex) {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	/**
	 * Sets attributes for text between two indices // TODO: support actions
	 */
	@Override
	public void setAttributes(int startIndex, int endIndex, AttributeSet as) {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public int getIndexAtPoint(Point point) {
		return accText != null ? accText.getIndexAtPoint(point) : -1;
	}

	/**
	 * Determines the bounding box of the character at the given index, or returns
	 * <code>null</code> when no accessible text is available.
	 */
	@Override
	public Rectangle getCharacterBounds(int index) {
		return accText != null ? accText.getCharacterBounds(index) : null;
	}

	@Override
	public int getCharCount() {
		return accText != null ? accText.getCharCount() : -1;
	}

	@Override
	public int getCaretPosition() {
		return accText != null ? accText.getCaretPosition() : -1;
	}

	@Override
	public String getAtIndex(int part, int index) {
		return accText != null ? accText.getAtIndex(part, index) : null;
	}

	@Override
	public String getAfterIndex(int part, int index) {
		return accText != null ? accText.getAfterIndex(part, index) : null;
	}

	@Override
	public String getBeforeIndex(int part, int index) {
		return accText != null ? accText.getBeforeIndex(part, index) : null;
	}

	@Override
	public AttributeSet getCharacterAttribute(int i) {
		return accText != null ? accText.getCharacterAttribute(i) : null;
	}

	@Override
	public int getSelectionStart() {
		return accText != null ? accText.getSelectionStart() : -1;
	}

	@Override
	public int getSelectionEnd() {
		return accText != null ? accText.getSelectionEnd() : -1;
	}

	@Override
	public String getSelectedText() {
		return accText != null ? accText.getSelectedText() : null;
	}
}
