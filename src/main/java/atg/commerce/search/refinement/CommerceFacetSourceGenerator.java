/*
 * Splits a facet source string into tokens, treating any run of white space and commas as a single
 * separator.
 */
package atg.commerce.search.refinement;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the facet source of a catalog search response: the ids of the category facet's values,
 * separated by white space or commas.
 */
public class CommerceFacetSourceGenerator {

  /**
   * @param pSource the facet source of a response
   * @return the category facet values, in the order of the source
   */
  public List<String> parseSource(String pSource) {
    List<String> values = new ArrayList<String>();
    // A leading comma leaves an empty first token, and an empty source yields one empty token. The
    // length check drops both, so ",a, b" gives [a, b]. A null source throws.
    for (String value : pSource.trim().split("[\\s,]+")) {
      if (value.length() > 0)
        values.add(value);
    }
    return values;
  }
}
