/*
 * Presents a checkbox's selected state as an accessible number from 0 to 1. Reading gives 1 when
 * the box is selected and 0 when it is not. Setting 0 or 1 changes the state, repaints and returns
 * true. Any other value returns false and leaves the box unchanged.
 */
package ZenvaRo.CustomAccessible.Override.Swing;

import ZenvaRo.CustomAccessible.Override.OverridableAccessible;
import ZenvaRo.UiPathTrace;

import javax.accessibility.AccessibleValue;
import javax.swing.JCheckBox;

public class OverridenAccessibleJCheckBox extends OverridableAccessible implements AccessibleValue{

	/**
	 * Stays null when the wrapped object is not a JCheckBox.
	 */
	JCheckBox checkBox;

	public OverridenAccessibleJCheckBox(Object obj) {
		super(obj);
		
		if (obj instanceof JCheckBox){
			checkBox = (JCheckBox) obj;
		} else {
			UiPathTrace.error("OverridenAccessibleJCheckBox: obj is not a JCheckBox");
		}
	}
	
	public Number getCurrentAccessibleValue() {
		if (checkBox.isSelected())
			return new Integer(1);
		else
			return new Integer(0);
	}

	public boolean setCurrentAccessibleValue(Number n) {
		// intValue truncates, so 1.7 becomes 1 and selects the box, and 0.9 becomes 0 and clears
		// it.
		switch (n.intValue()) {
		case 0: 
			checkBox.setSelected(false);
			checkBox.repaint();
			return true;
		case 1: 
			checkBox.setSelected(true);
			checkBox.repaint();
			return true;
		}
		return false;
	}

	public Number getMinimumAccessibleValue() {
		return new Integer(0);
	}

	public Number getMaximumAccessibleValue() {
		return new Integer(1);
	}

}
