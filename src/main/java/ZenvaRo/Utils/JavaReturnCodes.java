/*
 * Integer result codes reporting whether a click succeeded, failed or is unsupported.
 */
package ZenvaRo.Utils;

public class JavaReturnCodes {
    public static final int CLICK_SUCCESS = 1;
    public static final int CLICK_GENERIC_ERROR = 2;
    public static final int CLICK_NOT_SUPPORTED = 3;
}
