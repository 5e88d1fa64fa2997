/*
 * Scores an attribute by exact or wildcard equality. Each check adds 1.0 or 0.0 to the statistics
 * and passes when that score reaches the attribute's fuzzy level.
 */
package ZenvaRo.Search.ValueMatcher;

import ZenvaRo.Search.AttributeValue.NumberAttributeValue;
import ZenvaRo.Search.AttributeValue.StringAttributeValue;
import ZenvaRo.Search.DoubleSummaryStatistics;
import ZenvaRo.Wildcard;

public class NormalMatcher extends ValueMatcher
{
    // Constructors
    public NormalMatcher () {}

    public boolean Matches (StringAttributeValue attrValue,  String value, DoubleSummaryStatistics matchingPercent)
    {
        // A null actual value is treated as empty, so a pattern that accepts an empty string still
        // matches.
        if (value == null)
            value = "";
        
        String predValue = attrValue.value;
        // Both sides are lowercased so that case differences alone never cause a miss.
        if (attrValue.caseSensitive == false)
        {
            predValue = attrValue.value.toLowerCase();

            value = value.toLowerCase();
        }
        
        double percent = 0.0;
        if (Wildcard.equalsOrMatch (value, predValue))
            percent = 1.0;

        matchingPercent.Accept(percent);
        // The score is only 0.0 or 1.0, so a fuzzy level of 0.5 requires a real match, while a
        // level of 0 or below passes even a miss.
        return (percent >= attrValue.fuzzyLevel); 
    }
    
    public boolean Matches (NumberAttributeValue value, Integer attributeValue, DoubleSummaryStatistics matchingPercent)
    {
        boolean isValid = false;
        // A null actual value leaves isValid false and scores 0.0.
        if (attributeValue != null)
        {
            isValid = (value.value == attributeValue.intValue());
        }
        
        double percent = isValid == false ? 0.0 : 1.0;
        matchingPercent.Accept(percent);
        return (percent >= value.fuzzyLevel);
    }

}
