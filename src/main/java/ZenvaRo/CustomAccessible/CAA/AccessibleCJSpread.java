package ZenvaRo.CustomAccessible.CAA;

/**
 * Spread sheet: a CAA container with no behaviour of its own.
 */
public class AccessibleCJSpread extends AccessibleCJContainer {

	/**
	 * Nothing is overridden, so every call is answered by AccessibleCJContainer for this source.
	 */
	public AccessibleCJSpread(Object source) {
		super(source);
	}

}
