// Stand-in for the CAA numerical field, written from the bridge's CAA numerical field accessible's calls (getText, setText, getLength, isEditable).
package com.fujitsu.caa;

public class CJFieldNumericalValue extends CJFieldComponent
{
    public CJFieldNumericalValue(String text, boolean editable)
    {
        super(text, editable);
    }

    public String getText()
    {
        return text;
    }

    public void setText(String text)
    {
        setCombinedText(text);
    }

    public int getLength()
    {
        return text.length();
    }
}
