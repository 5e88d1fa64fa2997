package ZenvaRo.CustomAccessible.CAA;

/**
 * Multi-line label: a CAA component with no behaviour of its own.
 */
public class AccessibleCJMultiLineLabel extends AccessibleCJComponent {

	/**
	 * The source is passed on unchanged, so every call is answered by AccessibleCJComponent.
	 */
	public AccessibleCJMultiLineLabel(Object source) {
		super(source);
	}

}
