/*
 * Integer search attribute whose matcher is the fuzzy one for the two fuzzy matching types and the
 * normal one for every other type, regex included.
 */
package ZenvaRo.Search.AttributeValue;

import ZenvaRo.Search.DoubleSummaryStatistics;
import ZenvaRo.Search.MatchingType;
import ZenvaRo.Search.ValueMatcher.FuzzyMatcher;
import ZenvaRo.Search.ValueMatcher.NormalMatcher;

public class NumberAttributeValue extends AttributeValue
{
	public int value;

    public NumberAttributeValue(int matchingType, int value, double fuzzyLevel)
	{
        super(matchingType, fuzzyLevel);
        this.value = value;
	}  

    /**
     * Passes itself to the matcher so the matcher can read value and fuzzyLevel. The matcher was
     * already set by the base constructor.
     */
    public boolean Matches(Integer numberToMatch, DoubleSummaryStatistics distanceData) {
        return matcher.Matches(this, numberToMatch, distanceData);
    }

	@Override
	public void InitializeMatcher(int matchingType) {
        if (matchingType == MatchingType.FUZZY
        		|| matchingType == MatchingType.FUZZY_WORDS)
        {
            matcher = new FuzzyMatcher();
        }
        else
        {
            matcher = new NormalMatcher();
        }
	}
}
