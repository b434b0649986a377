/*
 * validate returns at once when the class name is null or empty. Otherwise the first call creates
 * the delegate and keeps it in a field, and every later call goes to that same instance.
 */
package atg.portal.portletstandard.util;

import javax.portlet.PortletPreferences;
import javax.portlet.PreferencesValidator;
import javax.portlet.ValidatorException;

/**
 * The preferences validator that a portlet names by class in its deployment descriptor: the
 * class is loaded and instantiated on first use and does the validating. Without a class name
 * every set of preferences is valid.
 */
public class ATGPreferencesValidator implements PreferencesValidator
{
  String mValidatorClassName;
  PreferencesValidator mValidator;

  public ATGPreferencesValidator(String pValidatorClassName) {
    mValidatorClassName = pValidatorClassName;
  }

  public void validate(PortletPreferences pPreferences) throws ValidatorException {
    if (mValidatorClassName == null || mValidatorClassName.length() == 0)
      return;
    if (mValidator == null) {
      try {
        // The thread's context loader is used first; this class's own loader stands in when none
        // is set.
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader == null)
          loader = getClass().getClassLoader();
        mValidator = (PreferencesValidator) Class.forName(mValidatorClassName, true, loader)
          .getDeclaredConstructor().newInstance();
      }
      catch (Exception e) {
        // Any failure here becomes a ValidatorException, such as a missing class, a class that is
        // not a PreferencesValidator, or no accessible no-argument constructor. mValidator stays
        // null, so the next call tries to create it again.
        throw new ValidatorException("Cannot create the preferences validator " + mValidatorClassName, e, null);
      }
    }
    mValidator.validate(pPreferences);
  }
}
