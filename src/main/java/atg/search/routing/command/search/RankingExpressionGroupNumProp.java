/*
 * Describes a ranking expression that compares a numeric property, holding the property name, the
 * number as a string and an optional NumOp. The overrides give the element name numprop, an
 * attribute string and the number as the element value; nothing here parses or checks that the
 * string is numeric.
 */
package atg.search.routing.command.search;

/**
 * Numeric property ranking expression.
 *  
 */
public class RankingExpressionGroupNumProp extends RankingExpressionGroupBasic {
  public static String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Search/Base/src/classes/atg/search/routing/command/search/RankingExpressionGroupNumProp.java#2 $$Change: 768669 $";

  private String     propertyName;
  private String     numericValue;
  private NumOp      op;

  /**
   * Takes the value before the property name, the reverse of the two-argument constructor, so
   * swapped arguments still compile.
   */
  public RankingExpressionGroupNumProp(String numericValue, String propertyName,
      NumOp op) {
    this.numericValue = numericValue;
    this.op = op;
    this.propertyName = propertyName;
  }
  
  public RankingExpressionGroupNumProp(String propertyName, String numericValue) {
    this.propertyName = propertyName;
    this.numericValue = numericValue;
  }

  public String getNumericValue() {
    return numericValue;
  }

  public void setNumericValue(String numericValue) {
    this.numericValue = numericValue;
  }

  public NumOp getOp() {
    return op;
  }

  public void setOp(NumOp op) {
    this.op = op;
  }

  public String getPropertyName() {
    return propertyName;
  }

  public void setPropertyName(String propertyName) {
    this.propertyName = propertyName;
  }

  @Override
  protected String getExpressionName() {
    return "numprop";
  }

  @Override
  protected String getAttributesXML() {
    // Name is always written, even a null one as name='null', and op follows only when set; e.g.
    // name price with no op gives name='price' plus a trailing space.
    StringBuilder buf = new StringBuilder(100);
    buf.append("name='").append(getPropertyName()).append("' ");
    if (getOp() != null) {
      buf.append(" op='").append(getOp().toString()).append("' ");
    }
    return buf.toString();
  }

  @Override
  protected String getValue() {
    return getNumericValue();
  }
}
