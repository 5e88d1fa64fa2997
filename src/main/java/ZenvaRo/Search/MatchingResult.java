/*
 * Pairs a success flag with the score summary that a match produced.
 */
package ZenvaRo.Search;

public class MatchingResult
{
    public boolean success = false;

    public DoubleSummaryStatistics matchingScore;

    public MatchingResult(boolean success, DoubleSummaryStatistics score)
    {
        this.success = success;
        this.matchingScore = score;
    }
}
