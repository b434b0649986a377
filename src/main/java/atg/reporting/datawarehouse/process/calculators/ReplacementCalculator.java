package atg.reporting.datawarehouse.process.calculators;

import atg.beans.DynamicBeans;
import atg.beans.PropertyNotFoundException;
import atg.service.pipeline.PipelineResult;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/** 
 * <p>
 * Performs replacement of <code>null</code> values
 * of some properties of the pipeline parameter with corresponding
 * specified alternative new values, if they were specified in
 * <code>nullProperties</code> Map. If original value of the property
 * is <code>null</code> and there is no specified replacement, nothing happens
 * and property value stays null.</p>
 *
 * <p>
 * Service Markers:
 * <ol>
 * <li>NonLogging
 * <li>Reportable
 * </ol></p>
 *
 * An example configuration might look like:<br>
 * <pre>
 * nullProperties=\
 *   myBean.aStringProperty=/package/MyString,\/n\
 *   myBean.anIntProperty=0
 * </pre>
 */

public class ReplacementCalculator extends BaseSearchCalculator
{
    //-------------------------------------
    /** Class version string */
    public static String CLASS_VERSION =
        "$Id: //product/ARF/version/10.2/ARF/DW/Search/classes/atg/reporting/datawarehouse/process/calculators/ReplacementCalculator.java#2 $$Change: 768795 $";


    //-------------------------------------
    // Properties
    //-------------------------------------

    private Map mNullProperties;
    
    /**
     * <p>
     * Returns a Map of properties that require null value replacement, where
     * key is the sub-property name of the pipeline parameter, and the value
     * is the new value for the property.</p>
     *
     * @return Map of properties where original value is <code>null</code>
     *
     * @see #setNullProperties 
     * @beaninfo description: The map of null sub-properties of the
     * process parameter.
     */

    public Map getNullProperties()
    {
        return mNullProperties;
    }

    /**
     * <p>
     * Sets the Map of properties that require null value replacement.</p>
     *
     * @see #getNullProperties
     */

    public void setNullProperties(Map pNullProperties)
    {
        // Keys are sub-property paths of the pipeline parameter, such as myBean.anIntProperty.
        mNullProperties = pNullProperties;
    }

    //-------------------------------------
    // Pipeline Processing Methods
    //-------------------------------------
    /**
     * <p>
     * This is the method that is invoked by the pipeline manager.</p>
     *
     * <p>
     * This method appies
     * Map of properties where original value is <code>null</code>.</p>
     * 
     * @return RETCODE_OK
     */
    public int runProcess (Object pParam, PipelineResult pResult)
        throws Exception
    {
        // if null properties map is not empty, apply it
        replaceEmptyProperties(pParam);

        // Always returned; the pipeline continues whether or not anything was replaced.
        return RETCODE_OK;
    }

    /**
     * <p>
     * Replace null-valued properties of the pipeline parameter with
     * corresponding defaults according to mNullProperties map.</p>
     *
     */
    private void replaceEmptyProperties(Object pParam)
        throws Exception
    {
        // A null or empty map makes the whole step a no-op.
        if (mNullProperties == null || mNullProperties.isEmpty()) return;
 
        // Get the entry Set of the null properties map
        Set entries = mNullProperties.entrySet();
        // set the iterator
        Iterator it  = entries.iterator();
        Map.Entry entry = null;
        // cycle threud iterator
        while (it.hasNext()) {
            // Keys and values both go through toString, so the replacement is always written as a
            // String whatever type the map held. A default of 0 arrives as "0".
            entry = (Map.Entry) it.next();
            // get the key (sub property name)
            String key = entry.getKey().toString();
            // get the default new value
            String newValue = entry.getValue().toString();
            // Get the value of the key property
            Object value = null;
            // A missing property is treated like a null value, so a replacement is still attempted
            // on that path.
            try {
                value = DynamicBeans.getSubPropertyValue(pParam, key);
            }
            catch (PropertyNotFoundException exc) {} 
            // if value is null, replace with new value
            if (value == null) {
                // The guard avoids building the message string when debug logging is off.
                if (isLoggingDebug()) {
                    logDebug("Value of pipeline parameter \"" + key + "\" is null. " +
                             "Replaced by new value = \"" + newValue + "\"");
                }
                // Only null values are replaced; an empty string or a zero already in place is
                // kept.
                DynamicBeans.setSubPropertyValue(pParam, key, newValue);
            }
        }
    }
}   // end of class
