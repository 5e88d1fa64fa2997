/*
 * Text field wrapper that reads its content through the source's getText and getLength instead of
 * the parent's combined text. It writes through setText.
 */
package ZenvaRo.CustomAccessible.CAA;

import ZenvaRo.CustomAccessible.ReflectionHelpers;

import javax.accessibility.AccessibleText;

public class AccessibleCJField extends AccessibleCJFieldComponent {

	public AccessibleCJField(Object source) {
		super(source);
	}

	public String getAtIndex(int i, int j) {
		String text = (String) ReflectionHelpers.callMethod(source, "getText");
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

	public int getCharCount() {
		// The count comes from getLength, not from the length of the getText string, and a null
		// result counts as 0.
		Integer count = (Integer) ReflectionHelpers.callMethod(source, "getLength");
		if (count != null) {
			return count.intValue();
		} else {
			return 0;
		}
	}

	public void setTextContents(String text) {
		ReflectionHelpers.callMethod(source, "setText", new Object[]{ text });
	}

}
