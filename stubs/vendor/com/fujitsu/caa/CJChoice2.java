// Stand-in for the CAA second choice, written from the bridge's CAA accessibles, which treat it as a CAA choice.
package com.fujitsu.caa;

public class CJChoice2 extends CJChoice
{
    public CJChoice2(String[] items, boolean editable)
    {
        super(items, editable);
    }
}
