// Stand-in for the ClearStream workspace, written from the bridge's calls (an accessible container).
package com.clearstream.stargate.client.framework.ui.workspace;

import java.awt.BorderLayout;

import javax.swing.JPanel;

public class DefaultWorkspace extends JPanel
{
    public DefaultWorkspace()
    {
        super(new BorderLayout());
    }
}
