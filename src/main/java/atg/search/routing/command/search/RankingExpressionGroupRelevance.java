/*
 * Describes the relevance part of a ranking expression: a relevance string used as the element
 * value, a RelevanceType and an optional StringOp, under the element name relevance.
 */
package atg.search.routing.command.search;

/**
 * Relevance factor of the hit ranking expression.
 */
public class RankingExpressionGroupRelevance extends RankingExpressionGroupBasic {
  public static String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Search/Base/src/classes/atg/search/routing/command/search/RankingExpressionGroupRelevance.java#2 $$Change: 768669 $";

  private RelevanceType type;
  private String        relevancy;
  private StringOp      op;

  public RankingExpressionGroupRelevance(String relevancy, RelevanceType type) {
    this.relevancy = relevancy;
    this.type = type;
  }
  
  public RankingExpressionGroupRelevance(String relevancy, RelevanceType type, StringOp op) {
    this.relevancy = relevancy;
    this.type = type;
    this.op = op;
  }


  public StringOp getOp() {
    return op;
  }

  public void setOp(StringOp op) {
    this.op = op;
  }

  public String getRelevancy() {
    return relevancy;
  }

  public void setRelevancy(String relevancy) {
    this.relevancy = relevancy;
  }

  public RelevanceType getType() {
    return type;
  }

  public void setType(RelevanceType type) {
    this.type = type;
  }

  @Override
  protected String getExpressionName() {
    return "relevance";
  }

  @Override
  protected String getAttributesXML() {
    // type is dereferenced without a check, so it must be set before rendering or a
    // NullPointerException follows; op is appended after type only when non-null, giving type='X'
    // op='Y' with a leading space.
    return " type='" + getType().toString() + "'"
        + (getOp() != null ? (" op='" + getOp().toString() + "'") : "");

  }

  @Override
  protected String getValue() {
    return getRelevancy();
  }
}
