// Stand-in for the CAA field, written from the bridge's CAA field accessible's calls (getCombinedText, setCombinedText, isEditable).
package com.fujitsu.caa;

import java.awt.Graphics;

public class CJFieldComponent extends CJComponent
{
    protected String text;
    private final boolean editable;

    public CJFieldComponent(String text, boolean editable)
    {
        this.text = text;
        this.editable = editable;
    }

    public String getCombinedText()
    {
        return text;
    }

    public void setCombinedText(String text)
    {
        this.text = text;
        repaint();
    }

    public boolean isEditable()
    {
        return editable;
    }

    public void paint(Graphics g)
    {
        g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
        if (text != null)
            g.drawString(text, 4, getHeight() - 5);
    }
}
