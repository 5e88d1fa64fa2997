package ZenvaRo.CustomAccessible.Override.AWT;

import ZenvaRo.CustomAccessible.Override.OverridableAccessible;
import ZenvaRo.UiPathTrace;

import java.awt.Checkbox;

import javax.accessibility.AccessibleValue;

/**
 * Gives an AWT check box its label as name, and the value that its own context leaves
 * unimplemented: 1 when checked, 0 when not, as OverridenAccessibleJCheckBox does for JCheckBox.
 */
public class OverridenAccessibleAwtCheckbox extends OverridableAccessible implements AccessibleValue {

	Checkbox checkBox;

	public OverridenAccessibleAwtCheckbox(Object obj) {
		super(obj);

		if (obj instanceof Checkbox) {
			checkBox = (Checkbox) obj;
		} else {
			// The object is still wrapped, and only the trace records the mismatch.
			UiPathTrace.error("OverridenAccessibleAwtCheckbox: obj is not a java.awt.Checkbox");
		}
	}

	/**
	 * The JDK's context gives no name; the label stands in, as it does for java.awt.Button.
	 */
	public String getAccessibleName() {
		String name = super.getAccessibleName();
		if (name == null && checkBox != null)
			return checkBox.getLabel();
		return name;
	}

	public AccessibleValue getAccessibleValue() {
		// This object is its own AccessibleValue, so one instance serves both interfaces.
		return this;
	}

	public Number getCurrentAccessibleValue() {
		if (checkBox.getState())
			return new Integer(1);
		else
			return new Integer(0);
	}

	/**
	 * Only 0 and 1 are accepted; any other value returns false and leaves the state unchanged.
	 */
	public boolean setCurrentAccessibleValue(Number n) {
		// Fractional values are truncated first, so 1.7 checks the box and 0.9 clears it.
		switch (n.intValue()) {
		case 0:
			checkBox.setState(false);
			return true;
		case 1:
			checkBox.setState(true);
			return true;
		}
		return false;
	}

	public Number getMinimumAccessibleValue() {
		// The range 0 to 1 matches the only two values that setCurrentAccessibleValue accepts.
		return new Integer(0);
	}

	public Number getMaximumAccessibleValue() {
		return new Integer(1);
	}

}
