// Stand-in for the SSA webtop image button, written from the bridge's calls (mouse events to its listeners).
package com.ssaglobal.webtop.client.widgets;

import java.awt.AWTEventMulticaster;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;

public class ImageButton extends JLabel
{
    private ActionListener actionListener;
    private boolean armed;

    public ImageButton(String text)
    {
        super(text);
        // pressed arms it, released over it fires, as a button does
        addMouseListener(new MouseAdapter()
        {
            public void mousePressed(MouseEvent e)
            {
                armed = true;
            }

            public void mouseReleased(MouseEvent e)
            {
                if (armed && contains(e.getPoint()) && actionListener != null)
                    actionListener.actionPerformed(new ActionEvent(ImageButton.this, ActionEvent.ACTION_PERFORMED, getText()));
                armed = false;
            }
        });
    }

    public void addActionListener(ActionListener l)
    {
        actionListener = AWTEventMulticaster.add(actionListener, l);
    }
}
