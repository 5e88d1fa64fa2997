// Stand-in for the CAA check box, written from the bridge's CAA check box accessible's calls (getLabel, getState, setState, processActionEvent).
package com.fujitsu.caa;

import java.awt.AWTEventMulticaster;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class CJCheckbox extends CJComponent
{
    private final String label;
    private boolean state;
    private ActionListener actionListener;

    public CJCheckbox(String label, boolean state)
    {
        this.label = label;
        this.state = state;
    }

    public String getLabel()
    {
        return label;
    }

    public boolean getState()
    {
        return state;
    }

    /** Changes the state without telling the listeners. */
    public void setState(boolean state)
    {
        this.state = state;
        repaint();
    }

    public void addActionListener(ActionListener l)
    {
        actionListener = AWTEventMulticaster.add(actionListener, l);
    }

    protected void processActionEvent(ActionEvent e)
    {
        if (actionListener != null)
            actionListener.actionPerformed(e);
    }

    public void paint(Graphics g)
    {
        int y = (getHeight() - 12) / 2;
        g.drawRect(2, y, 12, 12);
        if (state)
            g.fillRect(5, y + 3, 7, 7);
        g.drawString(label, 20, y + 11);
    }
}
