package ZenvaRo.CustomAccessible;

import java.util.Locale;

import javax.accessibility.AccessibleState;

/**
 * States that the bridge reports beside those of javax.accessibility, shown by their key in every
 * locale.
 */
public class CustomAccessibleState extends AccessibleState {

	protected CustomAccessibleState(String key) {
		super(key);
	}

	/**
	 * The bundle name and locale are ignored, so every caller sees the key, for example "manages
	 * descendants".
	 */
	@Override
	public String toDisplayString(String s, Locale locale) {
		return key;
	}

	public static final CustomAccessibleState MANAGES_DESCENDANTS = new CustomAccessibleState("manages descendants");
}
