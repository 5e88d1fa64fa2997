// Stand-in for the listener of the JBK check list's events, which processCheckEvent tells (written from the bridge's JBK check list accessible).
package com.fujitsu.jbk.gui;

import java.util.EventListener;

public interface JFCheckListener extends EventListener
{
    void checkStateChanged(JFCheckEvent e);
}
