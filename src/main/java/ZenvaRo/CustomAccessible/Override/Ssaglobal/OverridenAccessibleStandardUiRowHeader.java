/*
 * Uses the inherited single click action unchanged and adds nothing.
 */
package ZenvaRo.CustomAccessible.Override.Ssaglobal;

public class OverridenAccessibleStandardUiRowHeader extends OverridableAccessibleActionMouseListeners {

	public OverridenAccessibleStandardUiRowHeader(Object obj) {
		super(obj);
	}

}
