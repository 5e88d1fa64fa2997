// Stand-in for the JBK text edit, written from the bridge's JBK accessibles' calls (getText, setText, getContentLength, getCaretPosition, isEditable).
package com.fujitsu.jbk.gui;

import java.awt.Graphics;

public class JFTextEdit extends JFComponent
{
    private String text;
    private int caret;
    private final boolean editable;

    public JFTextEdit(String text, boolean editable)
    {
        this.text = text;
        this.editable = editable;
    }

    public String getText()
    {
        return text;
    }

    /** Replaces the text and puts the caret after it. */
    public void setText(String text)
    {
        this.text = text;
        caret = text.length();
        repaint();
    }

    public int getContentLength()
    {
        return text.length();
    }

    public int getCaretPosition()
    {
        return caret;
    }

    public boolean isEditable()
    {
        return editable;
    }

    public void paint(Graphics g)
    {
        g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
        g.drawString(text, 4, getHeight() - 5);
        int x = 4 + g.getFontMetrics().stringWidth(text.substring(0, caret));
        g.drawLine(x, 3, x, getHeight() - 3);
    }
}
