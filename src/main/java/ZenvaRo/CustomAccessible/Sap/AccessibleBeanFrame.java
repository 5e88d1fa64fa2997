/*
 * Accessible wrapper for a source object that reports the custom SAP frame role in place of the
 * inherited role.
 */
package ZenvaRo.CustomAccessible.Sap;

import ZenvaRo.CustomAccessible.AccessibleCustomComponent;

import javax.accessibility.AccessibleRole;

public class AccessibleBeanFrame extends AccessibleCustomComponent
{

	public AccessibleBeanFrame(Object source)
	{
		super(source);		
	}


	@Override
	public AccessibleRole getAccessibleRole() 
	{
		return AccessibleSapRole.SAP_FRAME;
	}

}
