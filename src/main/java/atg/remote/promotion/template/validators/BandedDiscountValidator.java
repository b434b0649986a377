package atg.remote.promotion.template.validators;

import atg.commerce.pricing.CalculatorInfo;
import atg.commerce.pricing.Constants;
import atg.commerce.pricing.DiscountAttributeInfo;
import atg.remote.promotion.template.model.DataItem;
import atg.remote.promotion.template.model.DataItemListHolder;
import atg.remote.promotion.template.model.ElementState;
import atg.remote.promotion.template.model.UserInputData;
import atg.remote.promotion.template.service.PromotionTemplateTools;
import atg.repository.editingtemplate.TemplateException;
import atg.servlet.ServletUtil;
import atg.ui.commerce.pricing.NumberUtils;

import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Validator class for the promotion component
 */
public class BandedDiscountValidator extends BaseValidator
{
  /**
   * Class version string
   */
  public static final String CLASS_VERSION = "$Id: //product/DCS-UI/version/10.2/src/classes/atg/remote/promotion/template/validators/BandedDiscountValidator.java#4 $$Change: 788278 $";

  /**
   * Error message keys
   */
  protected static String CONTAINS_DECIMAL_ERROR = "containsDecimalError";
  /**
   * These are resource bundle keys, not display text. getStringResource returns the key unchanged
   * when the bundle does not define it.
   */
  protected static String DUPLICATE_BANDS_ERROR = "duplicateBandsError";
  protected static String INVALID_TYPE_ERROR = "invalidTypeError";
  protected static String LESS_THAN_MIN_ERROR = "lessThanMinError";
  protected static String MISSING_DATA_ERROR = "missingDataError";
  protected static String VALUE_NOT_IN_LIST_ERROR = "valueNotInListError";
  protected static String BAND_VALUE_ZERO_ERROR = "bandValueZeroError";
  
  /**
   * Constants for types
   */

  protected static String NUMBER = "java.lang.Number";
  /**
   * These are compared with the data type class name of a DiscountAttributeInfo and with the
   * values in BulkValidationInfo. BAND is the attribute name that the integer rule applies to.
   */
  protected static String DECIMAL = "java.lang.Double";
  protected static String INTEGER = "java.lang.Integer";
  protected static String BAND = "band";

  //---------------------------------------------------------
  // Property: PromotionTemplateTools
  //---------------------------------------------------------
  private PromotionTemplateTools mPromotionTemplateTools;

  public PromotionTemplateTools getPromotionTemplateTools() {
    return mPromotionTemplateTools;
  }

  public void setPromotionTemplateTools(
      PromotionTemplateTools pPromotionTemplateTools) {
    mPromotionTemplateTools = pPromotionTemplateTools;
  }

  //---------------------------------------------------------
  // Property: DefaultPromotionType
  //---------------------------------------------------------
  private String mDefaultPromotionType = null;

  /**
   * @return the DefaultPromotionType as a String
   */
  public String getDefaultPromotionType() {
    return mDefaultPromotionType;
  }

  /**
   * @param pDefaultPromotionType promotion type to use if one cannot be
   * deduced from the user data.
   */
  public void setDefaultPromotionType(String pDefaultPromotionType) {
    mDefaultPromotionType = pDefaultPromotionType;
  }

  //---------------------------------------------------------
  // Property: DefaultDiscountType
  //---------------------------------------------------------
  private String mDefaultDiscountType = null;

  /**
   * @return the DefaultDiscountType as a String
   */
  public String getDefaultDiscountType() {
    return mDefaultDiscountType;
  }

  /**
   * @param defaultDiscountType Discount type to use if one can not be
   * deduced from the user data.
   */
  public void setDefaultDiscountType(String defaultDiscountType) {
    this.mDefaultDiscountType = defaultDiscountType;
  }

  //---------------------------------------------------------
  // Property: DefaultCalculatorType
  //---------------------------------------------------------
  private String mDefaultCalculatorType = "bulk";
  
  /**
   * @return the DefaultCalculatorType as a String
   */
  public String getDefaultCalculatorType() {
    return mDefaultCalculatorType;
  }
  
