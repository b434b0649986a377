/*
 * Wraps a parsed refinements element and reads its source and selectConfig children on demand,
 * each through a small view class over the child node. The static merge joins the refinements of
 * several partition answers into one XML block for QueryRequest.merge. Source words are unioned in
 * first-seen order, and mapping counts and totals are summed per value.
 */
package atg.search.routing.command.search;

import atg.search.routing.utils.SearchMessageNode;

import java.util.ArrayList;
import java.util.List;

/**
 * The refinements of a search response: &lt;refinements&gt; with the facet &lt;source&gt; the
 * refine configuration was generated from and the &lt;selectConfig total=".."&gt; counts of the
 * values that select a configuration (&lt;mapping value=".." count=".."/&gt;).
 */
public class Refinements {

  static final String TAG = "refinements";

  private final SearchMessageNode mNode;

  public Refinements(SearchMessageNode pNode) {
    mNode = pNode;
  }

  /** @return the facet source, or null */
  public Source getSource() {
    // Each call builds a new view over the child node; nothing is cached.
    SearchMessageNode node = mNode.getChild("source");
    return (node == null) ? null : new Source(node);
  }

  /** @return the counts of the values that select a refine configuration, or null */
  public SelectConfig getSelectConfig() {
    SearchMessageNode node = mNode.getChild("selectConfig");
    return (node == null) ? null : new SelectConfig(node);
  }

  /**
   * Joins the refinements of several partitions: the values of their sources, once each, and the
   * counts of each value and the totals added up.
   * @return the joined refinements as XML
   */
  static String merge(List<Refinements> pRefinements) {
    java.util.Map<String, Integer> counts = new java.util.LinkedHashMap<String, Integer>();
    java.util.Set<String> source = new java.util.LinkedHashSet<String>();
    int total = 0;
    for (Refinements refinements : pRefinements) {
      if (refinements.getSource() != null) {
        // Source text is split on runs of whitespace, so "color  size" and "size brand" join to
        // "color size brand", each word once in first-seen order.
        for (String value : refinements.getSource().getSource().trim().split("\\s+")) {
          if (value.length() > 0)
            source.add(value);
        }
      }
      SelectConfig select = refinements.getSelectConfig();
      // A partition without selectConfig still contributes its source words.
      if (select == null)
        continue;
      total += select.getTotal();
      for (SelectConfigMapping mapping : select.getMappings())
        counts.merge(mapping.getMappingValue(), mapping.getCount(), Integer::sum);
    }
    // The source and selectConfig elements are always written, even when no partition supplied
    // any; in that case the total is 0.
    StringBuilder xml = new StringBuilder("<").append(TAG).append("><source>").append(escape(String.join(" ", source)))
      .append("</source><selectConfig total=\"").append(total).append("\">");
    for (java.util.Map.Entry<String, Integer> e : counts.entrySet())
      xml.append("<mapping value=\"").append(escape(e.getKey())).append("\" count=\"").append(e.getValue()).append("\"/>");
    return xml.append("</selectConfig></").append(TAG).append(">").toString();
  }

  private static String escape(String pText) {
    // The ampersand is replaced first so the entities added by the later replacements are not
    // escaped again.
    return pText.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
  }

  /** The facet source text of a response. */
  public static class Source {
    private final SearchMessageNode mNode;

    public Source(SearchMessageNode pNode) {
      mNode = pNode;
    }

    /** @return the source text */
    public String getSource() {
      return mNode.getStringElementVal();
    }
  }

  /** The values that select a refine configuration, with the number of results of each. */
  public static class SelectConfig {
    private final SearchMessageNode mNode;

    public SelectConfig(SearchMessageNode pNode) {
      mNode = pNode;
    }

    /** @return the number of results counted */
    public int getTotal() {
      return mNode.getIntAttrVal("total");
    }

    /** @return the mappings, in the order of the response */
    public List<SelectConfigMapping> getMappings() {
      List<SelectConfigMapping> mappings = new ArrayList<SelectConfigMapping>();
      for (SearchMessageNode node : mNode.getChildren("mapping"))
        mappings.add(new SelectConfigMapping(node.getStringAttrVal("value"), node.getIntAttrVal("count")));
      return mappings;
    }
  }
}
