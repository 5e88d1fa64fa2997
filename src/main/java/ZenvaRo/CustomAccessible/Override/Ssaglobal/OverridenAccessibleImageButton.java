/*
 * Uses the inherited single click action without any change.
 */
package ZenvaRo.CustomAccessible.Override.Ssaglobal;

public class OverridenAccessibleImageButton extends OverridableAccessibleActionMouseListeners{

	public OverridenAccessibleImageButton(Object obj) {
		super(obj);
	}

}
