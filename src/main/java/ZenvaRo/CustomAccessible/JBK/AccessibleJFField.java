/*
 * Exposes a text field source as a TEXT role accessible with editable-text support. It reads the
 * contents through the source's getText, reads the length through getLength and writes through
 * setText, all by reflection. getAtIndex answers character, word and sentence queries from the
 * fetched text, passing words and sentences to the inherited getWordOrSentenceAt. The state set
 * keeps EDITABLE in step with the source's isEditable.
 */
package ZenvaRo.CustomAccessible.JBK;

import ZenvaRo.CustomAccessible.ReflectionHelpers;

import java.awt.Point;
import java.awt.Rectangle;

import javax.accessibility.AccessibleEditableText;
import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleState;
import javax.accessibility.AccessibleStateSet;
import javax.accessibility.AccessibleText;
import javax.swing.text.AttributeSet;

/* Accessible wrapper for a JBK field */
public class AccessibleJFField extends AccessibleJFComponent implements AccessibleEditableText {

    public AccessibleJFField(Object source) {
        super(source);
    }

    @Override
    public AccessibleRole getAccessibleRole() {
        return AccessibleRole.TEXT;
    }

    @Override
    public String getAfterIndex(int part, int index) {
        throw new UnsupportedOperationException("Not implemented yet");
    }

    @Override
    public String getAtIndex(int part, int index)
    {
        String text = (String) ReflectionHelpers.callMethod(source, "getText");
        // The text is fetched fresh on every call, and a null text or an index outside 0..length-1
        // gives null. With text "ab cd", index 5 returns null while index 1 with CHARACTER returns
        // "b".
        if (text != null && index >= 0 && index < text.length())
        {
            switch (part)
            {
                case AccessibleText.CHARACTER:
                    return Character.toString(text.charAt(index));

                case AccessibleText.WORD:
                case AccessibleText.SENTENCE:
                    return getWordOrSentenceAt(part, index, text);

                // Part codes other than CHARACTER, WORD and SENTENCE give null rather than an
                // error.
                default:
                    return null;
            }
        }
        return null;
    }

    @Override
    public String getBeforeIndex(int part, int index) {
        throw new UnsupportedOperationException("Not implemented yet");
    }

    @Override
    public int getCaretPosition() {
        return 0;
    }

    @Override
    public int getCharCount() {
        // The count comes from the source's getLength, not from the length of the getText result
        // used by getAtIndex; a null reply counts as zero characters.
        Integer length = (Integer) ReflectionHelpers.callMethod(source, "getLength");
        return length != null ? length : 0;
    }

    @Override
    public AttributeSet getCharacterAttribute(int i) {
        return null;
    }

    @Override
    public Rectangle getCharacterBounds(int i) {
        return null;
    }

    @Override
    public int getIndexAtPoint(Point point) {
        return 0;
    }

    @Override
    public String getSelectedText() {
        return null;
    }

    @Override
    public int getSelectionEnd() {
        return 0;
    }

    @Override
    public int getSelectionStart() {
        return 0;
    }

    @Override
    public void setTextContents(String text) {

        // Replaces the whole content through the source's setText, passing the text as given.
        ReflectionHelpers.callMethod(source, "setText", text);
    }

    @Override
    public void cut(int startIndex, int endIndex) {
        throw new UnsupportedOperationException("Not implemented yet");
    }

    @Override
    public void delete(int startIndex, int endIndex) {
        throw new UnsupportedOperationException("Not implemented yet");
    }

    @Override
    public String getTextRange(int startIndex, int endIndex) {
        throw new UnsupportedOperationException("Not implemented yet");
    }

    @Override
    public void insertTextAtIndex(int i, String s) {
        throw new UnsupportedOperationException("Not implemented yet");
    }

    @Override
    public void paste(int startIndex) {
        throw new UnsupportedOperationException("Not implemented yet");
    }

    @Override
    public void replaceText(int startIndex, int endIndex, String string) {
        throw new UnsupportedOperationException("Not implemented yet");
    }

    @Override
    public void selectText(int startIndex, int endIndex) {
        throw new UnsupportedOperationException("Not implemented yet");
    }

    @Override
    public void setAttributes(int startIndex, int endIndex, AttributeSet as) {
        throw new UnsupportedOperationException("Not implemented yet");
    }

    private boolean isEditable() {

        // A null reply counts as not editable; otherwise the result is unboxed as a boolean.
        Object result = ReflectionHelpers.callMethod(source, "isEditable");

        if (result != null)
        {
            return (boolean) result;
        }
        return false;
    }

    @Override
    public AccessibleStateSet getAccessibleStateSet() {
        AccessibleStateSet states = super.getAccessibleStateSet();

        // EDITABLE is added or removed each time so the set reflects the source now, even if the
        // inherited set already carried it.
        if (isEditable())
        {
            states.add(AccessibleState.EDITABLE);
        }
        else if (states.contains(AccessibleState.EDITABLE))
        {
            states.remove(AccessibleState.EDITABLE);
        }

        return states;
    }
}
