/*
 * Text search attribute that also carries case sensitivity. Its constructor picks a regex, fuzzy
 * or normal matcher from the matching type, and Matches hands the text to compare to that matcher.
 */
package ZenvaRo.Search.AttributeValue;

import ZenvaRo.Search.DoubleSummaryStatistics;
import ZenvaRo.Search.MatchingType;
import ZenvaRo.Search.ValueMatcher.FuzzyMatcher;
import ZenvaRo.Search.ValueMatcher.NormalMatcher;
import ZenvaRo.Search.ValueMatcher.RegexMatcher;

public class StringAttributeValue extends AttributeValue
{
	public boolean caseSensitive = true;
	/**
	 * Both initializers run after the base constructor and are then overwritten by the constructor
	 * arguments, so value holds whatever was passed, null included.
	 */
	public String value = "";

	public StringAttributeValue(boolean caseSensitive, int matchingType, String value, double fuzzyLevel)
	{
		super(matchingType, fuzzyLevel);
		this.value = value;
		this.caseSensitive = caseSensitive;
	}

    public boolean Matches(String valueToMatch, DoubleSummaryStatistics distanceData)
	{
        return matcher.Matches(this, valueToMatch, distanceData);
    }

	@Override
	public void InitializeMatcher(int matchingType) {
        if (matchingType == MatchingType.REGEX)
        {
            matcher = new RegexMatcher();
        }
        else if (matchingType == MatchingType.FUZZY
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
