/*
 * Container variant of the CAA component wrapper that differs only in reporting the CAA_CONTAINER
 * role.
 */
package ZenvaRo.CustomAccessible.CAA;

import javax.accessibility.AccessibleRole;

public class AccessibleCJContainer extends AccessibleCJComponent {

	public AccessibleCJContainer(Object source) {
		super(source);
	}

	public AccessibleRole getAccessibleRole() {
		return AccessibleCaaRole.CAA_CONTAINER;
	}

}
