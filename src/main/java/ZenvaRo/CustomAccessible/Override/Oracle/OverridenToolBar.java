/*
 * Presents a toolbar's private _items array as its accessible children, one per entry in array
 * order. Each child is a wrapper that reports this toolbar as its parent and its array position as
 * its index. The wrapper holds the item's component when that component is Accessible, and
 * otherwise the item object itself. A child's name comes from the base accessible name and falls
 * back to the item's help text when that name is missing or empty.
 */
package ZenvaRo.CustomAccessible.Override.Oracle;

import ZenvaRo.CustomAccessible.Override.OverridableAccessible;
import ZenvaRo.CustomAccessible.ReflectionHelpers;
import ZenvaRo.UiPathTrace;

import java.awt.Component;

import javax.accessibility.Accessible;

public class OverridenToolBar extends OverridableAccessible {
	public OverridenToolBar(Object source) {
		super(source);
	}

	private Object[] getItems() {
		Object o = ReflectionHelpers.getDeclaredField(source, "_items");
		// Any field value that is not an object array, including null, counts as no items.
		if (o instanceof Object[])
			return (Object[]) o;
		return null;
	}

	@Override
	public int getAccessibleChildrenCount() {
		// the items, as getAccessibleChild gives them
		Object[] items = getItems();
		return items != null ? items.length : 0;
	}

	@Override
	public Accessible getAccessibleChild(int index) {
		Object[] items = getItems();
		if (items != null && index >= 0 && index < items.length) {
			Component item = null;
			try {
				// A failed call, or a result that is not a Component, is caught and logged, which
				// leaves item null so the raw entry is wrapped below.
				item = (Component) ReflectionHelpers.callDeclaredMethod(items[index], "getComponent");
			} catch (Exception e) {
				UiPathTrace.exception("OverridenToolBar getAccessibleChild", e);
			}
			if (item instanceof Accessible)
				return new OverridenToolBarItem(this, item, index);

			return new OverridenToolBarItem(this, items[index], index);
		} else {
			return null;
		}
	}

	protected static class OverridenToolBarItem extends OverridableAccessible {
		int indexInParent;

		private final OverridenToolBar bar;

		public OverridenToolBarItem(OverridenToolBar bar, Object source, int indexInParent) {
			super(source);
			this.bar = bar;
			this.indexInParent = indexInParent;
		}

		@Override
		public String getAccessibleName() {
			// an item without an accessible component has no base context to ask
			String accessibleName = baseAccessibleContext != null ? super.getAccessibleName() : null;
			if (accessibleName == null || accessibleName.length() == 0) {
				try {
					Object helpText = ReflectionHelpers.callDeclaredMethod(source, "getHelpText");
					if (helpText != null)
						accessibleName = (String) helpText;
				} catch (Exception e) {
					UiPathTrace.exception("OverridenToolBarItem getAccessibleName", e);
				}
			}

			return accessibleName;
		}

		@Override
        public int getAccessibleIndexInParent() {
            return indexInParent;
        }

        @Override
        public Accessible getAccessibleParent() {
            return bar;
        }


        /**
         * Equality compares the class, the index and the toolbar; hashCode follows the index and
         * the toolbar's source.
         */
        @Override
		public boolean equals(Object obj) {
	        if (obj == null) {
	            return false;
	        }
	        if (getClass() != obj.getClass()) {
	            return false;
	        }
	        OverridenToolBarItem other = (OverridenToolBarItem) obj;
	        if (indexInParent != other.indexInParent || !bar.equals(other.bar)) {
	            return false;
	        }
	        return true;
	    }

        @Override
        public int hashCode() {
            // Built from the index and the toolbar's source; for example, index 2 gives 62 plus
            // that source's hash.
            return 31 * indexInParent + bar.getSource().hashCode();
        }
	}
}
