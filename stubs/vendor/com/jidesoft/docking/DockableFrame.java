// Stand-in for the JIDE dockable frame, written from the bridge's calls (getUI, the UI's getTitlePane).
package com.jidesoft.docking;

import com.jidesoft.plaf.basic.BasicDockableFrameTitlePane;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

public class DockableFrame extends JComponent implements Accessible
{
    private final FrameUI frameUI;

    public DockableFrame(String title, Component content)
    {
        frameUI = new FrameUI(new BasicDockableFrameTitlePane(title));
        setLayout(new BorderLayout());
        add(frameUI.getTitlePane(), BorderLayout.NORTH);
        add(content, BorderLayout.CENTER);
    }

    public FrameUI getUI()
    {
        return frameUI;
    }

    public AccessibleContext getAccessibleContext()
    {
        if (accessibleContext == null)
            accessibleContext = new AccessibleJComponent() {};
        return accessibleContext;
    }

    /** the frame's look, which holds its title pane */
    public static class FrameUI extends ComponentUI
    {
        private final Component titlePane;

        FrameUI(Component titlePane)
        {
            this.titlePane = titlePane;
        }

        public Component getTitlePane()
        {
            return titlePane;
        }
    }
}
