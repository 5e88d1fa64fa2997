// Stand-in for the JBK choice control, written from the bridge's JBK accessibles' calls (items, select, item listeners, isEditable, textField).
package com.fujitsu.jbk.gui;

import java.awt.AWTEventMulticaster;
import java.awt.Graphics;
import java.awt.ItemSelectable;
import java.awt.event.ItemListener;

public class JFChoice extends JFComponent implements ItemSelectable
{
    private final String[] items;
    private int selectedIndex = -1;
    /** The field that shows the selected item. */
    private final JFField textField;
    private ItemListener itemListener;

    public JFChoice(String[] items, boolean editable)
    {
        this.items = items;
        textField = new JFField("", editable);
    }

    public int getItemCount()
    {
        return items.length;
    }

    public String getItem(int index)
    {
        return items[index];
    }

    public int getSelectedIndex()
    {
        return selectedIndex;
    }

    /** Selects the item without telling the listeners, as a program's selection does; -1 selects none. */
    public void select(int index)
    {
        if (index < -1 || index >= items.length)
            throw new IllegalArgumentException("no item " + index);
        selectedIndex = index;
        textField.setText(index < 0 ? "" : items[index]);
        repaint();
    }

    public boolean isEditable()
    {
        return textField.isEditable();
    }

    public void addItemListener(ItemListener l)
    {
        itemListener = AWTEventMulticaster.add(itemListener, l);
    }

    public void removeItemListener(ItemListener l)
    {
        itemListener = AWTEventMulticaster.remove(itemListener, l);
    }

    public ItemListener[] getItemListeners()
    {
        return (ItemListener[]) AWTEventMulticaster.getListeners(itemListener, ItemListener.class);
    }

    public Object[] getSelectedObjects()
    {
        return selectedIndex < 0 ? null : new Object[] {items[selectedIndex]};
    }

    public void paint(Graphics g)
    {
        int h = getHeight();
        textField.setSize(getWidth() - h, h);
        textField.paint(g);
        g.drawRect(getWidth() - h, 0, h - 1, h - 1);
        g.drawLine(getWidth() - h + 4, 6, getWidth() - 4, 6);
    }
}
