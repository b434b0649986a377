/*
 * Holds the chosen batch format and persists it under BATCH_FORMAT_KEY in the lookup store as soon
 * as it is set, so execute and undo have nothing to do.
 */
package atg.cim.batch;

import atg.cim.SessionContext;
import atg.cim.model.SelectProviderOption;
import atg.cim.persistence.Lookup;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.Task;
import atg.cim.worker.TaskException;

import java.util.List;

/**
 * This Task holds the selected batch file format and stores it
 * in the lookup persistence.
 */
public class BatchFormatSelectTask extends Task {
    //-------------------------------------
    /**
     * Class version string
     */
    public static String              CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/batch/BatchFormatSelectTask.java#2 $$Change: 768683 $";

    /**
     * Option id for the Groovy format, also returned as the default when nothing is stored;
     * BatchFormatSelectProvider uses both option ids.
     */
    public static final String GROOVY_OPTION_ID = "groovy_batch";

    public static final String PROPERTIES_OPTION_ID = "properties_batch";

    /**
     * Same key that BatchFormatSelectProvider reads through the literal "BatchFormat", so both
     * classes see one stored choice.
     */
    public static final String BATCH_FORMAT_KEY = "BatchFormat";

    List<SelectProviderOption> mOptions   = null;

    private String mFormat = null;

    public String getFormat() {
        // A stored value is cached in mFormat but the Groovy default is not, so a value stored
        // later is still picked up on the next call.
        if(mFormat == null) {
            Lookup lookup = SessionContext.getLookupPersistence();
            String batchFormat = lookup.get(BATCH_FORMAT_KEY);
            if(batchFormat==null)
                return GROOVY_OPTION_ID;
            else {
                mFormat = batchFormat;
                return mFormat;
            }

        }
        return mFormat;
    }

    public void setFormat(String pFormat) {
        mFormat = pFormat;
        Lookup lookup = SessionContext.getLookupPersistence();
        // Writes through to the lookup store immediately, so the choice is stored without execute
        // having to run.
        lookup.put(BATCH_FORMAT_KEY, pFormat);
    }

    /**
     * Return True to indicate this task can execute.
     */
    public boolean canExecute() {
        return true;
    }

    /**
     * Nothing to do here; the format is stored when it is set.
     */
    public void execute(IProgressMonitor pProgressMonitor) throws TaskException {
    }

    /**
     * This class does not need to do anything while undoing so
     * it always return false
     */
    public boolean canUndo() {
        return false;
    }

    /**
     * This class does not need to do anything while undoing.
     */
    public void undo(IProgressMonitor pProgressMonitor) throws TaskException {
        // Do Nothing.
    }
}
