// Stand-in for the JBK filled (pattern) field, written from the bridge's JBK accessibles' calls (getPattern, parseText, get/setCombinedText, isEditable).
package com.fujitsu.jbk.gui;

import java.awt.Graphics;
import java.util.Vector;

public class JFFieldFilled extends JFComponent
{
    /** An 'X' stands for one character of the text, any other character stands for itself. */
    private final String pattern;
    private String text;
    private final boolean editable;

    public JFFieldFilled(String pattern, String text, boolean editable)
    {
        this.pattern = pattern;
        this.text = text;
        this.editable = editable;
    }

    public String getPattern()
    {
        return pattern;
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

    /** The runs of text in the pattern's 'X' places, or null when the text does not follow the pattern. */
    protected String[] parseText(String text)
    {
        if (text.length() != pattern.length())
            return null;
        Vector parts = new Vector();
        StringBuffer part = new StringBuffer();
        for (int i = 0; i <= pattern.length(); i++)
        {
            if (i < pattern.length() && pattern.charAt(i) == 'X')
                part.append(text.charAt(i));
            else
            {
                if (i < pattern.length() && pattern.charAt(i) != text.charAt(i))
                    return null;
                if (part.length() > 0)
                    parts.add(part.toString());
                part.setLength(0);
            }
        }
        return (String[]) parts.toArray(new String[parts.size()]);
    }

    public void paint(Graphics g)
    {
        g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
        g.drawString(text, 4, getHeight() - 5);
    }
}
