package atg.reporting.datawarehouse.commerce;

import atg.beans.DynamicBeans;
import atg.commerce.pricing.PricingTools;
import atg.nucleus.ServiceException;
import atg.reporting.datawarehouse.process.BasePipelineProcessor;
import atg.service.pipeline.PipelineResult;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;

/**
 *
 * Pipeline processor for converting currencies.<br/>
 * Accepts either an object holding a collection of items or a single object
 *
 *  <u>Processor parameters</u>
 * <dl>
 * <dt><b><i>currencyTools</i></b> (CurrencyTools, required)
 * <dd>Tools for finding the rates to convert from source currency
 * to standard currency
 *
 * <dt><b><i>pricingTools</i></b> (PricingTools, required)
 * <dd>Tools for rounding purposes. RoundingDecimalPlaces
 * parameter is used for rounding. If set to null, result
 * is not rounded.
 *
 * <p>
 * <dt><b><i>standardCurrencyCode</i></b> (String, required)
 * <dd>Standard currency into which all converted items should be
 * converted
 *
 * <dt><b><i>propertiesToConvert</i></b> (Map, required)
 * <dd>Contains map of properties of the data object to be converted.
 * Each entry in the map should contain
 * <ul>
 * <li> Key - the name of the property to be converted </li>
 * <li> Value - the name of the property where the converted currency
 * should be placed.
 * </ul>
 * If the property values are not numeric, an exception will be thrown
 *
 * <p>
 * <dt><b><i>currencyCodePropertyName</i></b> (String, required)
 * <dd>The name of the property of the object to be converted
 * indicating the currency of the original object
 *
 * <dt><b><i>currencyDatePropertyName</i></b> (String, required)
 * <dd>The name of the property of the object to be converted
 * indicating the date that should be used to find the conversion rate
 * for this object. This property value should be of the type java.util.Date
 *
 * <dt><b><i>resultCollectionPropertyName</i></b> (String)
 * <dd>The name of the property of the object containing the collection
 * of items to be converted. If set, this processor will iterate over
 * all elements of this collection and convert each separately.
 * If not set or set to null, only the processed object is converted.
 * If the collection is not an array or does not implement Collection,
 * an exception will be thrown.
 *
 * <p>
 * <dt><b><i>roundingDecimalPlaces</i></b> (int)
 * <dd>This processor can round the result to a given number of decimal places.
 * By default after conversion all numbers will be rounded to 6 decimal places.
 * If not set, the value will be set to default.
 * </dl>
 *
 *
 *
 */