  /**
   * @param pDefaultCalculatorType calculator type to use if one cannot be
   * deduced from the user data.  Defaults to bulk.
   */
  public void setDefaultCalculatorType(String pDefaultCalculatorType) {
    mDefaultCalculatorType = pDefaultCalculatorType;
  }

  //---------------------------------------------------------
  // Property: BulkValidationInfo
  //---------------------------------------------------------
  private Map<String, String> mBulkValidationInfo;
  
  /**
   * @return the BulkValidationInfo
   */
  public Map<String, String> getBulkValidationInfo() {
    return mBulkValidationInfo;
  }
  
  /**
   * @param pBulkValidationInfo attribute-name:type-name pairs for
   * bulk calculator attributes
   */
  public void setBulkValidationInfo(Map<String, String> pBulkValidationInfo) {
    mBulkValidationInfo = pBulkValidationInfo;
  }
  
  //-------------------------------------
  /**
   * Validates input. Finds the appropriate CalculatorInfo, and validates
   * the the input matches the calculator's input requirements.  
   * 
   * @param pElementID Component ID of the element being validated
   * @param pErrorMap Map into which validation errors are to be placed. 
   * Keys into this map are the component IDs.  Each object in this map is a List of validation error 
   * strings for the given element.
   * @param pElementType Type of the elemnet being validated (NUMBER, STRING, TEXT, etc..)
   * @param pRawValue Value entered by user which is to be validated
   * @param pElementStateList List of all elements and their states.  Each item in this list is an ElementState
   * @param pItemPropertyInfo Additional information provided by the template.
   * @return True is validation is successful, false is validation fails
   * @see BaseValidator
   */
  @SuppressWarnings("unchecked")
  public Boolean validate( String pElementID, Map pErrorMap, String pElementType, Object pRawValue, ArrayList<ElementState> pElementStateList, Object pItemPropertyInfo ) throws TemplateException
  {
    if( isLoggingDebug() )
    {
      StringBuffer sb = new StringBuffer( "Entered validate(): " );
      sb.append( "[pElementID="           ).append( pElementID           ).append( "]" );
      sb.append( "[pErrorMap="            ).append( pErrorMap            ).append( "]" );
      sb.append( "[pElementType="         ).append( pElementType         ).append( "]" );
      sb.append( "[pObject="              ).append( pRawValue            ).append( "]" );
      sb.append( "[pElementStateList="    ).append( pElementStateList    ).append( "]" );
      sb.append( "[pItemPropertyInfo="    ).append( pItemPropertyInfo    ).append( "]" );
      
      logDebug( sb.toString() );
    }

    // Unlike the asset validator, a value of the wrong type is treated as a configuration error
    // and thrown, not reported as a user error.
    if( (pRawValue != null) && (pRawValue instanceof UserInputData) )
    {
      UserInputData data = (UserInputData) pRawValue;

      String promotionType = null;
      String discountType = null;
      String calculatorType = null;
      Boolean isValid = Boolean.TRUE;

      // Determine the type of the promotion from the item property info.

      if( (pItemPropertyInfo != null) && (pItemPropertyInfo instanceof java.util.List) )
      {
        List<DataItem> propertyInfoList = (List<DataItem>) pItemPropertyInfo;

        if( propertyInfoList.size() > 0 )
        {
          // Look for the promotion type.  Value could be null.

          for( DataItem dataItem : propertyInfoList )
          {
            // If several entries are named itemType, the last one wins. Every DataItem here must
            // have a non-null name.
            if( dataItem.getName().equals( "itemType" ) )
            {
              promotionType = (String) dataItem.getValue();
            }
          }
        } // end if-block
      } // end if-block

      // Extract the Discount Type and Calculator Type values.

      for( ElementState elementState : pElementStateList )
      {
        // pElementStateList must not be null. Each element value is cast to String, and the last
        // element with a matching ID wins.
        if( elementState.getElementID().equals( "discountType" ) )
        {
          discountType = (String) elementState.getValue();
        }
        else if( elementState.getElementID().equals( "calculatorType" ) )
        {
          calculatorType = (String) elementState.getValue();
        }
      }

      // Fall back to the defaults for missing values.

      if( promotionType == null )
      {
        // The promotion and discount defaults are null unless configured, so when the data does
        // not supply them validation ends in the exception below. The calculator type always has a
        // fallback, "bulk" unless reconfigured.
        promotionType = this.getDefaultPromotionType();
      }
      if( discountType == null )
      {
        discountType = this.getDefaultDiscountType();
      }
      if( calculatorType == null )
      {
        calculatorType = this.getDefaultCalculatorType();
      }
      if( (promotionType != null) && (discountType != null) )
      {
        // get the calculatorInfo based on the promotion and discount types

        CalculatorInfo calc = this.getPromotionTemplateTools().getCalculatorInfo( promotionType, discountType, calculatorType );
        // A missing CalculatorInfo means the types do not map to a calculator. That is thrown
        // rather than shown to the user.
        if( calc == null )
        {
          StringBuffer sb = new StringBuffer( "CalculatorInfo is null" );
          logError( sb.toString() );
          throw new TemplateException( sb.toString() );
        }
        
        // Collects the band values seen so far to detect duplicates
        
        Set<Double> definedBands = new HashSet<Double>();

        // Now we have the discount calculator we can extract the
        // attributes supported and do validation against the attribute

        List<DataItemListHolder> rowDataList = data.getUserInput();

        // For each row...

        for( DataItemListHolder rowData : rowDataList )
        {
          // And for each of the items in the row...

          List<DataItem> fields = rowData.getDataList();
          for( DataItem field : fields )
          {
            // Get the attribute info associated with the field

            DiscountAttributeInfo attInfo = getAttributeInfo( calc, field.getName() );
            // Fields that name no attribute of this calculator are skipped without any error.
            if( attInfo != null )
            {
              // One band set is shared by all rows, so a band value repeated in any later row is
              // reported. The first occurrence is accepted.
              validateValue( field, rowData.getRowNumber(), pElementID, pErrorMap, attInfo, definedBands );
            }
          } // end for-loop
        } // end for-loop

        // The result depends on whether any error list exists for this element. An entry placed in
        // the map before this call also makes the result false.
        if( (pErrorMap != null) && (pErrorMap.get( pElementID ) != null) )
        {
          isValid = Boolean.FALSE;
          if( isLoggingDebug() )
          {
            StringBuffer sb = new StringBuffer( "Errors encountered validating element [" );
            sb.append( "pElementID = "   ).append( pElementID           ).append( "] == " );
            sb.append( pErrorMap.get( pElementID ) );
            
            logDebug( sb.toString() );
          }
        }
        if( isLoggingDebug() )
        {
          StringBuffer sb = new StringBuffer( "Leaving validateUsingCalculatorInfo(): " );
          sb.append( " Validation result for "           ).append( pRawValue        );
          sb.append( " isValid == "                      ).append( isValid          );
          
          logDebug( sb.toString() );
        }
        return isValid;
      }
      else
      {
        StringBuffer sb = new StringBuffer( "Must have values for " );
        sb.append( "[promotionType = "           ).append( promotionType           ).append( "]" );
        sb.append( "[discountType = "            ).append( discountType            ).append( "]" );
        
        logError( sb.toString() );
        throw new TemplateException( sb.toString() );
  
      } // end if-block
    }
    else
    {
      StringBuffer sb = new StringBuffer( "Invalid pObject parameter - " );
      sb.append( pRawValue );
      
      logError( sb.toString() );
      throw new TemplateException( sb.toString() );
    }  // end if-block
  } // end validate()

