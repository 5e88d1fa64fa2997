// Stand-in for the JBK check list's event, written from the bridge's JBK check list accessible, which builds it (source, id, label, state, index).
package com.fujitsu.jbk.gui;

import java.awt.AWTEvent;

public class JFCheckEvent extends AWTEvent
{
    public final String label;
    /** 0 when the item became checked, 1 when it became unchecked. */
    public final int state;
    public final int index;

    public JFCheckEvent(Object source, int id, String label, int state, int index)
    {
        super(source, id);
        this.label = label;
        this.state = state;
        this.index = index;
    }
}
