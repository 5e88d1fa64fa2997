/*
 * Exposes a patterned field source as a TEXT role accessible, reading and counting its contents
 * through the source's getCombinedText and writing them with setCombinedText. When the source
 * reports a pattern, setTextContents first asks the source's declared parseText whether the text
 * fits. If it does not, tryMatchPattern pours the text's characters into the pattern's X slots
 * before writing. Index queries reuse the inherited getWordOrSentenceAt for words and sentences,
 * and the state set tracks the source's isEditable.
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

/* Accessible wrapper for a JBK filled field */
public class AccessibleJFFieldFilled extends AccessibleJFComponent implements AccessibleEditableText {

    public AccessibleJFFieldFilled(Object source) {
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
        String text = (String) ReflectionHelpers.callMethod(source, "getCombinedText");

        // The combined text is fetched on each call; a null text or an index outside 0..length-1
        // gives null.
        if (text != null && index >= 0 && index < text.length())
        {
            switch (part)
            {
                case AccessibleText.CHARACTER:
                    return Character.toString(text.charAt(index));

                case AccessibleText.WORD:
                case AccessibleText.SENTENCE:
                    return getWordOrSentenceAt(part, index, text);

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

        // The count and getAtIndex read the same getCombinedText, so their indexes agree; a null
        // text counts as zero.
        String text = (String) ReflectionHelpers.callMethod(source, "getCombinedText");
        return text != null ? text.length() : 0;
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

        // Without a pattern the text goes to setCombinedText untouched.
        String pattern = (String) ReflectionHelpers.callMethod(source, "getPattern", null);

        if (pattern != null)
        {
            String[] parsedText = (String[]) ReflectionHelpers.callDeclaredMethod(source,"parseText", text);

            // Only a null reply from parseText triggers reshaping; any non-null array keeps the
            // text as given.
            if (parsedText == null) /* Text does not match pattern; fit its characters into the pattern */
            {
                text = tryMatchPattern(text, pattern);
            }
        }
        ReflectionHelpers.callMethod(source, "setCombinedText", text);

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

    /* Tries to match the pattern by putting the characters of the text in place of each 'X' */
    private String tryMatchPattern(String text, String pattern) {

        // A null text or pattern returns the text unchanged, so a null text is passed on to
        // setCombinedText as null.
        if (text != null && pattern != null)
        {
            int textPointer = 0;
            int patternPointer = 0;
            StringBuffer matchResult = new StringBuffer();

            // The pattern drives the loop, so the result holds each literal pattern character and
            // at most one text character per X. Pattern "XX-XX" with "1234" gives "12-34". With
            // "12" it gives "12-", since unfilled X slots are dropped. With "123456" it gives
            // "12-34", since surplus characters are discarded.
            while (patternPointer < pattern.length())
            {
                if (pattern.charAt(patternPointer) == 'X')
                {
                    if (textPointer < text.length())
                    {
                        matchResult.append(text.charAt(textPointer));
                        textPointer++;
                    }
                    patternPointer++;
                }
                else
                {
                    // Literal pattern characters do not consume text characters, so if "12-34"
                    // reached here for "XX-XX" the result would be "12--3".
                    matchResult.append(pattern.charAt(patternPointer));
                    patternPointer++;
                }
            }
            return matchResult.toString();
        }
        return text;
    }

    private boolean isEditable() {

        Object result = ReflectionHelpers.callMethod(source, "isEditable");

        // A null reply counts as not editable.
        if (result != null)
        {
            return (boolean) result;
        }
        return false;
    }

    @Override
    public AccessibleStateSet getAccessibleStateSet() {
        AccessibleStateSet states = super.getAccessibleStateSet();

        // EDITABLE is added or removed on each call so the set matches the source's current
        // editability.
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
