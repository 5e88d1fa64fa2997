/*
 * Represents one matched accessible element with its score summary, a tag score, a screen position
 * and identifiers. The summary's average serves as the selector score. setScoreSummary also copies
 * that average into tagScore, while mergeScoreSummary changes only the summary. The no-argument
 * and double constructors draw a new id from ResultIdGenerator, the three-argument constructor
 * takes the id it is given, and the copy constructor reuses the source's id.
 */
package ZenvaRo.Search;

import ZenvaRo.AccessibleUtils.AccessibleComponentUtils;
import ZenvaRo.Search.Unified.Constants.ResultIdGenerator;
import ZenvaRo.UiPathBridgeImpl;
import ZenvaRo.Utils.ScalingUtils;

import java.awt.Rectangle;

import javax.accessibility.AccessibleContext;

public class SearchResult
{
    /**
     * Valid scores lie from FUZZY_MIN to FUZZY_MAX inclusive.
     */
    public static final double FUZZY_MAX = 1.0;
    public static final double FUZZY_MIN = 0.0;

    public AccessibleContext element = null;
    public DoubleSummaryStatistics matchingScore;
    public double tagScore = 0.0;
    public Rectangle position = new Rectangle();
    public long id = 0;
    public long parentId = 0;

    public SearchResult()
    {
        this(FUZZY_MAX);
    }

    /**
     * A score outside that range leaves matchingScore null and tagScore at 0; for example, 1.5 is
     * dropped.
     */
    public SearchResult(double matchingScore)
    {
        this.id = ResultIdGenerator.getNext();

        setMatchingScore(matchingScore);
    }

    public SearchResult(
            AccessibleContext element,
            DoubleSummaryStatistics matchingScore,
            long id)
    {
        this.element = element;
        this.matchingScore = matchingScore;
        this.id = id;
    }

    /**
     * The score summary is copied, so later merges on the copy leave the source unchanged. element
     * and position are shared references. A null source gives default fields and a null summary.
     */
    public SearchResult(SearchResult source)
    {
        if(source != null)
        {
           this.element = source.element;
           this.matchingScore = new DoubleSummaryStatistics(source.matchingScore);
           this.tagScore = source.tagScore;
           this.position = source.position;
           this.id = source.id;
           this.parentId = source.parentId;
        }
    }

    public double getSelectorScore()
    {
        return matchingScore.GetAverage();
    }

    public void updateBeforeSave(boolean shouldGetCoords)
    {
        // If shouldGetCoords is false or element is null, the earlier position is kept. Otherwise
        // the bounds are read at save time and passed to ScalingUtils, whose return value is not
        // used.
        if (shouldGetCoords && element != null)
        {
            position = getAccessibleComponentUtils().getAccessibleBoundsOnScreenFromContext(element);

            ScalingUtils.translateRectangleOutsideAppSpace(position);
        }
    }

    public void setScoreSummary(DoubleSummaryStatistics summary)
    {
        this.matchingScore = summary;
        this.tagScore = this.matchingScore.GetAverage();
    }

    public DoubleSummaryStatistics getScoreSummary()
    {
        return this.matchingScore;
    }

    /**
     * Unlike setScoreSummary, merging does not refresh tagScore, so tagScore keeps the average
     * from the last set call.
     */
    public void mergeScoreSummary(DoubleSummaryStatistics other)
    {
        this.matchingScore.Merge(other);
    }
    
    private UiPathBridgeImpl getAccessBridge()
    {
        return UiPathBridgeImpl.theAccessBridge;
    }

    private AccessibleComponentUtils getAccessibleComponentUtils()
    {
        return getAccessBridge().getAccComponentUtils();
    }

    private void setMatchingScore(double matchingScore)
    {
        if (matchingScore < FUZZY_MIN || matchingScore > FUZZY_MAX)
        {
            return;
        }

        DoubleSummaryStatistics summary = new DoubleSummaryStatistics();
        summary.Accept(matchingScore);

        setScoreSummary(summary);
    }
}
