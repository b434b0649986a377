/*
 * Renders a date constraint with a key built from the date tag and the operation, and passes both
 * dates as message arguments {0} and {1}.
 */
package atg.web.constraintconverter.converter;

import atg.search.routing.command.search.DateConstraint;

public class DateConstraintConverter extends ConstraintConverter<DateConstraint> {

  /** Class version string */
  public static String CLASS_VERSION =
      "$Id: //product/AssetUI/version/10.2/Search/src/classes/atg/web/constraintconverter/converter/DateConstraintConverter.java#2 $$Change: 768817 $";

  @Override
  protected String getMessageKey() {
    StringBuilder messageKey = new StringBuilder();
    messageKey.append(DateConstraint.getTag());
    messageKey.append('_');
    // For example, tag "T" and an operation whose toString is "X" give the key "T_X", so each
    // operation needs its own bundle entry.
    messageKey.append(getConstraint().getOperation().toString());
    
    return messageKey.toString();
  }
  
  @Override
  protected Object[] getParameters() {
    // Both dates are always passed, and a pattern that uses only {0} just ignores {1}.
    return new Object[] { getConstraint().getDate1(), getConstraint().getDate2() };
  }
  
}
