// Stand-in for the Oracle EWT lightweight button, written from the bridge's calls (click action, help text).
package oracle.ewt.lwAWT;

import javax.swing.JButton;

public class AbstractButton extends JButton
{
    private final String helpText;

    public AbstractButton(String label, String helpText)
    {
        super(label);
        this.helpText = helpText;
    }

    String getHelpText()
    {
        return helpText;
    }
}
