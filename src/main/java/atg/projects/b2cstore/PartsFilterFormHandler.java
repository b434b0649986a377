/*
 * Builds a textual targeting ruleset from bean properties that the form sets before the ruleset is
 * read. Three helpers each return a rule fragment or an empty string. getRuleRepresentation joins
 * them under an and-rule, or writes an any-rule when all three are empty. By default every
 * manufacturer, any frame and all prices are accepted, so the default output is the any-rule. Each
 * form value placed in a quoted constant attribute first passes through escapeAttributeValue.
 */
package atg.projects.b2cstore;

import atg.targeting.FilterFormHandler;

/**
 * This form handler extends FilterFormHandler by adding rules for part
 * manufacturers, frame types and price categories.
 *
 *
 */
public class PartsFilterFormHandler
  extends FilterFormHandler
{
  public static String CLASS_VERSION =
    "$Id: //product/DCS/version/10.2/Java/atg/projects/b2cstore/PartsFilterFormHandler.java#2 $$Change: 768796 $";

  // Constants

  public static final String PRICE_ALL      = "allPrices";
  public static final String PRICE_CATEGORY = "priceCategory";

  // Private variables

  private String[] mManufacturers;
  private String   mFrameType;
  private String   mPriceCategory;
  private String   mPriceSelectionType  = PRICE_ALL;
  private boolean  mAllManufacturers    = true;
  private boolean  mAnyFrame            = true;


  // Property: searchAllManufacturers
  public void setSearchAllManufacturers(boolean pBool) { mAllManufacturers = pBool; }
  public boolean getSearchAllManufacturers() { return mAllManufacturers; }

  // Property: manufacturers
  public void setManufacturers(String[] pManufacturers) { mManufacturers = pManufacturers; }
  public String[] getManufacturers() { return mManufacturers; }

  // Property: priceSelectionType
  public void setPriceSelectionType(String pPriceType) { mPriceSelectionType = pPriceType; }
  public String getPriceSelectionType() { return mPriceSelectionType; }

  // Property: priceCategory
  public void setPriceCategory(String pPriceCategory) { mPriceCategory = pPriceCategory; }
  public String getPriceCategory() { return mPriceCategory; }

  // Property: anyFrame
  public void setAnyFrame(boolean pBool) { mAnyFrame = pBool; }
  public boolean isAnyFrame() { return mAnyFrame; }

  // Property: frameType
  public void setFrameType(String pFrame) { mFrameType = pFrame; }
  public String getFrameType() { return mFrameType; }

  /**
   * Construct a rule representation of this form's settings.
   *
   **/
  public String getRuleRepresentation() {
      String rule = "<ruleset>\n\t<accepts>";

      String acceptRule = getManufacturerRule() + getFrameRule() + getPriceRule();

      // The joined text is empty only when all three fragments are. For example, with only a price
      // category chosen, the and-rule wraps just the price fragment.
      if (acceptRule.length() > 0)
          rule += ("\n\t\t<rule op=and>" + acceptRule + "\n\t\t</rule>");
      else
          rule += ("\n\t\t<rule op=any></rule>");

      rule += ("\n\t</accepts>\n</ruleset>");

      return rule;
  }

  protected String getManufacturerRule() {
    String[] companies;
    StringBuffer rule;

    // While the all-manufacturers flag is true, the manufacturers array is ignored entirely.
    if (getSearchAllManufacturers()) {
      return "";
    }
    else {
      rule = new StringBuffer("\n\t\t\t<rule op=isOneOf>\n\t\t\t\t<valueof target=\"manufacturer.id\">\n\t\t\t\t<valueof constant=\"[");
      companies = getManufacturers();
      // A null array yields an empty fragment, the same result as searching all manufacturers. An
      // empty array yields a constant of [].
      if (companies != null) {
        for(int i = 0, n = companies.length; i < n; ++i) {
          // Values are separated by a comma and a space, so {"a","b"} becomes [a, b] inside the
          // constant attribute.
          if(i > 0) {
            rule.append(", ");
          }
          rule.append(escapeAttributeValue(companies[i]));
        }
        rule.append("]\">\n\t\t\t</rule>");
        return rule.toString();
      }
    }
    return "";
  }
  protected String getFrameRule() {
    // A specific frame adds a fragment that matches items whose type is frame-fit-product and
    // whose compatible frames include the chosen frame type.
    if (!isAnyFrame())
        return
            "\n\t\t\t<rule op=and>" +
            "\n\t\t\t\t<rule op=eq>" +
            "\n\t\t\t\t\t<valueof target=\"type\">" +
            "\n\t\t\t\t\t<valueof constant=\"frame-fit-product\">" +
            "\n\t\t\t\t</rule>" +
            "\n\t\t\t\t<rule op=isOneOf>" +
            "\n\t\t\t\t\t<valueof constant=\"" + escapeAttributeValue(getFrameType()) + "\">" +
            "\n\t\t\t\t\t<valueof target=\"compatibleframes\">" +
            "\n\t\t\t\t</rule>" +
            "\n\t\t\t</rule>";
    return "";
  }

  protected String getPriceRule() {
    // The comparison ignores case and uses the literal priceCategory, the same text as
    // PRICE_CATEGORY. Any other value, including the default allPrices, adds no price condition.
    if (getPriceSelectionType().equalsIgnoreCase("priceCategory"))
        return
            "\n\t\t\t<rule op=eq>" +
            "\n\t\t\t\t<valueof target=\"priceRange\">" +
            "\n\t\t\t\t<valueof constant=\"" + escapeAttributeValue(getPriceCategory()) + "\">" +
            "\n\t\t\t</rule>";
    return "";
  }

  /**
   * Encodes a value for use inside a quoted rule attribute.
   **/
  private static String escapeAttributeValue(String pValue) {
    // Null passes through unchanged, and the callers' string concatenation then writes it as the
    // text null.
    if (pValue == null)
      return null;
    // Each special character is replaced by its entity, so a"b becomes a&quot;b and a value cannot
    // end the quoted attribute.
    StringBuffer buf = new StringBuffer(pValue.length());
    for (int i = 0, n = pValue.length(); i < n; ++i) {
      char c = pValue.charAt(i);
      // Escaping the ampersand keeps literal input that looks like an entity from being read back
      // as one. For example, a<b&c becomes a&lt;b&amp;c.
      switch (c) {
        case '&':  buf.append("&amp;");  break;
        case '<':  buf.append("&lt;");   break;
        case '>':  buf.append("&gt;");   break;
        case '"':  buf.append("&quot;"); break;
        case '\'': buf.append("&apos;"); break;
        default:   buf.append(c);
      }
    }
    return buf.toString();
  }



}
