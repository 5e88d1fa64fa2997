/*
 * Adds nothing to AccessibleJFFieldFilled: the constructor passes the source up.
 */
package ZenvaRo.CustomAccessible.JBK;

public class AccessibleJFFieldFilledDate extends AccessibleJFFieldFilled {

    public AccessibleJFFieldFilledDate(Object source) {
        super(source);
    }

}
