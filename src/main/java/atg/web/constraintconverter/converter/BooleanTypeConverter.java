/*
 * Builds the resource-bundle key for a constraints group from its boolean operation, so the base
 * class's getAsText renders the group's operator text with no message arguments.
 */
package atg.web.constraintconverter.converter;

import atg.search.routing.command.search.ConstraintsGroup;

/**
 * Generates a boolean type string representation for a mixed constraint.
 */
public class BooleanTypeConverter extends ConstraintConverter<ConstraintsGroup> {

  /** Class version string */
  public static String CLASS_VERSION =
      "$Id: //product/AssetUI/version/10.2/Search/src/classes/atg/web/constraintconverter/converter/BooleanTypeConverter.java#2 $$Change: 768817 $";

  
  @Override
  protected String getMessageKey() {
    StringBuilder messageKey = new StringBuilder();
    messageKey.append("booleanType_");
    // The key is "booleanType_" followed by the operation's toString; if the bundle lacks it,
    // getAsText shows ???key??? instead.
    messageKey.append(getConstraint().getOperation().toString());
    
    return messageKey.toString();
  }

  @Override
  protected Object[] getParameters() {
    return new Object[0];
  }

}
