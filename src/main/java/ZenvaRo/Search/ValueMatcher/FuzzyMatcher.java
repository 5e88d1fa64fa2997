package ZenvaRo.Search.ValueMatcher;

import ZenvaRo.Search.AttributeValue.NumberAttributeValue;
import ZenvaRo.Search.AttributeValue.StringAttributeValue;
import ZenvaRo.Search.DoubleSummaryStatistics;
import ZenvaRo.Utils.StringUtils;

import java.util.Arrays;

/**
 * Scores strings by similarity, and passes when the score reaches the attribute's fuzzyLevel.
 */
public class FuzzyMatcher extends ValueMatcher
{
    // The list of chars to strip off an expression
    static final String TO_REPLACE = "~!@#$%^&*()`;\':\",./<>?";
    
    // Constructors
    public FuzzyMatcher () {}
    
    public boolean Matches (StringAttributeValue attrValue,  String value, DoubleSummaryStatistics matchingPercent)
    {
        // A null value is treated as an empty string, so an empty pattern still matches exactly.
        if (value == null)
            value = "";
        
        double percent = 0.0;
        
        // An exact match is compared before preprocessing, so it is case sensitive. Only an exact
        // match scores 1.0; other scores are capped at 0.999.
        if (attrValue.value.equals (value))
        {
            // If matches exactly, 100%
            percent = 1.0;
        }
        else
        {
            // If not an exact match, check probabilistically
            String modPredValue = this.PreProcess(attrValue.value);
            String modRealValue = this.PreProcess(value);

            // Find the various measures of distance between the strings and match accordingly
            final double LevenshteinRatioWeight = 0.999;
            double LevenshteinRatioPercent = LevenshteinRatio(modPredValue, modRealValue) * LevenshteinRatioWeight;
            
            // Token-sorted similarity is weighted lower, so reordered words can never outscore a
            // plain edit-distance match of the same quality.
            final double TokenSortRatioWeight = 0.95;
            double TokenSortRatioPercent = TokenSortRatio(modPredValue, modRealValue) * TokenSortRatioWeight;
            
            // Example: 0.9 from the edit-distance ratio times 0.999 gives 0.8991, and 1.0 from the
            // token sort times 0.95 gives 0.95. The score is 0.95.
            percent = Math.max(LevenshteinRatioPercent, TokenSortRatioPercent);
        }
        
        matchingPercent.Accept(percent);
        return (percent >= attrValue.fuzzyLevel); 
    }
    
    public boolean Matches (NumberAttributeValue value, Integer attributeValue, DoubleSummaryStatistics matchingPercent)
    {
        double percent = 0.0;
        if (attributeValue != null)
        {
            // Numbers get no partial credit; they score either 1.0 or 0.0 against fuzzyLevel.
            if (value.value == attributeValue.intValue())
                percent = 1.0;
        }
        
        matchingPercent.Accept(percent);
        return (percent >= value.fuzzyLevel);
    
    }
    
    
    // Replaces the listed punctuation chars with spaces, then trims and lowercases
    private String PreProcess (String identifierValue)
    {
        String ret = identifierValue;
        
        for (int i = 0; i < this.TO_REPLACE.length(); i ++)
            ret = ret.replace (this.TO_REPLACE.charAt(i), ' ');
        ret = ret.trim();
        return ret.toLowerCase(); 
    }

    // Returns the Levenshtein edit distance between two strings as an observation ratio
    double LevenshteinRatio (String firstString, String secondString)
    {
        // A substitution costs 2, so the distance never exceeds the combined length. Example:
        // "abc" and "abd" have distance 2 and total length 6, so the ratio is (6-2)/6 = 0.667.
        int lengthOfEvent = firstString.length() + secondString.length();
        int levenshteinMetric = 0;
        levenshteinMetric = LevenshteinEditDistance(firstString, secondString); 
        if (levenshteinMetric < 0)
            return 0.0;
        
        // Two empty strings count as identical.
        if (lengthOfEvent == 0)
            return 1.0;
        else if ((lengthOfEvent - levenshteinMetric) == 0)
            return 0.0;
        return ((double)(lengthOfEvent - levenshteinMetric)) / ((double)lengthOfEvent);
    }

    // Returns the Levenshtein edit distance between two strings
    int LevenshteinEditDistance (String firstString, String secondString)
    {
        char[] firstStringArray, secondStringArray;
        int firstStringLength, secondStringLength;

        // Initialize the strings
        firstStringArray = firstString.toCharArray();
        secondStringArray = secondString.toCharArray();
        firstStringLength = firstString.length();
        secondStringLength = secondString.length();


        // An empty string is as far as the length of the other one
        if (firstStringLength == 0)
            return secondStringLength;
        if (secondStringLength == 0)
            return firstStringLength;

        // Define storage for helper variables
        int i, j, k,cost=0;

        // Initialize matrix
        int[][] matrix = new int[secondStringLength+1][];
        for (k=0; k!=secondStringLength+1; k++)
            matrix[k] = new int[firstStringLength+1];
        for (i = 0; i <= firstStringLength; i++)
            matrix[0][i] = i;
        for (i = 0; i <= secondStringLength; i++)
            matrix[i][0] = i;

        // First phase iteration
        for (i = 1; i <= secondStringLength; i++)
        {
            for (j = 1; j <= firstStringLength; j++)
            {
                // A substitution costs 2, the same as a delete plus an insert. This keeps the
                // ratio in [0,1].
                cost = firstStringArray[j-1] == secondStringArray[i-1] ? 0 : 2;

                k = Math.min(matrix[i][j-1]+1, matrix[i-1][j]+1);
                matrix[i][j] = Math.min(k, matrix[i-1][j-1] + cost);
            }
        }
        return matrix[secondStringLength][firstStringLength];
    }

    // Orders the words of the string in alphabetical order
    String TokenSort (String stringToSort)
    {
        String[] separateWordsArray;
        String workedWord = "";

        // Split all words in string
        separateWordsArray = StringUtils.splitString1_3 (stringToSort, " ");

        // Sort all words alphabetically
        Arrays.sort(separateWordsArray);

        // Reconstruct the string
        for (int i = 0; i < separateWordsArray.length; i++)
        {
            if (i != 0)
                workedWord += " ";

            workedWord += separateWordsArray[i];
        }
        return workedWord;
    }

    // Returns the Levenshtein ratio between two strings after a token sort
    double TokenSortRatio (String firstString, String secondString)
    {
        return this.LevenshteinRatio (this.TokenSort(firstString), this.TokenSort(secondString));
    }

}
