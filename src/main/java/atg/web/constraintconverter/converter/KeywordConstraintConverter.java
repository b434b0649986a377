package atg.web.constraintconverter.converter;

import atg.search.routing.command.search.KeywordConstraint;

/**
 * Converter registered for keyword constraints; it provides no message key.
 */
public class KeywordConstraintConverter extends ConstraintConverter<KeywordConstraint> {

  /** Class version string */
  public static String CLASS_VERSION =
      "$Id: //product/AssetUI/version/10.2/Search/src/classes/atg/web/constraintconverter/converter/KeywordConstraintConverter.java#2 $$Change: 768817 $";
  
  /**
   * No message key is supplied for keyword constraints, and there are no parameters either.
   */
  @Override
  protected String getMessageKey() {
    return null;
  }

  @Override
  protected Object[] getParameters() {
    return new Object[0];
  }
}
