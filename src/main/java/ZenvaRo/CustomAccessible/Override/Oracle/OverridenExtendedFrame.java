/*
 * Adds a frame's title bar, found among its direct AWT components, as one extra accessible child
 * after the base children. Every child is wrapped so it reports this frame as its parent and its
 * slot as its index. Requesting focus on the frame also calls the frame's setActive with true
 * through ReflectionHelpers.
 */
package ZenvaRo.CustomAccessible.Override.Oracle;

import ZenvaRo.CustomAccessible.Override.OverridableAccessible;
import ZenvaRo.CustomAccessible.Override.OverridableAccessibleWithComponent;
import ZenvaRo.CustomAccessible.ReflectionHelpers;

import java.awt.Component;
import java.awt.Container;

import javax.accessibility.Accessible;

public class OverridenExtendedFrame extends OverridableAccessibleWithComponent {

    private static final String TITLE_BAR_SIMPLE_CLASS_NAME = "TitleBar";

    public OverridenExtendedFrame(Object source) {
        super(source);
    }

    /**
     * Scans the direct components in order and returns the first Accessible one whose fully
     * qualified class name contains TitleBar anywhere, so a match in a package segment also
     * counts. Returns null when the source is not a container or nothing matches.
     */
    private Accessible getAccessibleTitleBar() {
        if (source instanceof Container) {
            Container cnt = (Container) source;
            Component[] children = cnt.getComponents();
            for (int j = 0; j < children.length; j++) {
                if (children[j] != null) {
                    String className = children[j].getClass().getName();
                    if (children[j] instanceof Accessible && className.indexOf(TITLE_BAR_SIMPLE_CLASS_NAME) >= 0) {
                        return (Accessible) children[j];
                    }
                }
            }
        }
        return null;
    }

    @Override
    public int getAccessibleChildrenCount() {
        Accessible titleBar = getAccessibleTitleBar();
        if (titleBar != null) {
            return super.getAccessibleChildrenCount() + 1;
        }
        return super.getAccessibleChildrenCount();
    }

    @Override
    public Accessible getAccessibleChild(int index) {
        if ((index < 0) || (index >= getAccessibleChildrenCount()))
            return null;
        // With 4 base children and a title bar, indices 0 to 3 wrap base children and index 4
        // wraps the title bar. Index 5 was rejected above.
        if (index < super.getAccessibleChildrenCount()) {
            return new OverridenExtendedFrameChild(this, super.getAccessibleChild(index), index);
        }
        return new OverridenExtendedFrameChild(this, getAccessibleTitleBar(), index);
    }

    public void requestFocus() {
        super.requestFocus();
        // Runs only after the base focus request, so activation follows focus.
        ReflectionHelpers.callDeclaredMethod(source, "setActive", true);
    }

    protected static class OverridenExtendedFrameChild extends OverridableAccessible {
        private final OverridenExtendedFrame frame;
        int index;

        public OverridenExtendedFrameChild(OverridenExtendedFrame frame, Object source, int index) {
            super(source);
            this.frame = frame;
            this.index = index;
        }

        @Override
        public Accessible getAccessibleParent() {
            return frame;
        }

        @Override
        public int getAccessibleIndexInParent() {
            return index;
        }
    }

}
