package atg.commerce.expression;

import atg.service.dynamo.LangLicense;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Expression constants
 *
 */
class Constants
{
  //-------------------------------------
  /** Class version string. */
  public static String CLASS_VERSION =
    "$Id: //product/DCS/version/10.2/Java/atg/commerce/expression/Constants.java#2 $$Change: 768796 $";

  //-------------------------------------

  //---------------------------------------------------------------------------
  // INTERNATIONALIZATION
  //---------------------------------------------------------------------------
  /** The name of the resource file **/
  static final String RESOURCE_NAME = "atg.commerce.expression.ExpressionResources";

  /** The resource bundle based on the resource name for this locale or for the
   * license default locale when locales are licensed.
   **/
  private static ResourceBundle sResourceBundle =
  ResourceBundle.getBundle(RESOURCE_NAME, LangLicense.getLicensedDefault());

  // Expression specific messages


  public static final String INVALID_OPERATOR      = getStringResource( "invalidOperator" );
  /**
   * These initializers run in textual order after sResourceBundle is set, so the bundle is ready.
   * A missing key throws MissingResourceException during class initialization, and the class then
   * fails to load.
   */
  public static final String INVALID_COLL_ELEMENT  = getStringResource( "invalidCollectionElement" );
  public static final String EMPTY_EXPRESSION      = getStringResource( "emptyExpression" );
  public static final String EMPTY_OPERATOR        = getStringResource( "emptyOperator" );
  public static final String UNEXPECTED_TOKEN      = getStringResource( "unexpectedToken" );
  public static final String UNRECOGNIZED_TOKEN    = getStringResource( "unrecognizedToken" );
  public static final String INCOMPARABLE_TYPES    = getStringResource( "incomparableTypes" );
  public static final String INVALID_CONTAINSKEY_COLL =
    getStringResource("invalidContainsKeyCollection");
  public static final String INVALID_CONTAINSKEY_ARRAY =
    getStringResource("invalidContainsKeyArray");

  public static final String PROPERTY_NOT_FOUND_IN_MAP = getStringResource("propertyNotFoundInMap");

  public static final String TOKEN_VALUE_IS_NULL = getStringResource("tokenIsNull");

  public static final String PROPERTY_NOT_FOUND = getStringResource("propertyNotFound");

  public static final String UNABLE_TO_RESOLVE_COLL_ELEMENT =
    getStringResource("unableToResolveCollElement");

  public static final String COLL_ELEMENT_NOT_NUMBER =
    getStringResource("collElementNotNumber");

  public static final String UNABLE_TO_DETERMINE_VALUE =
    getStringResource("unableToDetermineValue");

  //-------------------------------------
  /**
   * Returns the localized string corresponding to the passed in <var>pResourceName</var>.
   *
   * @param pResourceName the passed in resource name to retrieve.
   *
   * @return the string corresponding to the passed in <var>pResourceName</var>.
   *
   * @exception MissingResourceException if the resource is missing or the key is incorrect.
   */
  public static String getStringResource(String pResourceName)
    throws MissingResourceException
  {
    // A key absent from the bundle makes getString throw MissingResourceException. That exception
    // is passed on to the caller unchanged.
    try {
      // try and retrieve the string
      String ret = sResourceBundle.getString(pResourceName);
      if( ret == null ) {
        String str = "ERROR: Unable to load resource " + pResourceName;
        throw new MissingResourceException( str, "atg.commerce.order.Constants", pResourceName );
      } else {
        return( ret );
      }
    } catch ( MissingResourceException exc ) {
      // rethrow the exception
      throw exc;
    }
  }

} // end of class
