/*
 * Wraps a workspace source object in the generic custom-component accessibility and adds nothing
 * of its own.
 */
package ZenvaRo.CustomAccessible.ClearStream;

import ZenvaRo.CustomAccessible.AccessibleCustomComponent;

public class AccessibleDefaultWorkspace extends AccessibleCustomComponent {
    public AccessibleDefaultWorkspace(Object source) {
        super(source);
    }
}
