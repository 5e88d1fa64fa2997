/*
 * Runs each search job of the bridge against a live frame that open builds before every test and
 * close disposes after it. The helpers build the inputs: str and num make attribute values, tag
 * makes an AttributesContainer holding a role, name, state and index, find wraps one
 * PartialSearchRequest for findSelectors, and names joins result names for short assertions. The
 * first group of tests drives the jobs; the second pins down the matcher and option rules they
 * rest on. In that group, matches checks both the boolean result and the average score recorded in
 * a DoubleSummaryStatistics.
 */
package ZenvaRo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import ZenvaRo.Search.AttributeValue.AttributesContainer;
import ZenvaRo.Search.AttributeValue.NumberAttributeValue;
import ZenvaRo.Search.AttributeValue.StringAttributeValue;
import ZenvaRo.Search.DoubleSummaryStatistics;
import ZenvaRo.Search.MatchingType;
import ZenvaRo.Search.SearchResult;
import ZenvaRo.Search.Unified.Constants.FindScope;
import ZenvaRo.Search.Unified.Constants.SearchType;
import ZenvaRo.Search.Unified.FindSelectorsResult;
import ZenvaRo.Search.Unified.PartialSearchRequest;
import ZenvaRo.Search.Unified.SearchOptions;
import ZenvaRo.Search.Unified.UnifiedSearchResult;
import ZenvaRo.Utils.StringUtils;

import java.awt.Rectangle;

import javax.accessibility.AccessibleContext;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The search jobs on a real window: three buttons (the third disabled), a label and the unnamed
 * text field that it names. Attributes are filled as the native caller fills them.
 */
public class SearchJobsTest {

    /**
     * These fields are set up again for every test method, since JUnit makes a new instance for
     * each.
     */
    UiPathBridgeImpl bridge = BridgeTestSupport.bridge();
    JFrame frame;
    int hWnd;
    JPanel panel = new JPanel();
    JButton[] buttons = new JButton[3];
    JTextField field = new JTextField("text", 8);

    @Before
    public void open() throws Exception
    {
        // The labels are "Button 1" to "Button 3", in the order later searches return them.
        for (int i = 0; i < 3; i++)
            panel.add(buttons[i] = new JButton("Button " + (i + 1)));
        // The disabled third button gives the state checks one element without the enabled state.
        buttons[2].setEnabled(false);
        // The label sits just before the field, and its text "Field" is what the search by names
        // looks for.
        panel.add(new JLabel("Field"));
        panel.add(field);
        frame = BridgeTestSupport.show(panel);
        hWnd = BridgeTestSupport.handle(frame);
    }

    @After
    public void close() throws Exception
    {
        BridgeTestSupport.dispose(frame);
    }

    static StringAttributeValue str(int type, String value, double fuzzyLevel)
    {
        // The true first argument makes the match case-sensitive: str("button*") fails on "Button
        // 1", while the same value built with false matches it.
        return new StringAttributeValue(true, type, value, fuzzyLevel);
    }

    static StringAttributeValue str(String value)
    {
        return str(MatchingType.NORMAL, value, 1.0);
    }

    static NumberAttributeValue num(int value)
    {
        return new NumberAttributeValue(MatchingType.NORMAL, value, 1.0);
    }

    static AttributesContainer tag(String role, StringAttributeValue name, StringAttributeValue javaState, int index)
    {
        // The role is always required and every other attribute is left null, meaning it is not
        // tested. An index of 0 means no index, so positions start at 1: tag(..., 2) picks the
        // second match.
        return new AttributesContainer(str(role), name, null, null, null, null, javaState, null, null, null, index == 0 ? null : num(index), false);
    }

    static boolean matches(StringAttributeValue v, String value, double score)
    {
        // Matches adds its score to d, and the average is compared within 1e-4; a failed normal
        // match records 0.0.
        DoubleSummaryStatistics d = new DoubleSummaryStatistics();
        boolean ok = v.Matches(value, d);
        assertEquals(score, d.GetAverage(), 1e-4);
        return ok;
    }

