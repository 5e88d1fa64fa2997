/*
 * Converts points and rectangles between screen coordinates and the coordinates of a Java UI
 * scaled through the java2d UI scale system properties. Each conversion calls getScalingFactor,
 * which first refreshes the static screen DPI fields from the toolkit and then parses the
 * properties, dividing each configured value by the same measure of the current screen. The point
 * and rectangle helpers divide to move into app space and multiply to move out of it, changing the
 * passed objects in place. The text-info helper applies the outward conversion to a text rectangle
 * and to its character rectangles.
 */
package ZenvaRo.Utils;

import ZenvaRo.JavaTextInfo;
import ZenvaRo.UiPathBridgeImpl;
import ZenvaRo.UiPathTrace;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;

public class ScalingUtils {
    private static final String SUN_JAVA2D_UI_SCALE = "sun.java2d.uiScale";
    private static final String SUN_JAVA2D_UI_SCALE_ENABLED = "sun.java2d.uiScale.enabled";
    private static final String SUN_JAVA2D_WIN_UI_SCALE_X = "sun.java2d.win.uiScaleX";
    private static final String SUN_JAVA2D_WIN_UI_SCALE_Y = "sun.java2d.win.uiScaleY";
    /**
     * Baseline of an unscaled screen: 96 DPI corresponds to factor 1.0 and to 100 percent.
     */
    private static final double NORMAL_SCALE_FACTOR = 1.0f;
    private static final double NORMAL_DPI = 96.f;
    private static final double NORMAL_SCREEN_RESOLUTION = 100.f;

    /**
     * Screen measures written only by updateScreenScale and read by parseScalingFactorString. They
     * stay 0.0 until the first refresh, so parsing must follow updateScreenScale, as
     * getScalingFactor does.
     */
    private static double SCREEN_DPI;
    private static double SCREEN_SCALE_FACTOR;
    private static double SCREEN_RESOLUTION;

    // support for scaling factor and inverse scaling factor
    // page     = 100
    // dpi      = NORMAL_DPI
    // scalefactor = NORMAL_SCALE_FACTOR = 100/100

    /*
    page:           100     125     150
    dpi:            96      120     144
    scale factor:   1.0     1.25    1.50
    inverse scale:  1.0     0.8     0.67
     */

    // parse a "150%", "144dpi" or "1.5" setting and divide it by the matching value of the current screen

    private static double parseScalingFactorString(String javaScalingFactorStr)
    {
        double scalingFactor;

        //default scaling factor
        if(javaScalingFactorStr == null || javaScalingFactorStr.length() == 0)
            return 1.0;

        // On a 96 DPI screen "150%" gives 150/100, "144dpi" gives 144/96 and "1.5" gives 1.5/1.0,
        // all 1.5; on a 144 DPI screen the same three settings all give 1.0.
        if (javaScalingFactorStr.endsWith("%"))
        {
            javaScalingFactorStr = javaScalingFactorStr.substring(0, javaScalingFactorStr.length() - 1);
            Double scalingFactorObj = null;
            try
            {
                scalingFactorObj = Double.valueOf(javaScalingFactorStr);
            }
            catch (NumberFormatException e)
            {
                // A value that isn't a number is logged and treated as no scaling.
                UiPathTrace.exception("Param " + SUN_JAVA2D_UI_SCALE + " is misconfigured", e);
                return 1.0; // default scaling factor
            }
            if (scalingFactorObj == null)
                return 1.0;
            scalingFactor = scalingFactorObj.doubleValue() / SCREEN_RESOLUTION;
        } else if (javaScalingFactorStr.endsWith("dpi"))
        {
            // Drops the three-character "dpi" suffix before parsing the number.
            javaScalingFactorStr = javaScalingFactorStr.substring(0, javaScalingFactorStr.length() - 3);
            Double scalingFactorObj = null;
            try
            {
                scalingFactorObj = Double.valueOf(javaScalingFactorStr);
            }
            catch (NumberFormatException e)
            {
                UiPathTrace.exception("Param " + SUN_JAVA2D_UI_SCALE + " is misconfigured", e);
                return 1.0; // default scaling factor
            }
            if (scalingFactorObj == null)
                return 1.0;
            scalingFactor = scalingFactorObj.doubleValue() / SCREEN_DPI;
        } else
        {
            Double scalingFactorObj = null;
            try
            {
                scalingFactorObj = Double.valueOf(javaScalingFactorStr);
            }
            catch (NumberFormatException e)
            {
                UiPathTrace.exception("Param " + SUN_JAVA2D_UI_SCALE + " is misconfigured", e);
                return 1.0; // default scaling factor
            }
            if (scalingFactorObj == null)
                return 1.0;
            scalingFactor = scalingFactorObj.doubleValue() / SCREEN_SCALE_FACTOR;
        }

        return scalingFactor;
    }

