// Stand-in for the Amdocs workspace tool box pane, written from the bridge's calls (a container with no accessible context of its own).
package com.amdocs.uif.workspace;

import java.awt.FlowLayout;

import javax.swing.JComponent;

public class ToolBoxPane extends JComponent
{
    public ToolBoxPane(String name)
    {
        setName(name);
        setLayout(new FlowLayout());
    }
}