    static String names(SearchResult[] results)
    {
        // Results are joined with commas and no leading comma, so an empty array gives "".
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < results.length; i++)
            sb.append(i == 0 ? "" : ",").append(results[i].element.getAccessibleName());
        return sb.toString();
    }

    UnifiedSearchResult find(AccessibleContext context, SearchOptions options, AttributesContainer[] tags, int timeout, boolean isForMonitoring)
    {
        PartialSearchRequest request = new PartialSearchRequest(tags, options, new DoubleSummaryStatistics(), 0);
        // Without a context the window handle is passed, otherwise 0 with the context. 100 seeds
        // the ids: results get ids above it and below endedWithId.
        return bridge.findSelectors(context == null ? hWnd : 0, context, new PartialSearchRequest[] {request}, 100, timeout, isForMonitoring);
    }

    String findNames(AccessibleContext context, SearchOptions options, AttributesContainer[] tags)
    {
        // Only the first request's results are read, with a timeout of 5000 and no monitoring.
        return names(find(context, options, tags, 5000, false).findSelectorsResults[0].resultsCollection.searchResults);
    }

    static SearchOptions all(int max, int scope, double minScore)
    {
        return new SearchOptions(max, SearchType.FIND_ALL, scope, minScore, true, false, true, false);
    }

    // ---- one test per job ----

    @Test
    public void elementInContainerGivesTheMatchAtTheIndex() throws Exception
    {
        // Index 2 among the matches of "Button*" is the second button.
        assertSame(buttons[1].getAccessibleContext(), bridge.getElementInContainer(hWnd, null, tag("push button", str("Button*"), null, 2), 5000));
        // from a given container only its descendants are searched
        AccessibleContext panelCtx = panel.getAccessibleContext();
        // Given a container and a handle of 0, the search runs from the panel, and the first
        // button comes first.
        assertSame(buttons[0].getAccessibleContext(), bridge.getElementInContainer(0, panelCtx, tag("push button", null, null, 0), 5000));
        // The field is found by "Field", the label's text, together with "JTextField" and
        // "AccessibleJTextField".
        AttributesContainer byNames = new AttributesContainer(null, null, str("Field"), null, null, str("JTextField"), null, str("AccessibleJTextField"), null, null, null, false);
        assertSame(field.getAccessibleContext(), bridge.getElementInContainer(0, panelCtx, byNames, 5000));
        // Index 4 exceeds the three buttons, so nothing is found.
        assertNull(bridge.getElementInContainer(hWnd, null, tag("push button", null, null, 4), 5000));
    }

    @Test
    public void elemCollectionInContainerByScopeWithPositions() throws Exception
    {
        SearchResult[] r = bridge.getElemCollectionInContainerEx(FindScope.FIND_DESCENDANTS, hWnd, null, tag("push button", null, null, 0), 10, 5000);
        assertEquals("Button 1,Button 2,Button 3", names(r));
        for (int i = 0; i < 3; i++)
        {
            // The Ex variant gives each result's screen rectangle, which must equal the button's
            // screen location and size.
            assertEquals(new Rectangle(buttons[i].getLocationOnScreen(), buttons[i].getSize()), r[i].position);
            assertEquals(1.0, r[i].getSelectorScore(), 0);
        }
        // invalid parameters give null
        assertNull(bridge.getElemCollectionInContainerEx(FindScope.FIND_DESCENDANTS, hWnd, null, null, 10, 5000));
        // FIND_CHILDREN tests the container's children only: none of the window's children is a button
        assertEquals(0, bridge.getElemCollectionInContainer(FindScope.FIND_CHILDREN, 0, frame.getAccessibleContext(), tag("push button", null, null, 0), 10, 5000).length);
        // The panel's direct children include all three buttons; the label and the field do not
        // match the role.
        assertEquals(3, bridge.getElemCollectionInContainer(FindScope.FIND_CHILDREN, 0, panel.getAccessibleContext(), tag("push button", null, null, 0), 10, 5000).length);
    }

    @Test
    public void checkJStateOfRealElements() throws Exception
    {
        String enabled = bridge.getElemState(hWnd, buttons[0].getAccessibleContext());
        String disabled = bridge.getElemState(hWnd, buttons[2].getAccessibleContext());
        // The parsed state list tolerates mixed case and a space after the comma.
        assertTrue(bridge.checkJState(enabled, StringUtils.parseJState("Enabled, focusable")));
        // The disabled button lacks "enabled", so one missing required state fails the whole
        // check.
        assertFalse(bridge.checkJState(disabled, StringUtils.parseJState("enabled,focusable")));
        assertTrue(bridge.checkJState(disabled, StringUtils.parseJState("focusable")));
        // no required state always matches; a missing state string never does
        assertTrue(bridge.checkJState(disabled, StringUtils.parseJState("")));
        assertFalse(bridge.checkJState(null, StringUtils.parseJState("enabled")));
        // as the searches use it
        SearchResult[] r = bridge.getElemCollectionInContainer(FindScope.FIND_DESCENDANTS, hWnd, null, tag("push button", null, str("enabled"), 0), 10, 5000);
        assertEquals("Button 1,Button 2", names(r));
    }

    @Test
    public void findSelectorsFollowsTheTagPath() throws Exception
    {
        SearchOptions options = all(10, FindScope.FIND_DESCENDANTS, 0.0);
        // This asks for the matches of the earlier tags to be returned as ancestors.
        options.requestedAncestors = true;
        UnifiedSearchResult u = find(null, options, new AttributesContainer[] {tag("panel", null, null, 0), tag("push button", null, null, 0)}, 5000, false);
        FindSelectorsResult f = u.findSelectorsResults[0];
        assertNull(f.searchError);
        assertEquals("Button 1,Button 2,Button 3", names(f.resultsCollection.searchResults));
        // the content pane and the panel match the first tag
        assertEquals(2, f.ancestors[0].searchResults.length);
        for (int i = 0; i < 3; i++)
        {
            SearchResult s = f.resultsCollection.searchResults[i];
            assertEquals(new Rectangle(buttons[i].getLocationOnScreen(), buttons[i].getSize()), s.position);
            // Every result id lies between the seed 100 and the id the search ended with.
            assertTrue(s.id > 100 && s.id < u.endedWithId);
            // Each button's parent id is the id of one of the two panel matches.
            assertTrue(s.parentId == f.ancestors[0].searchResults[0].id || s.parentId == f.ancestors[0].searchResults[1].id);
        }
    }

    // ---- the rules that they rest on ----

    @Test
    public void normalMatcherWildcardsCaseAndEmptyValue()
    {
        // "?" stands for one character and "*" for any run of characters.
        assertTrue(matches(str("Butt?n*"), "Button 1", 1.0));
        assertFalse(matches(str("button*"), "Button 1", 0.0));
        assertTrue(matches(new StringAttributeValue(false, MatchingType.NORMAL, "button*", 1.0), "Button 1", 1.0));
        // The backslash makes the star literal, so only "a*" matches.
        assertTrue(matches(str("a\\*"), "a*", 1.0));
        assertFalse(matches(str("a\\*"), "ab", 0.0));
        // An empty pattern matches a missing value with a full score, but not a non-empty one.
        assertTrue(matches(str(""), null, 1.0));
        assertFalse(matches(str(""), "x", 0.0));
        DoubleSummaryStatistics d = new DoubleSummaryStatistics();
        // Numbers match only when equal, and a null value never matches.
        assertTrue(num(3).Matches(new Integer(3), d));
        assertFalse(num(3).Matches(new Integer(4), d));
        assertFalse(num(3).Matches(null, d));
    }

    @Test
    public void regexMatcherMatchesTheWholeValue()
    {
        assertTrue(matches(str(MatchingType.REGEX, "Butt.n [0-9]", 1.0), "Button 1", 1.0));
        // The pattern must cover the whole value, so the extra digit in "Button 12" fails.
        assertFalse(matches(str(MatchingType.REGEX, "Butt.n [0-9]", 1.0), "Button 12", 0.0));
        assertTrue(matches(new StringAttributeValue(false, MatchingType.REGEX, "butt.n [0-9]", 1.0), "Button 1", 1.0));
        // a pattern that does not compile matches nothing, not by the pattern before it
        StringAttributeValue changed = str(MatchingType.REGEX, "Butt.n [0-9]", 1.0);
        assertTrue(matches(changed, "Button 1", 1.0));
        // After a match the value is changed to a pattern with an unclosed bracket; the next match
        // must follow the new value and fail with 0.0.
        changed.value = "Butt.n [0-9";
        assertFalse(matches(changed, "Button 1", 0.0));
    }

    @Test
    public void fuzzyMatchersScoreAgainstTheFuzzyLevel()
    {
        // one insertion in 15 characters: 14/15 * 0.999
        assertTrue(matches(str(MatchingType.FUZZY, "Buton 1", 0.8), "Button 1", 0.9324));
        // The score is the same 0.9324 as above; only the threshold changes, and 0.9324 is below
        // 0.95.
        assertFalse(matches(str(MatchingType.FUZZY, "Buton 1", 0.95), "Button 1", 0.9324));
        // "Cancel" scores 0.153692, below the 0.8 level.
        assertFalse(matches(str(MatchingType.FUZZY, "Buton 1", 0.8), "Cancel", 0.153692));
        // reordered words score 0.95, only an exact value 1.0
        assertTrue(matches(str(MatchingType.FUZZY_WORDS, "1 Button", 0.9), "Button 1", 0.95));
        assertTrue(matches(str(MatchingType.FUZZY_WORDS, "Button 1", 1.0), "Button 1", 1.0));
        // A fuzzy number with level 0.5 still fails when 3 is compared with 4.
        assertFalse(new NumberAttributeValue(MatchingType.FUZZY, 3, 0.5).Matches(new Integer(4), new DoubleSummaryStatistics()));
    }

    @Test
    public void fuzzyScoresRankedLimitedAndCutByTheMinimum() throws Exception
    {
        // With a level of 0.5, all three button names pass against "Buton 2".
        AttributesContainer[] fuzzy = {tag("push button", str(MatchingType.FUZZY, "Buton 2", 0.5), null, 0)};
        // all three match; the best first, and the limit keeps two
        assertEquals("Button 2,Button 1", findNames(null, all(2, FindScope.FIND_DESCENDANTS, 0.0), fuzzy));
        // A minimum score of 0.95 keeps only Button 2, which scores 0.9662.
        assertEquals("Button 2", findNames(null, all(5, FindScope.FIND_DESCENDANTS, 0.95), fuzzy));
        // The collection job ranks and limits fuzzy results the same way as findSelectors.
        SearchResult[] r = bridge.getElemCollectionInContainer(FindScope.FIND_DESCENDANTS, hWnd, null, fuzzy[0], 2, 5000);
        assertEquals("Button 2,Button 1", names(r));
        assertEquals(0.9662, r[0].getSelectorScore(), 1e-4);
        // exact matches fill the limit at once
        assertEquals("Button 1,Button 2", names(bridge.getElemCollectionInContainer(FindScope.FIND_DESCENDANTS, hWnd, null, tag("push button", null, null, 0), 2, 5000)));
    }

    @Test
    public void findSelectorsOptions() throws Exception
    {
        AttributesContainer second = tag("push button", null, null, 2);
        // Greedy search with index 2 and FIND_FIRST must still yield the second button.
        second.isGreedySearch = true;
        SearchOptions first = new SearchOptions(10, SearchType.FIND_FIRST, FindScope.FIND_DESCENDANTS, 0.0, false, false, false, false);
        assertEquals("Button 2", findNames(null, first, new AttributesContainer[] {second}));
        AttributesContainer[] button = {tag("push button", null, null, 0)};
        // from a context its children are the top level; from the window only the window is
        assertEquals("Button 1,Button 2,Button 3", findNames(panel.getAccessibleContext(), all(10, FindScope.FIND_CHILDREN, 0.0), button));
        // From the window only the frame is top level, and it is not a push button.
        assertEquals("", findNames(null, all(10, FindScope.FIND_TOP_LEVEL, 0.0), button));
        // A path of frame then push button reaches all three buttons under FIND_TOP_LEVEL.
        assertEquals("Button 1,Button 2,Button 3", findNames(null, all(10, FindScope.FIND_TOP_LEVEL, 0.0), new AttributesContainer[] {tag("frame", null, null, 0), button[0]}));
        // Hidden components are skipped unless searchInvisibleChildren is set.
        buttons[1].setVisible(false);
        assertEquals("Button 1,Button 3", findNames(null, all(10, FindScope.FIND_DESCENDANTS, 0.0), button));
        SearchOptions invisible = all(10, FindScope.FIND_DESCENDANTS, 0.0);
        invisible.searchInvisibleChildren = true;
        assertEquals("Button 1,Button 2,Button 3", findNames(null, invisible, button));
    }

    @Test
    public void searchThatFindsNothingGivesTheErrorWithAncestors() throws Exception
    {
        // The panel step matches, but no check box exists, so an error is set while the panel
        // matches are still returned as ancestors.
        FindSelectorsResult f = find(null, all(10, FindScope.FIND_DESCENDANTS, 0.0), new AttributesContainer[] {tag("panel", null, null, 0), tag("check box", null, null, 0)}, 5000, false).findSelectorsResults[0];
        assertNotNull(f.searchError);
        assertEquals(0, f.resultsCollection.searchResults.length);
        assertEquals(2, f.ancestors[0].searchResults.length);
        // No button has the name "None", so the single-element job gives null.
        assertNull(bridge.getElementInContainer(hWnd, null, tag("push button", str("None"), null, 0), 5000));
    }

    @Test
    public void tagWithNoAttributesMatchesWithAFullScore() throws Exception
    {
        // Every attribute is null, so the tag tests nothing.
        AttributesContainer none = new AttributesContainer(null, null, null, null, null, null, null, null, null, null, null, false);
        SearchResult[] r = bridge.getElemCollectionInContainer(FindScope.FIND_CHILDREN, 0, panel.getAccessibleContext(), none, 10, 5000);
        assertEquals(1.0, r[0].getSelectorScore(), 0);
        // An empty first tag matches any ancestor with score 1.0, so the 0.9 minimum only filters
        // the named button step.
        assertEquals("Button 1", findNames(null, all(10, FindScope.FIND_DESCENDANTS, 0.9), new AttributesContainer[] {none, tag("push button", str("Button 1"), null, 0)}));
    }

    @Test
    public void emptyAttributeValueMatchesOnlyAnEmptyAttribute() throws Exception
    {
        // Only the unnamed text field has an empty name; all buttons have names.
        assertEquals(1, bridge.getElemCollectionInContainer(FindScope.FIND_DESCENDANTS, hWnd, null, tag("text", str(""), null, 0), 10, 5000).length);
        assertEquals(0, bridge.getElemCollectionInContainer(FindScope.FIND_DESCENDANTS, hWnd, null, tag("push button", str(""), null, 0), 10, 5000).length);
    }

    @Test
    public void monitoringAndTimedOutSearchesStillGiveTheirResults() throws Exception
    {
        AttributesContainer[] button = {tag("push button", null, null, 0)};
        // A monitoring search returns the same results as a normal one.
        assertEquals("Button 1,Button 2,Button 3", names(find(null, all(10, FindScope.FIND_DESCENDANTS, 0.0), button, 5000, true).findSelectorsResults[0].resultsCollection.searchResults));
        // Timeouts of 0, 1 and 2, with monitoring on and off, must each still return one result
        // entry for the one request.
        for (int t = 0; t < 50; t++)
            assertEquals(1, find(null, all(10, FindScope.FIND_DESCENDANTS, 0.0), button, t % 3, t % 2 == 0).findSelectorsResults.length);
    }
}
