/*
 * Uses the inherited single click action as it is, adding nothing.
 */
package ZenvaRo.CustomAccessible.Override.Ssaglobal;

public class OverridenAccessibleShortcutItem extends OverridableAccessibleActionMouseListeners {

    public OverridenAccessibleShortcutItem(Object obj) {
        super(obj);
    }
}