  //-------------------------------------
  /**
   * <pre>Asks this promotion's calculator for a DiscountAttributeInfo corresponding to a
   * given attribute name.
   * @param pCalc The DisountCalculator for this promotion
   * @param pDiscountAttributeName name of the attribute we're looking for
   * @return DiscountAttributeInfo that will help us validate the attribute or null if the attribute
   * is not a valid discount attribute for this promotion.
   */
  protected DiscountAttributeInfo getAttributeInfo( CalculatorInfo pCalc, String pDiscountAttributeName )
  {
    if( isLoggingDebug() )
    {
      StringBuffer sb = new StringBuffer( "Entered getAttributeInfo(): " );
      sb.append( "[pCalc="                   ).append( pCalc                   ).append   ( "]" );
      sb.append( "[pDiscountAttributeName="  ).append( pDiscountAttributeName  ).append   ( "]" );
      
      logDebug( sb.toString() );
    }
    
    DiscountAttributeInfo attInfo = null;
    // This is a linear search by exact name, and the first match wins. Null means the attribute is
    // not part of this calculator.
    DiscountAttributeInfo[] attributeInfos = pCalc.getDiscountAttributeInfos();

    for( int i = 0; i < attributeInfos.length; i++ )
    {
      DiscountAttributeInfo attributeInfo = attributeInfos[i];
      if( pDiscountAttributeName.equals( attributeInfo.getName() ) )
      {
        attInfo = attributeInfo;
        break;
      } // end if-block
    } // end for-loop
    
    if( isLoggingDebug() )
    {
      StringBuffer sb = new StringBuffer( "Leaving getAttributeInfo(): " );
      sb.append( "attInfo == " ).append( attInfo );
      
      logDebug( sb.toString() );
    }
    return attInfo;
  } // end getAttributeInfo()