    // get the scaling factor from the java2d UI scale properties
    private static ScalingFactor getScalingFactor()
    {
        // When the bridge's isRunningOnJDK1_9 check is false, no scaling is applied.
        if (UiPathBridgeImpl.theAccessBridge.isRunningOnJDK1_9())
        {
            String javaScalingFactor = System.getProperty(SUN_JAVA2D_UI_SCALE_ENABLED);
            // An absent enabled property counts as enabled; any value other than exactly "true"
            // turns scaling off.
            if (javaScalingFactor != null && !javaScalingFactor.equals("true"))
            {
                return new ScalingFactor(1.0, 1.0);
            }

            // Must run before any parse so the divisors reflect the current screen.
            updateScreenScale();

            javaScalingFactor = System.getProperty(SUN_JAVA2D_UI_SCALE);
            double scalingFactor = parseScalingFactorString(javaScalingFactor);
            String win_scalingFactorX = System.getProperty(SUN_JAVA2D_WIN_UI_SCALE_X);
            String win_scalingFactorY = System.getProperty(SUN_JAVA2D_WIN_UI_SCALE_Y);

            // The Windows per-axis values replace the general one only when both are non-empty; if
            // just one is set, the general value is used for both axes.
            if (win_scalingFactorX != null && win_scalingFactorX.length() > 0 && win_scalingFactorY != null && win_scalingFactorY.length() > 0)
            {
                double scalingFactorX = parseScalingFactorString(win_scalingFactorX);
                double scalingFactorY = parseScalingFactorString(win_scalingFactorY);
                return new ScalingFactor(scalingFactorX, scalingFactorY);
            } else
            {
                return new ScalingFactor(scalingFactor, scalingFactor);
            }
        } else
        {
            return new ScalingFactor(1.0, 1.0);
        }
    }

    // transformations
    public static void translatePointToAppSpace(Point point)
    {
        if(point == null)
            return;

        ScalingFactor sf = getScalingFactor();

        // Dividing and casting truncates toward zero: at factor 1.5 a screen x of 301 becomes 200.
        point.x = (int) (point.x / sf.scalingFactorX);
        point.y = (int) (point.y / sf.scalingFactorY);
    }

    public static void translateRectangleToAppSpace(Rectangle rect)
    {
        if(rect == null)
            return;

        ScalingFactor sf = getScalingFactor();

        rect.x = (int) (rect.x / sf.scalingFactorX);
        rect.y = (int) (rect.y / sf.scalingFactorY);
        rect.width = (int) (rect.width / sf.scalingFactorX);
        rect.height = (int) (rect.height / sf.scalingFactorY);
    }

    public static void translateRectangleOutsideAppSpace(Rectangle rect)
    {
        if(rect == null)
            return;

        ScalingFactor sf = getScalingFactor();

        // Multiplying reverses translateRectangleToAppSpace only up to truncation: 301 goes in as
        // 200 and comes back as 300.
        rect.x = (int) (rect.x * sf.scalingFactorX);
        rect.y = (int) (rect.y * sf.scalingFactorY);
        rect.width = (int) (rect.width * sf.scalingFactorX);
        rect.height = (int) (rect.height * sf.scalingFactorY);
    }

    public static void translateOutsideAppSpace(JavaTextInfo textInfo)
    {
        if(textInfo == null)
            return;

        // Only the object's rectangles are rescaled in place; null character entries are skipped.
        if(textInfo.rect != null)
            ScalingUtils.translateRectangleOutsideAppSpace(textInfo.rect);

        if(textInfo.charsRect != null)
        {
            for(int i=0; i<textInfo.charsRect.length; i++)
                if(textInfo.charsRect[i] != null)
                    ScalingUtils.translateRectangleOutsideAppSpace(textInfo.charsRect[i]);
        }
    }

    // get screen DPI and update the screen scaling factor
    private static void updateScreenScale()
    {
        // A 120 DPI screen, for example, gives scale factor 1.25 and resolution 125.
        SCREEN_DPI = Toolkit.getDefaultToolkit().getScreenResolution();
        SCREEN_SCALE_FACTOR = NORMAL_SCALE_FACTOR * SCREEN_DPI / NORMAL_DPI;
        SCREEN_RESOLUTION = NORMAL_SCREEN_RESOLUTION * SCREEN_DPI / NORMAL_DPI;
    }

    //////////////////////////////////////////////////////////////////////////////////
    //helper class for scaling factors
    protected static class ScalingFactor
    {
        /**
         * Public and set by the two-argument constructor; the no-argument one leaves both at 0.0.
         */
        public double scalingFactorX = 0.0;
        public double scalingFactorY = 0.0;

        public ScalingFactor()
        {
        }

        public ScalingFactor(double scalingFactorX, double scalingFactorY)
        {
            this.scalingFactorX = scalingFactorX;
            this.scalingFactorY = scalingFactorY;
        }
    }
}
