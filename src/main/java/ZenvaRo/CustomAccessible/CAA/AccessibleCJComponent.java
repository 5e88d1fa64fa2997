/*
 * Base wrapper for the CAA classes. It reports a CAA_COMPONENT role, adds the CAA state to the
 * inherited state set, and trims trailing digits from the inherited name.
 */
package ZenvaRo.CustomAccessible.CAA;

import ZenvaRo.CustomAccessible.AccessibleCustomComponent;

import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleStateSet;

public class AccessibleCJComponent extends AccessibleCustomComponent {

	public AccessibleCJComponent(Object source) {
		super(source);
	}

	public AccessibleRole getAccessibleRole() {
		return AccessibleCaaRole.CAA_COMPONENT;
	}

	public AccessibleStateSet getAccessibleStateSet() {
		AccessibleStateSet states = super.getAccessibleStateSet();
		states.add(AccessibleCaaState.CAA);
		return states;
	}

	public String getAccessibleName() {
		String name = super.getAccessibleName();
		// For example, "Save12" becomes "Save", and a name made only of digits becomes empty.
		if (name != null) {
			// strip trailing digits from the name
			name = name.replaceAll("\\d*$", "");
		}
		return name;
	}

}
