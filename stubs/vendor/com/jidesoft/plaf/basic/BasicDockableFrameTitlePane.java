// Stand-in for the JIDE dockable frame title pane, written from the bridge's calls (a container with the title and a hide button).
package com.jidesoft.plaf.basic;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;

public class BasicDockableFrameTitlePane extends JComponent
{
    public BasicDockableFrameTitlePane(String title)
    {
        setLayout(new BorderLayout());
        add(new JLabel(title), BorderLayout.CENTER);
        JButton hide = new JButton("Hide");
        hide.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                getParent().setVisible(false);
            }
        });
        add(hide, BorderLayout.EAST);
    }
}
