// Stand-in for the JBK text area, written from the bridge's JBK accessibles' calls (getText, setText, getLength, isEditable).
package com.fujitsu.jbk.gui;

import java.awt.Graphics;

public class JFTextArea extends JFContainer
{
    private String text;
    private final boolean editable;

    public JFTextArea(String text, boolean editable)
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
        String[] lines = text.split("\n");
        for (int i = 0; i < lines.length; i++)
            g.drawString(lines[i], 4, 15 * (i + 1));
    }
}
