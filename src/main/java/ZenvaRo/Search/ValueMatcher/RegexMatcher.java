/*
 * Scores a string attribute by whether the whole actual value matches a java.util.regex pattern,
 * adding 1.0 or 0.0 to the statistics. The compiled pattern is cached in the instance across
 * calls. SetPattern runs before every match and recompiles only when the stored pattern text, the
 * case flag, or the compiled object changes. Integer attributes are not supported and always fail
 * without a score.
 */
package ZenvaRo.Search.ValueMatcher;

import ZenvaRo.CustomAccessible.ReflectionHelpers;
import ZenvaRo.Search.AttributeValue.NumberAttributeValue;
import ZenvaRo.Search.AttributeValue.StringAttributeValue;
import ZenvaRo.Search.DoubleSummaryStatistics;
import ZenvaRo.UiPathBridgeImpl;
import ZenvaRo.UiPathTrace;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegexMatcher extends ValueMatcher
{
    private boolean caseSensitive = true;
    /**
     * The compiled Pattern, stored as Object; it is null before the first compile and after a
     * compile that failed.
     */
    private Object patternMatcher = null;
    private String patternText = null;
    
    // Constructors
    public RegexMatcher () {}

    // Matches functions
    public boolean Matches (StringAttributeValue value, String attributeValue, DoubleSummaryStatistics matchingPercent)
    {
        // Regular expressions won't be done for Java 3 
        if (UiPathBridgeImpl.theAccessBridge.isRunningOnJDK1_4() == false)
        {
            UiPathTrace.warning ("RegexMatcher: Java 3 detected; regex is not available on this version");
            // This returns false without accepting any score, so the statistics are left
            // unchanged.
            return false;
        }
    
        try 
        {
            if (attributeValue == null)
                attributeValue = "";
            
            // Setup the matching pattern
            SetPattern (value.value, value.caseSensitive);
            
            boolean isValid = false;
            // The matcher is obtained by a reflective call on the cached Pattern; a null result
            // leaves isValid false, so the score is 0.0.
            Object matcher = ReflectionHelpers.callDeclaredMethod (this.patternMatcher, "matcher", new Object[] {attributeValue});
            // Matcher.matches requires the entire value to match, so pattern "ab" does not match
            // "xaby".
            if (matcher != null)
                isValid = ((Matcher)matcher).matches();
            
            double percent = isValid  ? 1.0 : 0.0;
            matchingPercent.Accept(percent);
            return (percent >= value.fuzzyLevel);
        }
        catch (Throwable t)
        {
            UiPathTrace.exception ("RegexMatcher: exception ", t);
            // Any failure here returns false without recording a score.
            return false;   
        }
    }
    
    public boolean Matches (NumberAttributeValue value, Integer attributeValue, DoubleSummaryStatistics matchingPercent)
    {
        UiPathTrace.error ("RegexMatcher not implemented for integer values.");
        return false;
    }

    // Loads the pattern to use
    private void SetPattern (String pattern, boolean isCaseSensitive)
    {
        try
        {
            // If the pattern needs updating, do it
            if (this.patternMatcher == null || this.patternText != pattern || this.caseSensitive != isCaseSensitive)
            {
                // The text and case flag are stored before compiling, so the next call compares
                // against them even if this compile throws.
                this.patternText = pattern;
                this.caseSensitive = isCaseSensitive;
    
                // When compilation throws, the catch below drops the old compiled pattern, so the
                // new pattern matches nothing rather than matching by the old one.
                this.patternMatcher = Pattern.compile (pattern, isCaseSensitive == true ? 0 : Pattern.CASE_INSENSITIVE);
           }
        }
        catch (Throwable t)
        {
            UiPathTrace.exception ("RegexMatcher: exception ", t);
            this.patternMatcher = null;
        }
    }

}
