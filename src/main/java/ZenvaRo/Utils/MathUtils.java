/*
 * Compares doubles with a relative tolerance of 1e-10, scaled by the larger magnitude.
 */
package ZenvaRo.Utils;

public class MathUtils
{
    private static final double _epsilon = 1e-10;

    public static boolean approximatelyEqual(double a, double b, double epsilon)
    {
        // For example, 1e10 and 1e10+0.5 are equal, since 0.5 <= 1e10*1e-10 = 1.
        return Math.abs(a - b) <= ( (Math.abs(a) > Math.abs(b) ? Math.abs(a) : Math.abs(b) ) * epsilon);
    }

    public static boolean isGreaterEqual(double a, double b)
    {
        return (a > b || approximatelyEqual(a, b, _epsilon));
    }

    public static boolean isGreater(double a, double b)
    {
        return (a > b && !approximatelyEqual(a, b, _epsilon));
    }
}
