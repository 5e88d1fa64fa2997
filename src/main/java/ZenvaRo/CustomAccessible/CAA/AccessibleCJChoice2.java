/*
 * Combo-box wrapper that keeps all AccessibleCJChoice behaviour unchanged.
 */
package ZenvaRo.CustomAccessible.CAA;

public class AccessibleCJChoice2 extends AccessibleCJChoice
{
	public AccessibleCJChoice2(Object source)
	{
		super(source);
	}
}
