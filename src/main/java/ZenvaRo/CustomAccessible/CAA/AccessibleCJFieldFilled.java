/*
 * Filled text field wrapper that keeps all combined-text field behaviour unchanged.
 */
package ZenvaRo.CustomAccessible.CAA;

public class AccessibleCJFieldFilled extends AccessibleCJFieldComponent {

	public AccessibleCJFieldFilled(Object source) {
		super(source);
	}

}
