/*
 * Renders a set constraint with a key that depends on whether it recurses, and passes the
 * constraint's path as the only argument to the base class's bundle lookup.
 */
package atg.web.constraintconverter.converter;

import atg.search.routing.command.search.SetConstraint;

/**
 * Generates a folder tree string representation for a folder tree constraint.
 */
public class SetConstraintConverter extends ConstraintConverter<SetConstraint> {

  /** Class version string */
  public static String CLASS_VERSION =
      "$Id: //product/AssetUI/version/10.2/Search/src/classes/atg/web/constraintconverter/converter/SetConstraintConverter.java#2 $$Change: 768817 $";

  
  @Override
  protected String getMessageKey() {
    StringBuilder messageKey = new StringBuilder();
    messageKey.append(SetConstraint.getTag());
    messageKey.append('_');
    // The suffix picks one of two messages: a recursing constraint gives tag + "_includeSubdirs",
    // and any other gives tag + "_excludeSubdirs".
    String extension;
    if (getConstraint().isRecurse()) {
      extension = "includeSubdirs";
    } else {
      extension = "excludeSubdirs";
    }
    messageKey.append(extension);
    
    return messageKey.toString();
  }

  @Override
  protected Object[] getParameters() {
    // The path fills {0} in either message.
    return new Object[] { getConstraint().getPath() };
  }
}
