package ZenvaRo.CustomAccessible.NetPhantom;

import ZenvaRo.CustomAccessible.AccessibleCustomComponent;

/**
 * Multi-line label; all behaviour comes from the custom base class.
 */
public class AccessiblePJMuLineLabel extends AccessibleCustomComponent {

	/**
	 * The label text comes from AccessibleCustomComponent, as it does for any component.
	 */
	public AccessiblePJMuLineLabel(Object source) {
		super(source);
	}

}
