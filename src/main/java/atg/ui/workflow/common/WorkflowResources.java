package atg.ui.workflow.common;

import atg.ui.common.DevResourceBundle;
import atg.ui.common.LocaleString;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Easy access to resources associated with workflow UI.
 * 
 */

public class WorkflowResources
{
  //--------------------------------------------------------------------------
  /** Class version string */
  public static String CLASS_VERSION =
      "$Id: //product/DSS/version/10.2/Java/atg/ui/workflow/common/WorkflowResources.java#2 $$Change: 768666 $";
  
  //--------------------------------------------------------------------------

  public static DevResourceBundle BUNDLE =
    DevResourceBundle.getBundle ("atg.ui.workflow.common.WorkflowResources");

  //---------------------------------------------------------------------------
  /**
   * Retrieve a String from the resource bundle, returning null if
   * no String with the given name.
   */
  public static final String getString (String pResourceKey)
  {
    // A missing key yields null instead of an exception, so callers test for null.
    try
    {
      return BUNDLE.getString (pResourceKey);
    }
    catch (MissingResourceException mre)
    {
      return null;
    }
  }

  //---------------------------------------------------------------------------
  /**
   * Retrieve a LocaleString from the resource bundle, returning null if
   * no string with the given name.
   */
  public static final LocaleString getLocaleString (String pResourceKey)
  {
    try
    {
      // A MissingResourceException raised while building the LocaleString also yields null.
      return new LocaleString (BUNDLE, pResourceKey);
    }
    catch (MissingResourceException mre)
    {
      return null;
    }
  }

  //---------------------------------------------------------------------------
  /**
   * Get the ResourceBundle associated with this class.
   */
  public static final ResourceBundle getBundle ()
  {
    // Returns the underlying ResourceBundle rather than the DevResourceBundle wrapper.
    return BUNDLE.getBundle ();
  }
}
