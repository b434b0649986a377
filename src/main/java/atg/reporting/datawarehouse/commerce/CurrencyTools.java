package atg.reporting.datawarehouse.commerce;

import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;

import java.util.Date;

/**
 * This interface represents tool for managing currency conversions
 *
 * The interface is responsible for finding conversion coefficients for
 * each currency pair using dates.
 *
 *
 *
 */
@SuppressWarnings("unchecked")
public interface CurrencyTools {

    /**
     * CurrencyConverterProcessor treats a null from getConverter as "no rate for that currency
     * pair and date" and turns it into a CurrencyConversionException. It checks only the standard
     * currency with checkCurrency, once, when checking its properties. A converter returned here
     * may carry just one of its two rates. The other is then 0.0, and its convert(double) falls
     * back to the set rate.
     */
    public static String CLASS_VERSION =
            "$Id: //product/DCS/version/10.2/DW/classes/atg/reporting/datawarehouse/commerce/CurrencyTools.java#2 $$Change: 768796 $";


    /**
     * Finds a converter to convert pSourceCurrency to pDestinationCurrency
     * with appropriate rate for pDate.
     *
     * @param pSourceCurrency
     * @param pDestinationCurrency
     * @param pDate
     * @return CurrencyConverter - Null in case no conversion rates found
     * @throws Exception
     *
     */
    public CurrencyConverter getConverter(String pSourceCurrency, String pDestinationCurrency, Date pDate)
        throws Exception;

    /**
     * Immediately converts the amount from pSourceCurrency to pDestinationCurrency
     *
     * @param pAmount
     * @param pSourceCurrency
     * @param pDestinationCurrency
     * @param pDate
     * @return double
     * @throws Exception
     *
     */
    public double convert(double pAmount, String pSourceCurrency, String pDestinationCurrency, Date pDate)
        throws Exception;

    /**
     * Add new currency setting
     *
     * @param pStartDate
     * @param pSourceCurrency
     * @param pDestinationCurrency
     * @param pSrcDstConversionRate
     * @param pDstSrcConversionRate
     * @return string - String ID of the created item
     * @throws Exception
     *
     */
    public String addConversionRate(
            Date pStartDate,
            String pSourceCurrency,
            String pDestinationCurrency,
            double pSrcDstConversionRate,
            double pDstSrcConversionRate)

            throws Exception;

    /**
     * Checks if the currency with the specified code is registered.
     *
     * @param pCurrencyCode - Currency code
     * @return boolean
     * @throws Exception
     *
     */
    public boolean checkCurrency(String pCurrencyCode)
            throws Exception;

    /**
     * Lookups for given currency in repository
     *
     * @param pCurrencyCode
     * @return Item from the currency repository's item descriptor
     * @throws RepositoryException
     */
    public RepositoryItem lookupCurrency(String pCurrencyCode)
            throws RepositoryException;

  }