  //-------------------------------------
  /**
   * Helper method to validate a value 
   */
  protected void validateValue( DataItem pValue, int pIndex, String pElementID, Map<String, String> pErrorMap, DiscountAttributeInfo pAttInfo, Set<Double> pDefinedBands )
  {
    if( isLoggingDebug() )
    {
      StringBuffer sb = new StringBuffer( "Entered validateValue(): " );
      sb.append( "[pValue="         ).append( pValue         ).append( "]" );
      sb.append( "[pElementID="     ).append( pElementID     ).append( "]" );
      sb.append( "[pErrorMap="      ).append( pErrorMap      ).append( "]" );
      sb.append( "[pAttInfo="       ).append( pAttInfo       ).append( "]" );
      sb.append( "[pDefinedBands="  ).append( pDefinedBands  ).append( "]" );

      logDebug( sb.toString() );
    }

    // Get the value out of the DataItem object and save it as a string.
    if ((pValue.getValue() != null) && !(pValue.getValue() instanceof String ) )
    {
    } // end if-block
    // The value must be a String or null, since any other type fails this cast.
    String valString = NumberUtils.removeSpaces( (String) pValue.getValue() );

    // Make sure the value has a type supported by this component

    String dataTypeName = pAttInfo.getDataType().getName();
    // Only Double and Number attributes are checked. Any other type is logged and accepted with no
    // error.
    if( !dataTypeName.equals( DECIMAL ) && !dataTypeName.equals( NUMBER ) )
    {
      if( isLoggingWarning() )
      {
        StringBuffer sb = new StringBuffer("This component does not have " );
        sb.append("support for validating dataType - ");
        sb.append(dataTypeName);
        
        logWarning( sb.toString() );
      }
    }
    else
    {
      // Generate an error if no value is provided but one is expected.
      //
      // Note: calling a null value as invalid is not the same as calling it required.
      // An element may be valid but not required.  If you can't save a null value,
      // then the element value should be required as well.
      
      if( valString == null )
      {
        // A null value is an error only for a required attribute. Either way, no further checks
        // run on it.
        if( pAttInfo.isRequired() )
        {
          String error = getStringResource( MISSING_DATA_ERROR, new Object[]{getStringResource( pValue.getName() ), valString} );
          this.addErrorToMap( pErrorMap, pElementID, error );
  
          if( isLoggingDebug() )
          {
            logDebug( "Leaving validateValue(): validation failed." );
          }
        }
        return;
      }
      // When the band is configured as an integer, it must be a non-zero
      // whole number
      
      if( pAttInfo.getName().equals( BAND ) && ( (this.getBulkValidationInfo() != null) && (this.getBulkValidationInfo().containsKey( BAND ) ) ) )
      {
        if( this.getBulkValidationInfo().get( BAND ).equals( INTEGER ) )
        {
          DecimalFormatSymbols formatSymbols = new DecimalFormatSymbols(ServletUtil.getUserLocale());
          String decSep = "";
          char decimalSeparator = formatSymbols.getDecimalSeparator();
          
          // String.split takes a regular expression, so a '.' separator must be escaped. Other
          // separators such as ',' are used literally.
          if (decimalSeparator=='.')
            decSep += "\\" + decimalSeparator;
          else 
            decSep += decimalSeparator; 
            
          // With '.' as separator: "10" gives one part, "10.0" gives ["10","0"] and passes, and
          // "10.5" gives ["10","5"] and is flagged. "10." gives just ["10"] because split drops
          // trailing empty strings. "1.2.3" gives three parts and is an invalid type.
          String[] numberParts = valString.split(decSep); 
        
          // should not contain a fractional part
          
          try 
          {
            if (numberParts.length <= 1) {
              int testForZero = Integer.parseInt(numberParts[0]);
              // band cannot be 0 for bulk calculator
              
              if (testForZero == 0) {
                // The zero and fractional errors do not return, so the general number checks below
                // still run and may add more messages.
                String error = getStringResource( BAND_VALUE_ZERO_ERROR, new Object[]{getStringResource( pValue.getName() ), valString} );
                this.addErrorToMap( pErrorMap, pElementID, error );
              }
            } 
            else if (numberParts.length == 2){
              int testForZero = Integer.parseInt(numberParts[1]);
              // fractional part must be zero
              
              if (testForZero > 0) {
                String error = getStringResource( CONTAINS_DECIMAL_ERROR, new Object[]{getStringResource( pValue.getName() ), valString} );
                this.addErrorToMap( pErrorMap, pElementID, error );
              }
              
            }
            else {
              String error = getStringResource( INVALID_TYPE_ERROR, new Object[]{getStringResource( pValue.getName() ), valString, getStringResource( "number" )} );
              this.addErrorToMap( pErrorMap, pElementID, error);
              return;
            }
          }
          catch (Exception e) {
            // not a whole number
            if( isLoggingDebug() )
            {
              logDebug("Input was not a whole number " +e.getMessage());
            }
            // Parts that are not integers, such as "1a", or that exceed the int range, such as
            // "3000000000", end up here as an invalid integer.
            String error = getStringResource( INVALID_TYPE_ERROR, new Object[]{getStringResource( pValue.getName() ), valString, getStringResource( "integer" )} );
            this.addErrorToMap( pErrorMap, pElementID, error);
            return;
          }
          
        }
      }
      // The format is checked before parsing, so the locale-aware parse below sees only
      // well-formed numbers.
      boolean matches = atg.ui.commerce.pricing.NumberUtils.isValidFloatingPointFormat(valString);
        if( !matches )
        {
          String error = getStringResource( INVALID_TYPE_ERROR, new Object[] { getStringResource( pValue.getName() ), valString, getStringResource( "number" ) } );
          this.addErrorToMap( pErrorMap, pElementID, error );
          if( isLoggingDebug() )
          {
            logDebug( "Leaving validateValue(): validation failed." );
          }
          return;
        } // end if-block

        // Check that the value is parsable
        Double dblVal = null;
        try
        {
          // Discounts must be a floating point value or double in this impl.
          atg.ui.commerce.pricing.NumberUtils.parseValue( valString, Double.class );

          // The following block tests whether the value can be stored by
          // the repository properly.
          NumberFormat nf = NumberFormat.getNumberInstance( ServletUtil.getUserLocale() );
          // NumberFormat follows the user's locale, so grouping and decimal separators are read as
          // that locale defines them. Any exception in this block is reported as an invalid
          // number.
          Number num = nf.parse( valString );
          dblVal = num.doubleValue();
          if( dblVal > Double.MAX_VALUE )
          {
            throw new NumberFormatException( Constants.MAX_VALUE_EXCEEDED );
          } // end if-block
        }
        catch( Exception e )
        {
          String error = getStringResource( INVALID_TYPE_ERROR, new Object[]{getStringResource( pValue.getName() ), valString, getStringResource( "number" )} );
          this.addErrorToMap( pErrorMap, pElementID, error );
          if( isLoggingDebug() )
          {
            logDebug( "Leaving validateValue(): validation failed." );
          }
          return;
        } // end try-catch

        // Negative discounts are not allowed, make sure we're not validating one.
        if( dblVal.compareTo( new Double( 0.0 ) ) < 0 )
        {
          // Zero is accepted here. Only values below zero fail.
          String error = getStringResource( LESS_THAN_MIN_ERROR, new Object[]{getStringResource( pValue.getName() ), valString, "0"} );
          this.addErrorToMap( pErrorMap, pElementID, error );
        } // end if-block

        // Here we check that if this is an attribute that needs to be unique, that the value
        // has not been used before

        if( pAttInfo.getName().equals( getPromotionTemplateTools().getBandingAttribute() ) )
        {
          // Make sure no duplicates are specified
          if( pDefinedBands.contains( dblVal ) )
          {
            // Duplicates are compared as parsed Doubles, so "5" and "5.0" in different rows
            // collide. Negative bands still enter the set after their error.
            String error = getStringResource( DUPLICATE_BANDS_ERROR, new Object[] { valString } );
            this.addErrorToMap( pErrorMap, pElementID, error );
          }
          else
          {
            pDefinedBands.add( dblVal );
          } // end if-block
        } // end if-block

        // Here we check that the value is one explicitly defined by the attribute info.
        String[] expectedValues = pAttInfo.getEnumeratedValues();
        // An empty or null list means any value is allowed.
        if( (expectedValues != null) && (expectedValues.length > 0) )
        {
          Boolean valuePresent = Boolean.FALSE;
          for( int i = 0; i < expectedValues.length; i++ )
          {
            // The match is textual against the space-stripped input, so "5.0" does not match an
            // allowed value of "5".
            if( expectedValues[i].equals( valString ) )
            {
              valuePresent = Boolean.TRUE;
              break;
            } // end if-block
          } // end for-loop

          if( !valuePresent )
          {
            String error = getStringResource( VALUE_NOT_IN_LIST_ERROR, new Object[]{getStringResource( pValue.getName() ), valString, expectedValues} );
            this.addErrorToMap( pErrorMap, pElementID, error );
          } // end if-block
        } // end if-block
    } // end if-block


    if( isLoggingDebug() )
    {
      StringBuffer sb = new StringBuffer( "Leaving validateValue(): " );
      logDebug( sb.toString() );
    }
    return;
  } // end validateValue()

