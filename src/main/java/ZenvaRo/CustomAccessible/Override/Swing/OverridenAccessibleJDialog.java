/*
 * Keeps a typed reference to the wrapped dialog when it is a JDialog and logs an error otherwise.
 * It adds no behavior beyond the base wrapper.
 */
package ZenvaRo.CustomAccessible.Override.Swing;

import ZenvaRo.CustomAccessible.Override.OverridableAccessible;
import ZenvaRo.UiPathTrace;

import javax.swing.JDialog;

public class OverridenAccessibleJDialog extends OverridableAccessible {
	JDialog dialog = null;
	
	public OverridenAccessibleJDialog (Object obj) {
		super(obj);
		if (obj instanceof JDialog) {
			dialog = (JDialog) obj;
		}
		else {
			UiPathTrace.error("OverridenAccessibleJDialog: obj is not javax.swing.JDialog");
		}
	}
}
