/*
 * Custom accessible role whose display string is its raw key, because the override ignores the
 * resource bundle name and the locale.
 */
package ZenvaRo.CustomAccessible.Sap;

import java.util.Locale;

import javax.accessibility.AccessibleRole;

public class AccessibleSapRole extends AccessibleRole{

	protected AccessibleSapRole(String key) {
		super(key);
	}

	@Override
	public String toDisplayString(String s, Locale locale) 
	{
		return key;
	}
	
	public static final AccessibleSapRole SAP_FRAME = new AccessibleSapRole("SAP Frame");

}
