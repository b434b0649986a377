/*
 * Reports the virtual machine's current default locale, read again on every call.
 */
package atg.service.dynamo;

import java.util.Locale;

/** The locale that the application's resource bundles are loaded for. */
public class LangLicense
{
  /** The default locale of this virtual machine */
  public static Locale getLicensedDefault()
  {
    return Locale.getDefault();
  }
}
