package atg.search.routing;

import atg.core.i18n.LocaleTools;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * 
 *  
 * Exception which can be localized so clients of the Routing module can 
 * present a user friendly version.  
 */
public class LocalizedRoutingException extends RoutingException {
  /**
   * Class version
   */
  public static String CLASS_VERSION = 
    "$Id: //product/DAF/version/10.2/Search/Routing/src/classes/atg/search/routing/LocalizedRoutingException.java#3 $$Change: 768669 $"; //$NON-NLS-1$

  /**
   * Path to routing messages bundle.
   */
  private static final String ROUTING_MESSAGES_BUNDLE_PATH = "atg.search.routing.RoutingExceptionMessages"; //$NON-NLS-1$

  /**
   * Key used as the index into the resource bundle to get the exception message. 
   */
  private String mKey;

  /**
   * A set of dynamic strings which are inserted into the message retrieved from the resource bundle.
   */
  private String[] mParameters;

  /**
   * Constructor which accepts the key to pass to the resource bundle, an array of parameters to be 
   * inserted into the read message, and the exception which caused this exception.
   * @param pKey
   * @param pParameters
   * @param pCause
   */
  protected LocalizedRoutingException(String pKey, String[] pParameters, Throwable pCause) {
    super(pCause);
    this.mKey = pKey;
    this.mParameters = pParameters;
  }

  /**
   * Returns the key to be used as the index into the resource bundle to get the exception message.
   */
  public String getKey() {
    return this.mKey;
  }

  /**
   * Sets the key to be used as the index into the resource bundle to get the exception message.
   * @param pKey
   */
  public void setKey(String pKey) {
    this.mKey = pKey;
  }

  /**
   * Returns a list of dynamic strings to be inserted into the message retrieved from the resource bundle.
   */
  public String[] getParameters() {
    return this.mParameters;
  }

  /**
   * Sets a list of dynamic strings to be inserted into the message retrieved from the resource bundle.
   * @param pParameters
   */
  public void setParameters(String[] pParameters) {
    this.mParameters = pParameters;
  }

  /**
   * Derive the local exception message from the logged-in user's locale (if any), the resource bundle, exception
   * key and an array of dynamic strings.
   * @see java.lang.Throwable#getLocalizedMessage()
   */
  public String getLocalizedMessage() {
    LocaleTools localeTools = LocaleTools.getInstance();
    // Without LocaleTools there is no locale to format for, so null is returned instead of a
    // message.
    if(localeTools==null)
      return null;

    Locale locale =
      localeTools.getUserFormattingLocaleHelper().getLocale();

    // getBundle never returns null. A missing bundle or an absent key throws
    // MissingResourceException instead.
    ResourceBundle bundle =
      ResourceBundle.getBundle(ROUTING_MESSAGES_BUNDLE_PATH, locale);

    // A null key yields null rather than a message.
    if (bundle != null && getKey() != null) {
      String message = bundle.getString(getKey());
      // The cast spreads the array so that each string fills {0}, {1} and so on, instead of the
      // whole array filling {0}. With a null array the placeholders stay as literal text. Single
      // quotes in bundle messages act as MessageFormat escapes.
      return MessageFormat.format(message, (Object[]) getParameters());
    }
    return null;
  }
}
