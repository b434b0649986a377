package atg.reporting.datawarehouse.process.calculators;

import atg.beans.DynamicBeans;
import atg.service.pipeline.PipelineResult;

/** 
 * <p>
 * Returns the input string no longer than a specified length</p>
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

public class LimitLengthCalculator extends BaseSearchCalculator
{
    //-------------------------------------
    /** Class version string */
    public static String CLASS_VERSION =
        "$Id: //product/ARF/version/10.2/ARF/DW/Search/classes/atg/reporting/datawarehouse/process/calculators/LimitLengthCalculator.java#2 $$Change: 768795 $";


    //-------------------------------------
    // Properties
    //-------------------------------------
    private String[] mInputPropertyNames;

    /**
     * <p>
     * This is the names of the property of the pipeline parameter that
     * will be used as the input for this calculator.</p>
     *
     *
     * @return The input propety names
     * @see #setInputPropertyNames
     * @beaninfo 	description: the names of the properties represented
     * by the input facet of this component.
     */
    public String[] getInputPropertyNames ()
    {
        return mInputPropertyNames;
    }

    /**
     * <p>
     * Sets the property of the pipeline parameter that provides
     * input to this calculator.</p>
     *
     * @param pInputPropertyNames The new input property names
     * @see #getInputPropertyNames
     */
    public void setInputPropertyNames (String[] pInputPropertyNames)
    {
        mInputPropertyNames = pInputPropertyNames;
    }


    /**
     * Must have the same length as inputPropertyNames and limitLengths.
     */
    private String[] mOutputPropertyNames;

    /**
     * <p>
     * This is the names of the property of the pipeline parameter that
     * will be used as the output for this calculator.</p>
     *
     *
     * @return The output property names
     * @see #setOutputPropertyNames
     * @beaninfo 	description: the names of the property represented
     * by the output facet of this component.
     */
    public String[] getOutputPropertyNames ()
    {
        return mOutputPropertyNames;
    }

    /**
     * <p>
     * Sets the property of the pipeline parameter that provides output to this calculator.</p>
     *
     * @param pOutputPropertyNames The new output property names
     * @see #getOutputPropertyNames
     */
    public void setOutputPropertyNames (String[] pOutputPropertyNames)
    {
        mOutputPropertyNames = pOutputPropertyNames;
    }

    /**
     * Boxed values are unboxed when passed to limitLength, so every entry must be non-null.
     */
    private Integer[] mLimitLengths;

    /**
     * <p>
     * These are the limiting lengths, one for each input property,
     * used by this calculator.</p>
     *
     *
     * @return The limiting lengths
     * @see #setLimitLengths
     * @beaninfo 	description: the limiting lengths of the properties represented
     * by the input facet of this component.
     */
    public Integer[] getLimitLengths ()
    {
        return mLimitLengths;
    }

    /**
     * <p>
     * Sets the limiting lengths</p>
     *
     * @param pLimitLengths The new LimitLengths
     * @see #getLimitLengths
     */
    public void setLimitLengths (Integer[] pLimitLengths)
    {
        mLimitLengths = pLimitLengths;
    }


    //-------------------------------------
    // Pipeline Processing Methods
    //-------------------------------------
    /**
     * <p>
     * This is the method that is invoked by the pipeline manager.</p>
     *
     * <p>
     * This method limits the length of each input string and sets it
     * on the corresponding output property</p>
     *
     * @return An integer value indicating the processor return value,
     * which may used by the pipeline manager to determine global chain flow.
     */
    public int runProcess (Object pParam, PipelineResult pResult)
        throws Exception
    {
          
        // get the names and the limitLengths
        String[] inputPropertyNames = getInputPropertyNames();
        String[] outputPropertyNames = getOutputPropertyNames();
        // The three arrays are matched by index: input i, output i and limit i form one rule. If
        // any array is null or the lengths differ, the whole step is skipped and no output is
        // written, with no log entry.
        Integer[] limitLengths = getLimitLengths();
  
        // check if the neames are fills in and of equal lenghth
        if (inputPropertyNames != null && outputPropertyNames != null && limitLengths != null && inputPropertyNames.length == outputPropertyNames.length &&
            outputPropertyNames.length == limitLengths.length) 
        {
            // now add the limited strings to the pParams outputs
            String inputString = null;
            // Each output is set before the next input is read. If an output name equals a later
            // input name, the truncated value feeds into that later rule.
            for (int i=0; i < inputPropertyNames.length; i++) {
                // get the string from the input datum in the pParam
                inputString = (String) DynamicBeans.getSubPropertyValue(pParam,
                                                                        inputPropertyNames[i]);
                // The input is cast to String, so each input property must hold a String or null.
                // A null input writes null to the output.
                DynamicBeans.setSubPropertyValue(pParam,
                                                 outputPropertyNames[i],
                                                 limitLength(inputString, limitLengths[i]));
            }
        } 
        // Returned in every case, including when a mismatched configuration caused nothing to be
        // done.
        return RETCODE_OK;
    }

    /**
     * <p>
     * Limits the length of the given string to the given size
     *
     * @return the same String if it is no longer than the given size;<br>
     * in other case, return requested String limited to a given legth</p>
     */
    private static String limitLength (String pString, int pSize)
    {
        // With limit 5, "warehouse" becomes "wareh", while "data" is returned as the same
        // instance. The limit counts UTF-16 chars, not bytes.
        if (pString == null) return null;

        // just return the same string if less than a given length
        if (pString.length() <= pSize) 
            return pString;
        
        // otherwise return requested String limited to a given legth
        return pString.substring(0, pSize);
    }
}   // end of class
