package atg.reporting.datawarehouse.process.converter;

import atg.nucleus.GenericService;
import atg.reporting.datawarehouse.process.DimensionConverter;
import atg.reporting.datawarehouse.process.LookupProcessor;
import atg.reporting.datawarehouse.process.ProcessorException;

/** 
 * <p>
 * Class that replaces the item with the SearchDw Unspecifed Item.</p>
 *
 * <p>
 * Service Markers:
 * <ol>
 * <li>NonLogging
 * <li>Reportable
 * </ol></p>
 *
 *
 */

public class UnspecifiedItemConverter
    extends GenericService
    implements DimensionConverter
{
    //-------------------------------------
    /** Class version string */
    public static String CLASS_VERSION =
        "$Id: //product/ARF/version/10.2/ARF/DW/Search/classes/atg/reporting/datawarehouse/process/converter/UnspecifiedItemConverter.java#2 $$Change: 768795 $";

    //-------------------------------------
    // Properties
    //-------------------------------------

    /** The lookup processor */
    private LookupProcessor mLookupProcessor;
    /**
     * Must be set before convert is called, since the lookup processor supplies the unspecified
     * item.
     */
    public LookupProcessor getLookupProcessor ()
    {
        return mLookupProcessor;
    }

    public void setLookupProcessor (LookupProcessor pLookupProcessor)
    {
        mLookupProcessor = pLookupProcessor;
    }


    //-------------------------------------
    // Converter Methods
    //-------------------------------------

    /**
     * <p>
     * Returns the unspecified item for the Dw.  The context is not
     * used.</p>
     *
     * @param context a <code>Object</code>
     *
     * @return a <code>Object</code>
     *
     * @exception ProcessorException if process fails
     */

    public Object convert (Object context)
        throws ProcessorException
    {
        try {
            // The context is ignored, so every input maps to the same unspecified item from the
            // lookup processor.
            return mLookupProcessor.getUnspecifiedItem();
        }

        catch (Throwable throwable) {
            // Any Throwable, including Errors, is wrapped, so callers of this DimensionConverter
            // only need to handle ProcessorException.
            throw new ProcessorException (throwable);
        }
    }
}   // end of class
