/*
 * Describes a ranking expression matching a string property, holding the property name, the string
 * to compare, an optional StringOp and an optional case flag. The overrides name the element
 * strprop, use the string as its value and build attributes from the name, op and case fields.
 */
package atg.search.routing.command.search;

/**
 * String property ranking expression
 *  
 */
public class RankingExpressionGroupStrProp extends RankingExpressionGroupBasic {
  public static String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Search/Base/src/classes/atg/search/routing/command/search/RankingExpressionGroupStrProp.java#2 $$Change: 768669 $";

  private StringOp     op;
  private String       propertyName;
  private Boolean      caseSensitive;
  private String       stringValue;

  public RankingExpressionGroupStrProp(String propertyName, String stringValue) {
    this.propertyName = propertyName;
    this.stringValue = stringValue;
  }

  /**
   * Parameter order puts op before caseSensitive; either may be null to omit its attribute.
   */
  public RankingExpressionGroupStrProp(String propertyName,
      String stringValue, StringOp op, Boolean caseSensitive) {
    this.propertyName = propertyName;
    this.stringValue = stringValue;
    this.caseSensitive = caseSensitive;
    this.op = op;
  }

  public String getStringValue() {
    return stringValue;
  }

  public void setStringValue(String stringValue) {
    this.stringValue = stringValue;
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

  @Override
  protected String getExpressionName() {
    return "strprop";
  }

  @Override
  protected String getAttributesXML() {
    // Name is always written, even a null one as name='null'; op and case follow only when set.
    // Example: name title, no op, case true gives name='title' then case='true', each chunk padded
    // with spaces.
    StringBuilder buf = new StringBuilder(100);
    buf.append("name='").append(getPropertyName()).append("' ");
    if (getOp() != null) {
      buf.append(" op='").append(getOp().toString()).append("' ");
    }
    if (isCaseSensitive() != null) {
      buf.append(" case='").append(isCaseSensitive()).append("' ");
    }
    return buf.toString();
  }

  @Override
  protected String getValue() {
    return getStringValue();
  }
}
