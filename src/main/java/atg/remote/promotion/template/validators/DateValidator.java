package atg.remote.promotion.template.validators;

import atg.remote.promotion.template.model.ElementState;
import atg.repository.editingtemplate.TemplateException;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

/**
 * Validator class checking that the start date comes before the end date
 */
public class DateValidator extends BaseValidator
{

  /**
   * Class version string
   */
  public static String CLASS_VERSION = "$Id: //product/DCS-UI/version/10.2/src/classes/atg/remote/promotion/template/validators/DateValidator.java#3 $$Change: 768825 $";

  /**
   * Error message key
   */
  protected static String ERROR_MESSAGE_KEY = "dateValidator.invalidDateCombination";
  protected static String DEFAULT_ERROR_MESSAGE = "End date cannot be earlier than the start date.";
  
  /**
   * Date Parsing String key
   */
  protected static String DATE_FORMAT = "dateValidator.formatString";
  /**
   * Both dates must be text in the pattern yyyy-MM-dd HH:mm:ss. SimpleDateFormat is lenient by
   * default, so out-of-range fields roll over instead of failing.
   */
  protected static String DEFAULT_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
  
  /**
   * Holds the id to the start date.
   */
  protected String mStartDateId = "";

  /**
   * Start Date Id
   */
  public String getStartDateId()
  {
    return mStartDateId;
  }

  /**
   * Start Date Id
   */
  public void setStartDateId( String pStartDateId )
  {
    this.mStartDateId = pStartDateId;
  }

  /**
   * Holds the id to the end date.
   */
  protected String mEndDateId = "";

  /**
   * End Date Id
   */
  public String getEndDateId()
  {
    return mEndDateId;
  }

  /**
   * End Date Id
   */
  public void setEndDateId( String pEndDateId )
  {
    this.mEndDateId = pEndDateId;
  }

  /**
   * Validates the Dates.
   *  
   * @param pElementID Component ID of the element being validated
   * @param pErrorMap Map into which validation errors are to be placed.
   *          Keys into this map are the component IDs. Each object in this map
   *          is a List of validation error strings for the given element.
   * @param pElementType Type of the elemnet being validated (NUMBER, STRING,
   *          TEXT, etc..)
   * @param pRawValue Value entered by user which is to be validated
   * @param pElementStateList List of all elements and their states. Each item
   *          in this list is an ElementState
   * @param pItemPropertyInfo Additional information provided by the template.
   * @return True is validation is successful, false is validation fails
   * @see BaseValidator
   */
  public Boolean validate( String pElementID, Map pErrorMap, String pElementType, Object pRawValue, ArrayList<ElementState> pElementStateList, Object pItemPropertyInfo ) throws TemplateException
  {
    if( this.isLoggingDebug() )
    {
      this.logDebug( "DateValidator.validate called." );
    }

    // The raw value is cast to String, so any other type throws. A null or blank value skips the
    // comparison and passes.
    if( (pRawValue != null) && (((String) pRawValue).trim().length() != 0) )
    {
      SimpleDateFormat dfm = new SimpleDateFormat( DEFAULT_DATE_FORMAT );
      // If an ID is absent or its text is blank, that date keeps the time at which it was created
      // here. Other text that fails to parse is reported as an error and validation fails.
      Date startDate = new Date();
      Date endDate = new Date();

      // Extract out dates
      ElementState tempElementState = null;
      for( int i = 0; i < pElementStateList.size(); i++ )
      {
        tempElementState = pElementStateList.get( i );
        // When several elements carry the start ID, the last one that parses wins.
        if( tempElementState.getElementID().equals( this.getStartDateId() ) )
        {
          try
          {
            startDate = dfm.parse( (String) tempElementState.getValue() );
          }
          catch( ParseException pe )
          {
            System.out.println( "ERROR: could not parse date in string \"" + (String) tempElementState.getValue() + "\"" );
            if( ((String) tempElementState.getValue()).trim().length() != 0 )
            {
              this.updateErrorMap( pErrorMap, pElementID, "Could not parse date \"" + (String) tempElementState.getValue() + "\"." );
              return false;
            }
          }
        }
      }

      for( int i = 0; i < pElementStateList.size(); i++ )
      {
        tempElementState = pElementStateList.get( i );
        if( tempElementState.getElementID().equals( this.getEndDateId() ) )
        {
          try
          {
            endDate = dfm.parse( (String) tempElementState.getValue() );
          }
          catch( ParseException pe )
          {
            System.out.println( "ERROR: could not parse date in string \"" + (String) tempElementState.getValue() + "\"" );
            if( ((String) tempElementState.getValue()).trim().length() != 0 )
            {
              this.updateErrorMap( pErrorMap, pElementID, "Could not parse date \"" + (String) tempElementState.getValue() + "\"." );
              return false;
            }
          }
        }
      }

      // Equal start and end dates are rejected, as well as an end before the start.
      if( startDate.compareTo( endDate ) >= 0 )
      {
        String errorString = getStringResource( ERROR_MESSAGE_KEY );
        // getStringResource returns the key when the bundle lacks it, so the built-in English text
        // is used instead.
        if( errorString.equals( ERROR_MESSAGE_KEY ) )
        {
          errorString = DEFAULT_ERROR_MESSAGE;
        }
        this.updateErrorMap( pErrorMap, pElementID, errorString );
        return false;
      }
      return true;
    }

    return true;
  }

} // end class DateValidator
