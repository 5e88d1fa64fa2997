// Stand-in for the SSA look and feel's internal frame title pane, written from the bridge's calls (iconButton, maxButton, closeButton).
package com.ssaglobal.laf;

import javax.swing.JInternalFrame;
import javax.swing.plaf.basic.BasicInternalFrameTitlePane;

public class SSAInternalFrameTitlePane extends BasicInternalFrameTitlePane
{
    public SSAInternalFrameTitlePane(JInternalFrame frame)
    {
        super(frame);
    }
}
