/*
 * Numerical value field wrapper that keeps the getText-based behaviour of AccessibleCJField
 * unchanged.
 */
package ZenvaRo.CustomAccessible.CAA;

public class AccessibleCJFieldNumericalValue extends AccessibleCJField {

	public AccessibleCJFieldNumericalValue(Object source) {
		super(source);
	}

}
