package ZenvaRo.CustomAccessible.CAA;

import java.util.Locale;

import javax.accessibility.AccessibleState;

/**
 * The state that marks every CAA component.
 */
public class AccessibleCaaState extends AccessibleState {

	protected AccessibleCaaState(String key) {
		super(key);
	}

	@Override
	public String toDisplayString(String s, Locale locale) {
		return key;
	}

	public static final AccessibleCaaState CAA = new AccessibleCaaState("caa");
}
