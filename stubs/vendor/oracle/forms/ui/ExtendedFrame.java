// Stand-in for the Oracle Forms frame, written from the bridge's calls (a TitleBar child, setActive).
package oracle.forms.ui;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRole;
import javax.swing.JComponent;
import javax.swing.JLabel;

public class ExtendedFrame extends JComponent implements Accessible
{
    private final Accessible content;
    private boolean active;

    public ExtendedFrame(String title, Component content)
    {
        this.content = (Accessible) content;
        setLayout(new BorderLayout());
        add(new TitleBar(title), BorderLayout.NORTH);
        add(content, BorderLayout.CENTER);
    }

    public boolean isActive()
    {
        return active;
    }

    private void setActive(boolean active)
    {
        this.active = active;
        repaint();
    }

    // the frame's own context reports its content, not its title bar
    public AccessibleContext getAccessibleContext()
    {
        if (accessibleContext == null)
            accessibleContext = new AccessibleJComponent()
            {
                public AccessibleRole getAccessibleRole()
                {
                    return AccessibleRole.INTERNAL_FRAME;
                }

                public int getAccessibleChildrenCount()
                {
                    return 1;
                }

                public Accessible getAccessibleChild(int i)
                {
                    return i == 0 ? content : null;
                }
            };
        return accessibleContext;
    }

    static class TitleBar extends JLabel
    {
        TitleBar(String title)
        {
            super(title);
        }
    }
}
