// Stand-in for the SSA webtop shortcut bar item, written from the bridge's calls (mouse events to its listeners).
package com.ssaglobal.webtop.client.shortcutbar;

import java.awt.AWTEventMulticaster;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;

public class ShortcutItem extends JLabel
{
    private ActionListener actionListener;

    public ShortcutItem(String text)
    {
        super(text);
        addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent e)
            {
                if (actionListener != null)
                    actionListener.actionPerformed(new ActionEvent(ShortcutItem.this, ActionEvent.ACTION_PERFORMED, getText()));
            }
        });
    }

    public void addActionListener(ActionListener l)
    {
        actionListener = AWTEventMulticaster.add(actionListener, l);
    }
}
