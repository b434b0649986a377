package atg.reporting.datawarehouse.process.calculators;

import atg.beans.DynamicBeans;
import atg.service.pipeline.PipelineResult;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;

/** 
 * <p>
 * Set boolean output based on whether input collection or array
 * has any values.</p>
 *
 *
 * <p>
 * Service Markers:
 * <ol>
 * <li>NonLogging
 * <li>Reportable
 * </ol></p>
 *
 *
 *
 */

public class NotEmptyCalculator extends BaseSearchCalculator
{
    //-------------------------------------
    /** Class version string */
    public static String CLASS_VERSION =
        "$Id: //product/ARF/version/10.2/ARF/DW/Search/classes/atg/reporting/datawarehouse/process/calculators/NotEmptyCalculator.java#2 $$Change: 768795 $";

    //-------------------------------------
    // Pipeline Processing Methods
    //-------------------------------------
    /**
     * <p> 
     * This is the method that is invoked by the pipeline manager.</p>
     *
     * <p>
     * Gets the input value from the repository property associated with the
     * inputPropertyName. Sets the output value to boolean corresponding to 
     * a presence of any values on the input.</p>
     *
     * @return the ret code RETCODE_OK
     */
    public int runProcess (Object pParam, PipelineResult pResult)
        throws Exception
    {

        // Get the value from the input property
        Object inputObject = DynamicBeans.getSubPropertyValue (pParam,
                                                               getInputPropertyName());

        // Set the boolean value on the outputProperty
        DynamicBeans.setSubPropertyValue (pParam,
                                          getOutputPropertyName(),
                                          ! isEmptyObject(inputObject) );
        return RETCODE_OK;
    }
    
    /**
     * Only a Collection or an Object array can count as non-empty. Null, a primitive array, a
     * String, a Map or any other object counts as empty, so the output becomes false.
     */
    private boolean isEmptyObject(Object pMembers) {
        // Get the Iterator from the pMembers
        Iterator it = null;
        if (pMembers instanceof Collection) {
            it = ((Collection) pMembers).iterator();
        }
        else if (pMembers instanceof Object[]) {
            // Wrapping the array as a list lets it share the iterator check. An array holding only
            // null elements still counts as non-empty.
            it = Arrays.asList((Object[]) pMembers).iterator();
        }
        return (it == null || !it.hasNext());
    }

}   // end of class
