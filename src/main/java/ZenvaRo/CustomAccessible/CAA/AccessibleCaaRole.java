/*
 * Declares two role constants, one for CAA components and one for CAA containers;
 * CustomAccessibleRole makes each display its key in every locale.
 */
package ZenvaRo.CustomAccessible.CAA;

import ZenvaRo.CustomAccessible.CustomAccessibleRole;

/**
 * Roles of the CAA components and containers.
 */
public class AccessibleCaaRole extends CustomAccessibleRole {

	protected AccessibleCaaRole(String key) {
		super(key);
	}

	public static final AccessibleCaaRole CAA_COMPONENT = new AccessibleCaaRole("caa component");
	public static final AccessibleCaaRole CAA_CONTAINER = new AccessibleCaaRole("caa container");
}
