// Stand-in for the CAA date field, written from the bridge's CAA accessibles, which reach it as a CAA field (combined text).
package com.fujitsu.caa;

public class CJFieldFilledDate extends CJFieldComponent
{
    public CJFieldFilledDate(String text, boolean editable)
    {
        super(text, editable);
    }
}
