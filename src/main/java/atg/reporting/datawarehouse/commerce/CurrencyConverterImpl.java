package atg.reporting.datawarehouse.commerce;

/**
 * Implements CurrencyConverter
 *
 *
 *
 */
@SuppressWarnings("unchecked")
public class CurrencyConverterImpl implements CurrencyConverter {

    public static String CLASS_VERSION = "$Id: //product/DCS/version/10.2/DW/classes/atg/reporting/datawarehouse/commerce/CurrencyConverterImpl.java#2 $$Change: 768796 $";

    // source -> destination rate
    private double mSrcDstConversionRate = 0.0;

    public double getSrcDstConversionRate () {
        return mSrcDstConversionRate;
    }

    public void setSrcDstConversionRate (double pSrcDstConversionRate) {
        mSrcDstConversionRate = pSrcDstConversionRate;
    }

    // destination -> source rate
    private double mDstSrcConversionRate = 0.0;

    public double getDstSrcConversionRate () {
        return mDstSrcConversionRate;
    }

    public void setDstSrcConversionRate (double pDstSrcConversionRate) {
        mDstSrcConversionRate = pDstSrcConversionRate;
    }

    private String mSourceCurrency;

    /**
     * Source currency
     *
     * @return String
     *
     */
    public String getSourceCurrency () {
        return mSourceCurrency;
    }

    public void setSourceCurrency (String pSourceCurrency) {
        mSourceCurrency = pSourceCurrency;
    }


    private String mDestinationCurrency;

    /**
     * Destination currency
     *
     * @return String
     *
     */
    public String getDestinationCurrency () {
        return mDestinationCurrency;
    }

    public void setDestinationCurrency (String pDestinationCurrency) {
        mDestinationCurrency = pDestinationCurrency;
    }


    /**
     * Package-private, so converters are only built inside this package. Either rate may be 0.0,
     * which means that rate is unset.
     */
    CurrencyConverterImpl(String pSourceCurrency, String pDestinationCurrency,
                          double pSrcDstConversionRate, double pDstSrcConversionRate) {

        mSourceCurrency = pSourceCurrency;
        mDestinationCurrency = pDestinationCurrency;
        mSrcDstConversionRate = pSrcDstConversionRate;
        mDstSrcConversionRate = pDstSrcConversionRate;

    }

    /**
     * Converts currency from source to destination currency
     * Using SrcDstConversionRate
     *
     * @param pAmount
     * @return double
     *
     */
    public double convertSourceToDestination(double pAmount) {

        // No check for an unset rate, so a 0.0 rate turns every amount into 0.0. Example: 10.0 at
        // a rate of 1.25 gives 12.5.
        return pAmount * mSrcDstConversionRate;
    }

    /**
     * Converts currency from destination to source currency
     * Using DstSrcConversionRate
     *
     * @param pAmount
     * @return double
     *
     */
    public double convertDestinationToSource(double pAmount) {

        return pAmount * mDstSrcConversionRate;
    }

    /**
     * Convert currency using any conversion rate
     *
     * @param pAmount
     * @return double - 0.0 if neither source -> dest nor dest -> src rate is set
     * @throws Exception
     *
     */
    public double convert(double pAmount)
            throws Exception {

        // The source-to-destination rate wins whenever both rates are set. 0.0 is the marker for
        // an unset rate.
        if (mSrcDstConversionRate != 0.0) {
            return pAmount * mSrcDstConversionRate;
        }

        if (mDstSrcConversionRate != 0.0) {
            // The destination-to-source rate is the inverse, so divide: 10.0 / 0.8 = 12.5. This is
            // reached only when the rate is non-zero, so there is no division by zero.
            return pAmount / mDstSrcConversionRate;
        }

        // With neither rate set, the result is 0.0 and no exception is thrown. Callers cannot tell
        // this from a zero amount.
        return 0.0;
    }

}
