// Stand-in for the CAA check box that a spread draws in its cells, written from the bridge's CAA check box cell accessible (a CAA check box).
package com.fujitsu.caa;

public class CJCheckboxCell extends CJCheckbox
{
    public CJCheckboxCell(String label)
    {
        super(label, false);
    }
}
