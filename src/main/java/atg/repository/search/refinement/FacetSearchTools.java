/*
 * Builds the XML refine configuration for a facet search from a refineConfig repository item.
 * getRefineConfigXml asks getRefineConfig for the item, which is null in this class, so the result
 * is null unless a subclass overrides it. Otherwise the item's repository id becomes the name, and
 * each entry of the list under refineElementsPropertyName becomes one refineElement with its
 * property, label and range values, all passed through escape.
 */
package atg.repository.search.refinement;

import atg.nucleus.GenericService;
import atg.repository.RepositoryItem;

import java.util.List;

/**
 * Tools of the facet searches: writes the refine configuration that a query sends to the engines
 * from a refineConfig item of the refinement repository and its refine elements.
 */
public class FacetSearchTools extends GenericService {

  private String mRefineElementsPropertyName = "refineElements";

  /** The property of a refineConfig item that lists its refine elements. */
  public String getRefineElementsPropertyName() {
    return mRefineElementsPropertyName;
  }

  public void setRefineElementsPropertyName(String pName) {
    mRefineElementsPropertyName = pName;
  }

  /**
   * The refineConfig item the current search is refined by; none here, subclasses find it.
   * @return the item, or null
   */
  public RepositoryItem getRefineConfig() {
    return null;
  }

  /**
   * The refine configuration of the current search:
   * &lt;refineConfig name=".."&gt;&lt;refineElement property=".." label=".." range=".."/&gt;...&lt;/refineConfig&gt;.
   * @return the XML, or null when the search has no refineConfig
   */
  public String getRefineConfigXml() {
    RepositoryItem config = getRefineConfig();
    if (config == null)
      return null;
    StringBuilder xml = new StringBuilder("<refineConfig name=\"").append(escape(config.getRepositoryId())).append("\">");
    // Any value that is not a List, null included, skips the loop and gives an empty element such
    // as <refineConfig name="rc1"></refineConfig>.
    Object elements = config.getPropertyValue(getRefineElementsPropertyName());
    if (elements instanceof List) {
      for (Object element : (List) elements) {
        // Each entry must be a RepositoryItem or the cast throws ClassCastException; a missing
        // property, label or range becomes an empty attribute.
        RepositoryItem item = (RepositoryItem) element;
        xml.append("<refineElement property=\"").append(escape(item.getPropertyValue("property")))
           .append("\" label=\"").append(escape(item.getPropertyValue("label")))
           .append("\" range=\"").append(escape(item.getPropertyValue("range"))).append("\"/>");
      }
    }
    return xml.append("</refineConfig>").toString();
  }

  /**
   * The ampersand is replaced first so that the &lt;, &gt; and &quot; entities added afterwards
   * are not escaped again; for example a<b&"c" becomes a&lt;b&amp;&quot;c&quot;.
   */
  private static String escape(Object pValue) {
    return (pValue == null) ? "" : pValue.toString().replace("&", "&amp;").replace("<", "&lt;")
      .replace(">", "&gt;").replace("\"", "&quot;");
  }
}
