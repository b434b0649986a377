package atg.web.constraintconverter.converter;

import atg.search.routing.command.search.URLConstraint;

/**
 * Generates a url string representation for a string url constraint.
 */
public class URLConstraintConverter extends ConstraintConverter<URLConstraint> {

  /** Class version string */
  public static String CLASS_VERSION =
      "$Id: //product/AssetUI/version/10.2/Search/src/classes/atg/web/constraintconverter/converter/URLConstraintConverter.java#2 $$Change: 768817 $";

  
  /**
   * The key is the tag alone, giving one message for all URL constraints, with the URL as {0}.
   */
  @Override
  protected String getMessageKey() {
    return URLConstraint.getTag();
  }

  @Override
  protected Object[] getParameters() {
    return new Object[] { getConstraint().getUrl() };
  }
  
}
