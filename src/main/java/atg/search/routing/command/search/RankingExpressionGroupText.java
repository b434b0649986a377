/*
 * Holds the text, an optional StringOp and an optional case flag for a full-text ranking
 * expression; the overrides name the element text and use the text as its value.
 */
package atg.search.routing.command.search;

/**
 * Text ranking expression. Full text search with optional operator and
 * case sensitivity.
 *  
 */
public class RankingExpressionGroupText extends RankingExpressionGroupBasic {
  public static String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Search/Base/src/classes/atg/search/routing/command/search/RankingExpressionGroupText.java#2 $$Change: 768669 $";

  private StringOp     op;
  private String       text;
  private Boolean      caseSensitive;

  /**
   * Leaves op and caseSensitive null, so this form renders with no attributes.
   */
  public RankingExpressionGroupText(String text) {
    this.text = text;
  }

  public RankingExpressionGroupText(String text, StringOp op,
      Boolean caseSensitive) {
    this.text = text;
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

  public String getText() {
    return text;
  }

  public void setText(String text) {
    this.text = text;
  }

  @Override
  protected String getExpressionName() {
    return "text";
  }

  @Override
  protected String getAttributesXML() {
    // Unlike the property variants, the op attribute has no leading space while case does; no op
    // and case false gives case='false' preceded by one space.
    return (getOp() != null ? ("op='" + getOp().toString() + "'") : "")
        + (isCaseSensitive() != null ? (" case='" + isCaseSensitive() + "'")
            : "");
  }

  @Override
  protected String getValue() {
    return getText();
  }
}
