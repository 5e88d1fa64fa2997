package ZenvaRo.CustomAccessible;

import java.util.Locale;

import javax.accessibility.AccessibleRole;

/**
 * Roles that the bridge reports beside those of javax.accessibility, shown by their key in every
 * locale.
 */
public class CustomAccessibleRole extends AccessibleRole {

	protected CustomAccessibleRole(String key) {
		super(key);
	}

	/**
	 * The bundle name and locale are ignored, so these roles are never localized and the key
	 * itself is shown.
	 */
	@Override
	public String toDisplayString(String s, Locale locale) {
		return key;
	}

	public static final CustomAccessibleRole TABLE_HEADER = new CustomAccessibleRole("table header");
	public static final CustomAccessibleRole HEADER_CELL = new CustomAccessibleRole("header cell");
}
