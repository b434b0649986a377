package atg.remote.promotion.template.validators;

import atg.core.i18n.LayeredResourceBundle;
import atg.nucleus.GenericService;
import atg.nucleus.ServiceException;
import atg.servlet.ServletUtil;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

/**
 * This class acts as a base class to all model validators.  This class provides support methods
 * to do common tasks among the model validators.  This class also extends GenericService and implements 
 * Validator.  Extending GenericService enables validation service to be configured as an atg 
 * service.  Implementing Validator enables the validation service to call Validate methods.
 * 
 * @see Validator
 * @see GenericService
 */
public abstract class BaseValidator extends GenericService implements Validator
{

  /**
   * Class version string
   */
  public static String CLASS_VERSION = "$Id: //product/DCS-UI/version/10.2/src/classes/atg/remote/promotion/template/validators/BaseValidator.java#2 $$Change: 768825 $";

  /**
   * ResourceBundle instance to retrieve localized error messages
   */
  protected ResourceBundle mResourceBundle = null;

  //--------------------------------------------------------
  // Property: ResourceBundleName
  //--------------------------------------------------------
  protected String mResourceBundleName = null;

  /**
   * @return The resource bundle name used for retrieving localized error messages.
   */
  public String getResourceBundleName()
  {
    return mResourceBundleName;
  }

  /**
   * Sets the resource bundle path relative to CLASSPATH
   * @param pResourceBundleName the path name to the Resource Bundle
   */
  public void setResourceBundleName( String pResourceBundleName )
  {
    this.mResourceBundleName = pResourceBundleName;
  }

  //--------------------------------------------------------
  // Property: userLocale
  //--------------------------------------------------------
  /**
   * The locale associated with the user's preferred or specified language
   */
  private Locale mUserLocale = null;

  /**
   * @return A locale object that describes the user's preferred or specified
   * language.
   */
  public Locale getUserLocale()
  {
    return this.mUserLocale;
  }

  /**
   * @param pNewUserLocale The new value for this validator's user locale.
   */
  public void setUserLocale( Locale pNewUserLocale )
  {
    this.mUserLocale = pNewUserLocale;
  }

  /**
   * Do Start Service
   * 
   * @throws ServiceException is thrown for errors starting up.
   */
  @Override
  public void doStartService() throws ServiceException
  {
    super.doStartService();
    // The locale captured at start is later compared with each request's locale to decide when the
    // bundle must be reloaded.
    this.setUserLocale( ServletUtil.getUserLocale() );
    String resourceBundleName = this.getResourceBundleName();
    if( resourceBundleName != null )
    {
      // Without a bundle name mResourceBundle stays null, and every lookup then returns its key.
      this.mResourceBundle = LayeredResourceBundle.getBundle( resourceBundleName, ServletUtil.getUserLocale() );
    } //end if-block
  } // end doStartService()

  //-------------------------------------
  /**
   * <pre>Utility method to accumulate validation errors.
   * @param pErrorMap Map which associates errors similar to an element id map.  Each object is of type List.
   * @param pErrorKey The key to which to assign this error within the pErrorMap
   * @param pErrorMessage is a String that is later displayed on the ui after validation
   */
  protected void updateErrorMap( Map<String, List> pErrorMap, String pErrorKey, String pErrorMessage )
  {
    // pErrorMap must not be null. Each element ID maps to a list that keeps insertion order and
    // holds no duplicate messages.
    if( !pErrorMap.containsKey( pErrorKey ) )
    {
      List<String> errorList = new ArrayList<String>();
      errorList.add( pErrorMessage );
      pErrorMap.put( pErrorKey, errorList );
    }
    else
    {
      List<String> errorList = pErrorMap.get( pErrorKey );
      if( !errorList.contains( pErrorMessage ) )
      {
        errorList.add( pErrorMessage );
      }
      // The list was changed in place, so this put stores the same list again.
      pErrorMap.put( pErrorKey, errorList );
    } // end if-block
  } // end updateErrorMap()

  /**
   * @param pResourceKey Key of the language specific String to look up from the Resource Bundle.
   * @return A resource from the Resource Bundle corresponding to the given key.  If the
   * specified key is not found in the Resource Bundle, then this method will return the
   * key value.
   */
  protected String getStringResource( String pResourceKey )
  {
    return this.getStringResource( pResourceKey, null );
  }


  /**
   * @param pResourceKey Key of the language specific String to look up from the Resource Bundle.
   * @param pArgs Arguments to substitute in a parameterized resource string.
   * @return A resource from the Resource Bundle corresponding to the given key.  If the
   * specified key is not found in the Resource Bundle, then this method will return the
   * key value.
   */
  protected String getStringResource( String pResourceKey, Object[] pArgs )
  {
    // A missing key is returned verbatim with no argument substitution. Callers can detect the
    // fallback by comparing the result with the key.
    String displayText = pResourceKey;

    if( pResourceKey == null )
    {
      if( this.isLoggingError() )
      {
        this.logError( "pResourceKey is null." );
      }
      return null;
    } // end if-block

    // The bundle is reloaded whenever the current request's locale differs from the last one used.
    // This locale and bundle are shared by every request handled by this service. If the stored
    // locale is null, no reload ever happens.
    ResourceBundle bundle;
    synchronized( this )
    {
      if( (null != this.getUserLocale()) && (!this.getUserLocale().equals( ServletUtil.getUserLocale() )) )
      {
        this.setUserLocale( ServletUtil.getUserLocale() );
        if( this.getResourceBundleName() != null )
        {
          this.mResourceBundle = LayeredResourceBundle.getBundle( this.getResourceBundleName(), ServletUtil.getUserLocale() );
        }
      } //end if-block
      bundle = this.mResourceBundle;
    }
    
    if( (bundle != null) && bundle.containsKey( displayText ) )
    {
      displayText = bundle.getString( displayText );
      // MessageFormat runs only when arguments are given. Without them, placeholders and quote
      // characters in the bundle text are returned as they are.
      if( pArgs != null )
      {
        displayText = MessageFormat.format( displayText, pArgs );
      } // end if-block
    } // end if-block

    return displayText;
  } // end getStringResource()

} // end BaseValidator
