package ZenvaRo.CustomAccessible.CAA;

import ZenvaRo.CustomAccessible.CustomAccessibleState;

/**
 * The state that marks every CAA component.
 */
public class AccessibleCaaState extends CustomAccessibleState {

	protected AccessibleCaaState(String key) {
		super(key);
	}

	/**
	 * It is displayed as its bare key "caa", whatever locale is asked for.
	 */
	public static final AccessibleCaaState CAA = new AccessibleCaaState("caa");
}
