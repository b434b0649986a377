package atg.reporting.datawarehouse.process.calculators;

import atg.beans.DynamicBeans;
import atg.service.pipeline.PipelineResult;

/** 
 * <p>
 * This creates the key for the URL with length deteriming the length
 * of the urkKey</p>
 *
 *
 * <p>
 * Service Markers:
 * <ol>
 * <li>NonLogging</li>
 * <li>Reportable</li>
 * </ol></p>
 *
 *
 *
 */

public class UrlKeyCalculator extends BaseSearchCalculator
{
    //-------------------------------------
    /** Class version string */
    public static String CLASS_VERSION =
        "$Id: //product/ARF/version/10.2/ARF/DW/Search/classes/atg/reporting/datawarehouse/process/calculators/UrlKeyCalculator.java#2 $$Change: 768795 $";


    //-------------------------------------
    // Pipeline Processing Methods
    //-------------------------------------
    /**
     * <p>
     * This is the method that is invoked by the pipeline manager.</p>
     *
     * <p>
     * This method create a urlKey for the input URL</p>
     *
     * @return An integer value indicating the processor return value,
     * which may used by the pipeline manager to determine global chain flow.
     */
    public int runProcess (Object pParam, PipelineResult pResult)
        throws Exception
    {

        // Get the input value from the propertys
        String inputString = (String) DynamicBeans.getSubPropertyValue(pParam,
                                                                getInputPropertyName());

        // Set urlKey value on the outputProperty
        DynamicBeans.setSubPropertyValue(pParam,
                                         getOutputPropertyName(),
                                         createUrlKey(inputString));
        return RETCODE_OK;
    }

    /**
     * <p>
     * Creates a hashcode+substring(0,200) for a given URL</p>
     *
     * @return A key based upon the url string
     */
    private static String createUrlKey (String pString)
    {
        // A null URL gives an empty key, never null.
        if (pString == null) return "";

        // A 250-char URL yields its hashCode digits followed by its first 200 chars, while a
        // 50-char URL is copied whole after the hash. The hash can be negative, so a key may start
        // with a minus sign. Two long URLs sharing a 200-char prefix differ only through their
        // hashes.
        int lastIdx = pString.length() < 200 ? pString.length() : 200;
        return "" + pString.hashCode() + pString.substring(0,lastIdx);
    }
}   // end of class
