/*
 * Renders a language constraint with one fixed key, the language tag, and passes the constraint's
 * language as the only message argument {0}.
 */
package atg.web.constraintconverter.converter;

import atg.search.routing.command.search.LanguageConstraint;

/**
 * Generates a language string representation for a language constraint. 
 */
public class LanguageConstraintConverter extends ConstraintConverter<LanguageConstraint> {

  /** Class version string */
  public static String CLASS_VERSION =
      "$Id: //product/AssetUI/version/10.2/Search/src/classes/atg/web/constraintconverter/converter/LanguageConstraintConverter.java#2 $$Change: 768817 $";

  
  @Override
  protected String getMessageKey() {
    // The key never depends on the constraint, so every language constraint uses the same message
    // pattern.
    return LanguageConstraint.getTag();
  }

  @Override
  protected Object[] getParameters() {
    return new Object[] { getConstraint().getLanguage() };
  }

}
