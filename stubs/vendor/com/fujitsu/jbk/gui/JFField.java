// Stand-in for the JBK field control, written from the bridge's JBK accessibles' calls (getText, setText, getLength, isEditable).
package com.fujitsu.jbk.gui;

import java.awt.Graphics;

public class JFField extends JFComponent
{
    private String text;
    private final boolean editable;

    public JFField(String text, boolean editable)
    {
        this.text = text;
        this.editable = editable;
    }

    public String getText()
    {
        return text;
    }

    public void setText(String text)
    {
        this.text = text;
        repaint();
    }

    public int getLength()
    {
        return text.length();
    }

    public boolean isEditable()
    {
        return editable;
    }

    public void paint(Graphics g)
    {
        g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
        g.drawString(text, 4, getHeight() - 5);
    }
}
