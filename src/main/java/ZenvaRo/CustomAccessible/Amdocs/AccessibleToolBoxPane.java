/*
 * Wraps a source object as an accessible component and adds nothing to AccessibleCustomComponent.
 */
package ZenvaRo.CustomAccessible.Amdocs;

import ZenvaRo.CustomAccessible.AccessibleCustomComponent;

public class AccessibleToolBoxPane extends AccessibleCustomComponent
{
	public AccessibleToolBoxPane(Object source)
	{
		super(source);
	}
}