@SuppressWarnings("unchecked")
public class CurrencyConverterProcessor
        extends BasePipelineProcessor {

    //-------------------------------------
    // Version
    //-------------------------------------

    public static String CLASS_VERSION =
            "$Id: //product/DCS/version/10.2/DW/classes/atg/reporting/datawarehouse/commerce/CurrencyConverterProcessor.java#2 $$Change: 768796 $";

    //-------------------------------------
    // Properties
    //-------------------------------------

    //-------------------------------------

    private CurrencyTools mCurrencyTools;

    public CurrencyTools getCurrencyTools () {
        return mCurrencyTools;
    }

    public void setCurrencyTools (CurrencyTools pCurrencyTools) {
        this.mCurrencyTools = pCurrencyTools;
    }

    //-------------------------------------

    private String mStandardCurrencyCode;

    public String getStandardCurrencyCode () {
        return mStandardCurrencyCode;
    }

    public void setStandardCurrencyCode (String pStandardCurrencyCode) {
        this.mStandardCurrencyCode = pStandardCurrencyCode;
    }

    //-------------------------------------

    private String mResultCollectionPropertyName;

    public String getResultCollectionPropertyName () {
        return mResultCollectionPropertyName;
    }

    public void setResultCollectionPropertyName (String pResultCollectionPropertyName) {
        this.mResultCollectionPropertyName = pResultCollectionPropertyName;
    }

    //-------------------------------------

    private Map mPropertiesToConvert;

    public Map getPropertiesToConvert () {
        return mPropertiesToConvert;
    }

    public void setPropertiesToConvert (Map pPropertiesToConvert) {
        this.mPropertiesToConvert = pPropertiesToConvert;
    }

    //-------------------------------------

    private String mCurrencyCodePropertyName;

    public String getCurrencyCodePropertyName () {
        return mCurrencyCodePropertyName;
    }

    public void setCurrencyCodePropertyName (String pCurrencyCodePropertyName) {
        this.mCurrencyCodePropertyName = pCurrencyCodePropertyName;
    }

    //-------------------------------------

    private String mCurrencyDatePropertyName;

    public String getCurrencyDatePropertyName () {
        return mCurrencyDatePropertyName;
    }

    public void setCurrencyDatePropertyName (String pCurrencyDatePropertyName) {
        this.mCurrencyDatePropertyName = pCurrencyDatePropertyName;
    }


    //-------------------------------------

    private PricingTools mPricingTools;

    public PricingTools getPricingTools () {
        return mPricingTools;
    }

    public void setPricingTools (PricingTools pPricingTools) {
        this.mPricingTools = pPricingTools;
    }


    //-------------------------------------

    //-------------------------------------
    // roundingDecimalPlaces property
    //-------------------------------------
    int mRoundingDecimalPlaces = 6;

    //-------------------------------------
    /**
     * Set the RoundingDecimalPlaces property.
     * @beaninfo
     *          description: number of decimal places to round to
     */
    public void setRoundingDecimalPlaces(int pRoundingDecimalPlaces) {
        mRoundingDecimalPlaces = pRoundingDecimalPlaces;
    }

    //-------------------------------------
    /**
     * Get the RoundingDecimalPlaces property.
     * @return the value of the RoundingDecimalPlaces property.
     */
    public int getRoundingDecimalPlaces() {
        return mRoundingDecimalPlaces;
    }

    //-------------------------------------
    // mLoggingDateFormat: date format for messages
    //-------------------------------------
    String mLoggingDateFormat = "yyyy-MM-dd";

    //-------------------------------------
    /**
     * Get the LoggingDateFormat property.
     * @return the value of the LoggingDateFormat property.
     */
    public String getLoggingDateFormat() {
        return mLoggingDateFormat;
    }

    //-------------------------------------
    /**
     * Set the LoggingDateFormat property.
     * @beaninfo
     *          description: date format for messages
     */
    public void setLoggingDateFormat(String pLoggingDateFormat) {
        mLoggingDateFormat = pLoggingDateFormat;
    }

    //-------------------------------------------------------
    //
    // BasePipelineProcessor impl
    //
    //-------------------------------------------------------

    /**
     * Checks that all required properties are set and that the
     * standard currency is registered
     *
     * @exception atg.nucleus.ServiceException
     *
     */
    public void checkProperties() throws ServiceException {

        // Collects every missing property so one exception reports them all, not just the first.
        ArrayList unsetProperties = new ArrayList();

        if (getCurrencyTools() == null) {
            unsetProperties.add("currencyTools");
        }

        if (getStandardCurrencyCode() == null) {
            unsetProperties.add("standardCurrencyCode");
        }

        if (getPropertiesToConvert() == null) {
            unsetProperties.add("propertiesToConvert");
        }

        if (getCurrencyCodePropertyName() == null) {
            unsetProperties.add("currencyCodePropertyName");
        }

        if (getCurrencyDatePropertyName() == null) {
            unsetProperties.add("currencyDatePropertyName");
        }

        if (getPricingTools() == null) {
            unsetProperties.add("pricingTools");
        }

        if (unsetProperties.size() != 0) {
            String message = "Properties not set: ";

            Iterator iterator = unsetProperties.iterator();
            // Joins the names with ", ", e.g. "Properties not set: currencyTools, pricingTools".
            if (iterator.hasNext()) {
                message += iterator.next();
            }
            while (iterator.hasNext()) {
                message += ", " + iterator.next();
            }

            if (isLoggingError()) {
                logError(message);
            }

            throw new ServiceException(message);

          }

        // check if standard currency is registered in the currency tools

        try {
            // Runs only after the null checks above, so getCurrencyTools() and the standard code
            // are non-null here. Source currencies are not checked here; only the standard one is.
            if (!getCurrencyTools().checkCurrency(getStandardCurrencyCode()) ) {
                String message =
                        "Currency " +
                        getStandardCurrencyCode() +
                        " is not registered. Check your settings.";

                if (isLoggingError()) {
                    logError(message);
                }

                throw new ServiceException(message);
            }
        } catch(Exception pEx) {
            // Any exception raised in this block, including the ServiceException thrown just
            // above, is rethrown wrapped in a new ServiceException.
            throw new ServiceException(pEx);
        }

    }

 //-------------------------------------------------------
    /**
     * Converts one object using given converter
     *
     * @param pBean - Bean containing the properties
     * @param pProperties - see {@link CurrencyConverterProcessor}
     * @param pConverter
     * @throws Exception
     *
     */
    private void convert(Object pBean, Map pProperties, CurrencyConverter pConverter)
        throws Exception {

        for (Iterator iterator = pProperties.entrySet ().iterator (); iterator.hasNext ();) {

            // Key is the property to read and value is the property to write. Entries are handled
            // in map iteration order. If one fails, the entries before it stay written on the
            // bean.
            Map.Entry entry = (Map.Entry) iterator.next ();

            // A value that is not a Number fails the cast. If the lookup yields null, it fails on
            // doubleValue().
            double srcValue =
                    ((Number)DynamicBeans.getSubPropertyValue(pBean, (String)entry.getKey())).doubleValue();

            // Uses whichever rate the converter has set. If it has neither, every property is
            // written as 0.0.
            double dstValue = pConverter.convert (srcValue);

            // Round the result

            if (mPricingTools != null) {
                // Rounds to getRoundingDecimalPlaces() places, 6 by default. Rounding is skipped
                // only if pricingTools is null at this point.
                dstValue = mPricingTools.round(dstValue, getRoundingDecimalPlaces());
            }

            Double convertedAmount = new Double (dstValue);

            // If key and value name the same property, the source amount is overwritten in place.
            DynamicBeans.setSubPropertyValue(pBean, (String)entry.getValue (), convertedAmount);
        }

    }

    //-----------------------------------------------------------
    //
    // PipelineProcessor
    //
    //-----------------------------------------------------------

    /**
     * Converts all elements that need to be converted
     *
     * @param pParam The incoming element being operated upon
     * @param pResult The pipeline result object
     * @return 1
     *
     * @throws Exception constraints violation
     */

    public int runProcess(Object pParam, PipelineResult pResult)
            throws Exception {

        // The currency code must be a String and the date a java.util.Date, or these casts throw
        // ClassCastException.
        String currencyCode =
                (String)DynamicBeans.getSubPropertyValue(pParam, getCurrencyCodePropertyName());

        Date currencyDate =
                (Date)DynamicBeans.getSubPropertyValue(pParam, getCurrencyDatePropertyName());

        if (isLoggingDebug()) {
            logDebug(
                    "Trying to find converter for currency " +
                    currencyCode +
                    " to " +
                    getStandardCurrencyCode() +
                    " on date " +
                    currencyDate);
        }


        // check if we can find a converter for this currency for given date

        CurrencyConverter converter =
                getCurrencyTools()
                        .getConverter(
                                currencyCode,
                                getStandardCurrencyCode(),
                                currencyDate);

        // No rate for this currency pair and date: fail the whole object before any property is
        // changed.
        if (converter == null) {
            // Built only on this error path and kept local to the call.
            SimpleDateFormat dateFormat = new SimpleDateFormat(getLoggingDateFormat());
            String message =
                    "Unable to convert currency " +
                    currencyCode +
                    " to " +
                    getStandardCurrencyCode() +
                    ". Unable to find conversion rate for date " +
                    (currencyDate == null ? currencyDate : dateFormat.format(currencyDate)) +
                    ".";

            if (isLoggingError()) {
                logError(message);
            }

            throw new CurrencyConversionException (message);
        }


        Object resultCollection = null;

        // With no collection property configured, pParam itself is the single object to convert.
        if (getResultCollectionPropertyName () != null) {
            resultCollection =
                    DynamicBeans.getSubPropertyValue(pParam, getResultCollectionPropertyName ());
        }

      // A configured collection property whose value is null also falls through to converting
      // pParam itself.
      if (resultCollection != null) {
            // The processed object has a collection property that also should be converted.
            // we will iterate over this collection and convert each element separately

            Iterator elementsIterator;

            // Elements collection

            if (resultCollection instanceof Object[]) {
                // Only Object[] matches here. A primitive array reaches the error branch below.
                elementsIterator = Arrays.asList((Object[])resultCollection).iterator ();
            }
            else if (resultCollection instanceof Collection) {
                elementsIterator = ((Collection)resultCollection).iterator ();
            }
            else {
                String message = "Result collection property is not a Collection or Array.";

                if (isLoggingError()) {
                    logError(message);
                }

                throw new Exception (message);
            }

            // Iterate over all elements and convert

            while (elementsIterator.hasNext ()) {
                Object item = elementsIterator.next ();

                // Every element uses the one converter found from pParam's currency and date, not
                // from the element's own properties.
                convert(item, mPropertiesToConvert, converter);
            }

        }
        else {
            // convert given object
            convert(pParam, mPropertiesToConvert, converter);
        }


        // Always 1 when conversion succeeds; every failure is reported by an exception instead.
        return 1;

    }

}
