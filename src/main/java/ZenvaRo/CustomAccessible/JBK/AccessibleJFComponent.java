package ZenvaRo.CustomAccessible.JBK;

import ZenvaRo.CustomAccessible.AccessibleCustomComponent;

/**
 * Base for the JBK wrappers; everything comes from AccessibleCustomComponent. Generic "jf" names
 * lose their trailing digits in AccessibleComponentUtils.FilterCustomComponentName.
 */
public class AccessibleJFComponent extends AccessibleCustomComponent {

    /**
     * Subclasses pass their source straight here, and it reaches AccessibleCustomComponent
     * unchanged.
     */
    public AccessibleJFComponent(Object source) {
        super(source);
    }

}
