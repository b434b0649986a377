/*
 * Saves the chosen assembler option names into the app assembly options that ProductContext keeps
 * for one server instance. setServerInstanceId records the id and loads the currently selected set
 * into mSelectedOptions. execute reads the options again, replaces their selected set with
 * mSelectedOptions and stores them back. Undo is not supported.
 */
package atg.cim.productconfig.appassembly;

import atg.cim.ProductContext;
import atg.cim.util.Util;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.Task;
import atg.cim.worker.TaskException;

import java.util.HashSet;

/**
 * Sets the selected developer options on the set of options
 * 
 */
public class OptionsSelectTask extends Task {

    public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/productconfig/appassembly/OptionsSelectTask.java#2 $$Change: 768683 $";

    /**
     * Empty until setServerInstanceId or setSelectedOptions replaces it.
     */
    HashSet<String> mSelectedOptions = new HashSet<String>();

    private String mServerInstanceId = null;

    public boolean canExecute() {
        // A null or blank id means there is no options record to update.
        if (Util.isNullOrBlank(mServerInstanceId)) {
            return false;
        }
        return true;
    }

    public void execute(IProgressMonitor progressMonitor) throws TaskException {

        AppAssemblyOptionsSelection options = ProductContext.getAppAssemblyOptions(mServerInstanceId);
        // This replaces the whole selected set rather than merging it.
        options.setSelectedOptions(mSelectedOptions);
        ProductContext.setAppAssemblyOptions(options, mServerInstanceId);
    }

    public boolean canUndo() {
        return false;
    }

    public void undo(IProgressMonitor progressMonitor) throws TaskException {
    }

    public HashSet<String> getSelectedOptions() {
        return mSelectedOptions;
    }

    public void setSelectedOptions(HashSet<String> selectedOptions) {
        mSelectedOptions = selectedOptions;
    }

    public String getServerInstanceId() {
        return mServerInstanceId;
    }

    public void setServerInstanceId(String pServerInstanceId) {
        mServerInstanceId = pServerInstanceId;
        AppAssemblyOptionsSelection options = ProductContext.getAppAssemblyOptions(pServerInstanceId);
        // This overwrites any set given earlier through setSelectedOptions, so the id must be set
        // first.
        mSelectedOptions = options.getSelectedOptions();
    }
}
