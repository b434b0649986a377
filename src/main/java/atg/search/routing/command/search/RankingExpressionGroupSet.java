/*
 * Describes a ranking expression naming a document set, rendered under the element name set with
 * the docset as its value and an optional subdirs flag.
 */
package atg.search.routing.command.search;

/**
 * Ranking expression set.
 *  
 */
public class RankingExpressionGroupSet extends RankingExpressionGroupBasic {
  public static String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Search/Base/src/classes/atg/search/routing/command/search/RankingExpressionGroupSet.java#2 $$Change: 768669 $";

  private Boolean      subdirs;
  private String       docset;

  public RankingExpressionGroupSet(String docset, Boolean subdirs) {
    this.docset = docset;
    this.subdirs = subdirs;
  }
  
  public RankingExpressionGroupSet(String docset) {
    this.docset = docset;
  }

  public String getDocset() {
    return docset;
  }

  public void setDocset(String docset) {
    this.docset = docset;
  }

  public Boolean isSubdirs() {
    return subdirs;
  }

  public void setSubdirs(Boolean subdirs) {
    this.subdirs = subdirs;
  }

  @Override
  protected String getExpressionName() {
    return "set";
  }

  @Override
  protected String getAttributesXML() {
    // A null subdirs, as the one-argument constructor leaves it, yields no attributes;
    // Boolean.TRUE yields subdirs='true' with no leading space.
    return isSubdirs() != null ? "subdirs='" + isSubdirs() + "'" : "";
  }

  @Override
  protected String getValue() {
    return getDocset();
  }
}
