// Stand-in for the Murex panel, written from the bridge's calls (a container of accessible components).
package murex.ui.components.containers;

import java.awt.LayoutManager;

import javax.swing.JPanel;

public class MPanel extends JPanel
{
    public MPanel(LayoutManager layout)
    {
        super(layout);
    }
}
