/*
 * Date variant of the filled field wrapper that adds nothing to its behaviour.
 */
package ZenvaRo.CustomAccessible.CAA;

public class AccessibleCJFieldFilledDate extends AccessibleCJFieldFilled {

	public AccessibleCJFieldFilledDate(Object source) {
		super(source);
	}

}
