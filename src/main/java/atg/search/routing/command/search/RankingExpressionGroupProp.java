/*
 * Describes a ranking expression on a property of a given type, with its value, an optional
 * StringOp and an optional case flag. The Boolean wrapper lets caseSensitive stay null, which the
 * attribute builder reads as leaving the case attribute out; the overrides report the element name
 * prop and use propValue as the value.
 */
package atg.search.routing.command.search;

/**
 * Property ranking expression.
 */
public class RankingExpressionGroupProp extends RankingExpressionGroupBasic {
  public static String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Search/Base/src/classes/atg/search/routing/command/search/RankingExpressionGroupProp.java#2 $$Change: 768669 $";

  private StringOp     op;
  private String       propertyName;
  private Boolean      caseSensitive;
  private String       propValue;
  private String       propType;

  public RankingExpressionGroupProp(String propertyName, String propType,
      String propValue) {
    this.propertyName = propertyName;
    this.propType = propType;
    this.propValue = propValue;
  }
  
  public RankingExpressionGroupProp(String propertyName, String propType,
      String propValue, StringOp op, Boolean caseSensitive) {
    this.propertyName = propertyName;
    this.propType = propType;
    this.propValue = propValue;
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

  public String getPropertyName() {
    return propertyName;
  }

  public void setPropertyName(String propertyName) {
    this.propertyName = propertyName;
  }

  public String getPropType() {
    return propType;
  }

  public void setPropType(String propType) {
    this.propType = propType;
  }

  public String getPropValue() {
    return propValue;
  }

  public void setPropValue(String propValue) {
    this.propValue = propValue;
  }

  @Override
  protected String getExpressionName() {
    return "prop";
  }

  @Override
  protected String getAttributesXML() {
    // Builds attributes in the order op, type, name, case, each with a leading space, and drops op
    // and case when null. Example: no op, type string, name color, case false gives type='string'
    // name='color' case='false' after one leading space.
    return (getOp() != null ? (" op='" + getOp().toString() + "'") : "")
        + " type='" + getPropType() + "' name='" + getPropertyName() + "'"
        + (isCaseSensitive() != null ? (" case='" + isCaseSensitive() + "'")
            : "");
  }

  @Override
  protected String getValue() {
    return getPropValue();
  }
}
