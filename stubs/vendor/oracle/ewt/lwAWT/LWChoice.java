// Stand-in for the Oracle EWT lightweight choice, written from the bridge's calls (_list, getItemCount, select, fireItemEvent).
package oracle.ewt.lwAWT;

import java.awt.AWTEventMulticaster;
import java.awt.BorderLayout;
import java.awt.ItemSelectable;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRole;
import javax.swing.JComponent;
import javax.swing.JList;

public class LWChoice extends JComponent implements Accessible, ItemSelectable
{
    private final JList _list;
    private ItemListener itemListener;

    public LWChoice(Object[] items)
    {
        _list = new JList(items);
        setLayout(new BorderLayout());
        add(_list);
    }

    public int getItemCount()
    {
        return _list.getModel().getSize();
    }

    public void select(int index)
    {
        _list.setSelectedIndex(index);
    }

    protected void fireItemEvent(int index, int stateChange)
    {
        if (itemListener != null)
            itemListener.itemStateChanged(new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, _list.getModel().getElementAt(index), stateChange));
    }

    public Object[] getSelectedObjects()
    {
        return _list.getSelectedValuesList().toArray();
    }

    public void addItemListener(ItemListener l)
    {
        itemListener = AWTEventMulticaster.add(itemListener, l);
    }

    public void removeItemListener(ItemListener l)
    {
        itemListener = AWTEventMulticaster.remove(itemListener, l);
    }

    public AccessibleContext getAccessibleContext()
    {
        if (accessibleContext == null)
            accessibleContext = new AccessibleJComponent()
            {
                public AccessibleRole getAccessibleRole()
                {
                    return AccessibleRole.COMBO_BOX;
                }
            };
        return accessibleContext;
    }
}
