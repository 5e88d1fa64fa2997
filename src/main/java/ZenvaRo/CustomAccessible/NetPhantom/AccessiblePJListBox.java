package ZenvaRo.CustomAccessible.NetPhantom;

import ZenvaRo.CustomAccessible.AccessibleCustomComponent;

/**
 * List box; all behaviour comes from the custom base class.
 */
public class AccessiblePJListBox extends AccessibleCustomComponent {

	/**
	 * No list selection is added, so AccessibleCustomComponent answers every call.
	 */
	public AccessiblePJListBox(Object source) {
		super(source);
	}

}
