// Stand-in for the CAA button, written from the bridge's CAA button accessible's calls (getLabel, getActionCommand, processActionEvent).
package com.fujitsu.caa;

import java.awt.AWTEventMulticaster;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class CJButton extends CJComponent
{
    private final String label;
    private final String actionCommand;
    private ActionListener actionListener;

    public CJButton(String label, String actionCommand)
    {
        this.label = label;
        this.actionCommand = actionCommand;
    }

    public String getLabel()
    {
        return label;
    }

    public String getActionCommand()
    {
        return actionCommand;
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
        g.drawRoundRect(0, 0, getWidth() - 1, getHeight() - 1, 6, 6);
        g.drawString(label, 6, getHeight() - 6);
    }
}
