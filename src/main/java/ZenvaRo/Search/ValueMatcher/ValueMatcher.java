package ZenvaRo.Search.ValueMatcher;

import ZenvaRo.Search.AttributeValue.NumberAttributeValue;
import ZenvaRo.Search.AttributeValue.StringAttributeValue;
import ZenvaRo.Search.DoubleSummaryStatistics;

public abstract class ValueMatcher 
{
    /**
     * Matches a string attribute against an actual value, recording a score into the given
     * statistics.
     */
    public abstract boolean Matches (StringAttributeValue value,  String attributeValue, DoubleSummaryStatistics matchingPercent);
    /**
     * Matches an integer attribute against an actual value, which may be null.
     */
    public abstract boolean Matches (NumberAttributeValue value, Integer attributeValue, DoubleSummaryStatistics matchingPercent);

}