  //-------------------------------------
  /**
   * <pre>Adds an error to the error map
   * @param pErrorMap into which to insert the error
   * @param pElementID reference ID of the object that failed validation
   * @param pError error to map to the element.
   */
  protected void addErrorToMap( Map pErrorMap, String pElementID, String pError )
  {
    if( isLoggingDebug() )
    {
      StringBuffer sb = new StringBuffer( "addErrorToMap(): " );
      sb.append( "[pError="         ).append( pError         ).append( "]" );
      sb.append( "[pElementID="     ).append( pElementID     ).append( "]" );
      sb.append( "[pErrorMap="      ).append( pErrorMap      ).append( "]" );
      
      logDebug( sb.toString() );
    }

    // The same message for the same element is stored only once. Two rows failing with identical
    // text therefore show a single error.
    this.updateErrorMap( pErrorMap, pElementID, pError );

    if( isLoggingDebug() )
    {
      StringBuffer sb = new StringBuffer( "addErrorToMap(): " );
      sb.append( "Updated pErrorMap = " ).append( pErrorMap );
      
      logDebug( sb.toString() );
    }
  } // end addErrorToMap()

  //------------------------------------- 
  /**
   * <pre>Convenience method to extract a number's string value from what could be a
   * parsed value associated with a pricing model element, or the value submitted by the user.
   * @param pValue could be a parsed value or a submitted value.
   * @return string value of the submitted / parsed values.
   */
  protected String getValueAsNumberString( Object pValue )
  {
    if( isLoggingDebug() )
    {
      StringBuffer sb = new StringBuffer( "Entered getValueAsNumberString(): " );
      sb.append( "[pValue=" ).append( pValue ).append( "]" );
      
      logDebug( sb.toString() );
    }
    String valueAsNumberString = null;
    // Anything else, including null, yields null.
    if( pValue instanceof String )
    {
      valueAsNumberString = (String) pValue;
    }
    else if( pValue instanceof Number )
    {
      valueAsNumberString = pValue.toString();
    }

    if( isLoggingDebug() )
    {
      StringBuffer sb = new StringBuffer( "Leaving getValueAsNumberString(): " );
      sb.append( " valueAsNumberString == " ).append( valueAsNumberString );
      
      logDebug( sb.toString() );
    }
    return valueAsNumberString;
  } // end getValueAsNumberString()
  
} // end BandedDiscountValidator
