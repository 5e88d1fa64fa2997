package ZenvaRo.CustomAccessible.CAA;

import java.util.Locale;

import javax.accessibility.AccessibleRole;

/**
 * Roles of the CAA components and containers.
 */
public class AccessibleCaaRole extends AccessibleRole {

	protected AccessibleCaaRole(String key) {
		super(key);
	}

	@Override
	public String toDisplayString(String s, Locale locale) {
		return key;
	}

	public static final AccessibleCaaRole CAA_COMPONENT = new AccessibleCaaRole("caa component");
	public static final AccessibleCaaRole CAA_CONTAINER = new AccessibleCaaRole("caa container");
}
