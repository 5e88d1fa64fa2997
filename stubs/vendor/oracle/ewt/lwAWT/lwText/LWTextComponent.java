// Stand-in for the Oracle EWT lightweight text component, written from the bridge's calls (setText, processTextEvent).
package oracle.ewt.lwAWT.lwText;

import java.awt.AWTEventMulticaster;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;

import javax.swing.JTextField;

public class LWTextComponent extends JTextField
{
    private TextListener textListener;

    public LWTextComponent(String text)
    {
        super(text, 10);
    }

    public void addTextListener(TextListener l)
    {
        textListener = AWTEventMulticaster.add(textListener, l);
    }

    protected void processTextEvent(TextEvent e)
    {
        if (textListener != null)
            textListener.textValueChanged(e);
    }
}
