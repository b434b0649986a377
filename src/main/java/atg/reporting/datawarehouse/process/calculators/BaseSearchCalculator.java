package atg.reporting.datawarehouse.process.calculators;

import atg.nucleus.GenericService;
import atg.service.pipeline.PipelineProcessor;
import atg.service.pipeline.PipelineResult;

/** 
 *  A base class that performs a noop and may be used for derived classes.
 * <p>
 * Service Markers:
 * <ol>
 * <li>NonLogging
 * <li>Reportable
 * </ol>
 * <p>
 *
 *
 * This is the parent of the search calculators.
 *
 */

public class BaseSearchCalculator extends GenericService implements PipelineProcessor
{
    //-------------------------------------
    /** Class version string */
    public static String CLASS_VERSION =
        "$Id: //product/ARF/version/10.2/ARF/DW/Search/classes/atg/reporting/datawarehouse/process/calculators/BaseSearchCalculator.java#2 $$Change: 768795 $";


    //-------------------------------------
    // Constants
    //-------------------------------------
    /** Pipeline return code */
    public static final int RETCODE_OK = 1;

    /** Pipeline return codes */
    public static final int[] sRetCodes = {RETCODE_OK};

    //-------------------------------------
    // Properties
    //-------------------------------------
    private String mInputPropertyName;

    /**
     * <p>
     * This is the name of the property of the pipeline parameter that
     * will be used as the input for this calculator.
     *
     *
     * @beaninfo 	description: the name of the property represented
     * by the input facet of this component.
     *
     * @return The input property name
     * @see #setInputPropertyName
     */
    public String getInputPropertyName ()
    {
        // Subclasses that use a single input, such as NotEmptyCalculator and UrlKeyCalculator,
        // read this as a sub-property path of the pipeline parameter.
        return mInputPropertyName;
    }

    /**
     * Set the input property name.
     *
     * <p>
     * Sets the property of the pipeline parameter that provides
     * input to this calculator.
     *
     * @param pInputPropertyName The new input property name
     * @see #getInputPropertyName
     */
    public void setInputPropertyName (String pInputPropertyName)
    {
        mInputPropertyName = pInputPropertyName;
    }


    private String mOutputPropertyName;

    /**
     * <p>
     * This is the name of the property of the pipeline parameter that
     * will be used as the output for this calculator.
     *
     *
     * @beaninfo 	description: the name of the property represented
     * by the output facet of this component.
     *
     * @return The output property name
     * @see #setOutputPropertyName
     */
    public String getOutputPropertyName ()
    {
        // This is the single-output counterpart of inputPropertyName. Subclasses write their
        // result to this path on the same pipeline parameter, so the parameter is changed in
        // place.
        return mOutputPropertyName;
    }

    /**
     * Set the output property name.
     *
     * <p>
     * Sets the property of the pipeline parameter that provides
     * output to this calculator.
     *
     * @param pOutputPropertyName The new output property name
     * @see #getOutputPropertyName
     */
    public void setOutputPropertyName (String pOutputPropertyName)
    {
        mOutputPropertyName = pOutputPropertyName;
    }

    /**
     * Return the pipeline return codes.
     *
     * <p>
     * The single return code RETCODE_OK (1) indicates that
     * processing should continue normally
     *
     * @return The return codes as an array of integers
     */
    public int[] getRetCodes(){
        // Every code a runProcess in this family returns must be listed here. All the shown
        // subclasses return only RETCODE_OK, so the array holds just that one value.
        return sRetCodes;
    }


    //-------------------------------------
    // Pipeline Processing Methods
    //-------------------------------------
    /**
     * <p>
     * This is the method that is invoked by the pipeline manager.
     *
     * <p>
     * This method does nothing and simply returns RETCODE_OK.
     *
     * @return An integer value indicating the processor return value,
     * which may used by the pipeline manager to determine global chain flow.
     */
    public int runProcess(Object pParam, PipelineResult pResult)
        throws Exception
    {

        // The parameter is left untouched. Subclasses override this and still return RETCODE_OK,
        // even when they skip their work.
        return RETCODE_OK;
    }


}   // end of class
