/*
 * Holds the title, a StringOp and an optional case flag for a ranking expression that matches
 * document titles; the overrides name the element title and use the title as its value.
 */
package atg.search.routing.command.search;

/**
 * Title ranking expression
 *  
 */
public class RankingExpressionGroupTitle extends
    RankingExpressionGroupBasic {
  public static String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Search/Base/src/classes/atg/search/routing/command/search/RankingExpressionGroupTitle.java#2 $$Change: 768669 $";

  /**
   * Defaults to EQUAL, so the one-argument constructor still renders an op attribute; passing null
   * to the three-argument constructor or to setOp drops it.
   */
  private StringOp     op = StringOp.EQUAL;
  private String       title;
  private Boolean      caseSensitive;

  public RankingExpressionGroupTitle(String title) {
    this.title = title;
  }

  public RankingExpressionGroupTitle(String title, StringOp op,
      Boolean caseSensitive) {
    this.title = title;
    this.op = op;
    this.caseSensitive = caseSensitive;
  }

  public Boolean isCaseSensitive() {
    return caseSensitive;
  }

  public void setCaseSensitive(Boolean caseSensitive) {
    this.caseSensitive = caseSensitive;
  }

  public StringOp getOp() {
    return op;
  }

  public void setOp(StringOp op) {
    this.op = op;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  @Override
  protected String getExpressionName() {
    return "title";
  }

  @Override
  protected String getAttributesXML() {
    // With the default op and no case flag this yields just the op attribute holding EQUAL's
    // toString text.
    return (getOp() != null ? ("op='" + getOp().toString() + "'") : "")
        + (isCaseSensitive() != null ? (" case='" + isCaseSensitive() + "'")
            : "");
  }

  @Override
  protected String getValue() {
    return getTitle();
  }
}
