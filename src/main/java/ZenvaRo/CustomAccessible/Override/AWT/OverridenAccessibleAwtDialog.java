/*
 * Wraps an AWT Dialog as an overridable accessible, keeping a typed reference and logging an error
 * for any other object; it adds no behaviour beyond the base class.
 */
package ZenvaRo.CustomAccessible.Override.AWT;

import ZenvaRo.CustomAccessible.Override.OverridableAccessible;
import ZenvaRo.UiPathTrace;

import java.awt.Dialog;

public class OverridenAccessibleAwtDialog extends OverridableAccessible {
  Dialog dialog = null;

  public OverridenAccessibleAwtDialog(Object obj) {
    super(obj);
    if (obj instanceof Dialog) {
      dialog = (Dialog) obj;
    } else {
      UiPathTrace.error("OverridenAccessibleAWTDialog: obj is not java.awt.Dialog");
    }
  }
}
