// Stand-in for the Nexaweb rich label, written from the bridge's calls (its accessible text, setText).
package com.nexaweb.client.component.accessible;

import javax.swing.JLabel;

public class AccessibleNRichLabel extends JLabel
{
    /** html text, as a rich label shows it */
    public AccessibleNRichLabel(String html)
    {
        super(html);
    }
}
