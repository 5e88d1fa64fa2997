// Stand-in for the Oracle EWT tool bar, written from the bridge's calls (_items, each item's getComponent and getHelpText).
package oracle.ewt.toolBar;

import java.awt.Component;

import javax.swing.JToolBar;

public class ToolBar extends JToolBar
{
    private Item[] _items = new Item[0];

    public void addItem(Component c)
    {
        addItem(c, null);
    }

    public void addItem(Component c, String helpText)
    {
        Item[] items = new Item[_items.length + 1];
        System.arraycopy(_items, 0, items, 0, _items.length);
        items[_items.length] = new Item(c, helpText);
        _items = items;
        add(c);
    }

    static class Item
    {
        private final Component component;
        private final String helpText;

        Item(Component component, String helpText)
        {
            this.component = component;
            this.helpText = helpText;
        }

        Component getComponent()
        {
            return component;
        }

        String getHelpText()
        {
            return helpText;
        }
    }
}
