package ZenvaRo.Search.AttributeValue;

import ZenvaRo.Search.DoubleSummaryStatistics;
import ZenvaRo.Search.ValueMatcher.FuzzyMatcher;
import ZenvaRo.Search.ValueMatcher.NormalMatcher;
import ZenvaRo.Search.ValueMatcher.RegexMatcher;

public class StringAttributeValue extends AttributeValue
{
	public boolean caseSensitive = true;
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
        if (matchingType == 2)
        {
            matcher = new RegexMatcher();
        }
        else if (matchingType == 3
        		|| matchingType == 4)
        {
            matcher = new FuzzyMatcher();
        }
        else
        {
            matcher = new NormalMatcher();
        }		
	}
}
