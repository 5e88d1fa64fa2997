/*
 * Gives the accessible wrapper of a dockable frame's title pane the PANEL role. All other
 * behaviour comes from AccessibleCustomComponent acting on the source object.
 */
package ZenvaRo.CustomAccessible.Jidesoft;

import ZenvaRo.CustomAccessible.AccessibleCustomComponent;

import javax.accessibility.AccessibleRole;

public class AccessibleBasicDockableFrameTitlePane extends AccessibleCustomComponent {

    public AccessibleBasicDockableFrameTitlePane(Object source) {
        super(source);
    }

    @Override
    public AccessibleRole getAccessibleRole() {
        return AccessibleRole.PANEL;
    }

}
