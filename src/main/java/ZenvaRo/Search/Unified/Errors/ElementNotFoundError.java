/*
 * Data-less marker returned by TagMatchingBehavior.getError when a tag stored no hits.
 */
package ZenvaRo.Search.Unified.Errors;

public class ElementNotFoundError
{
}
