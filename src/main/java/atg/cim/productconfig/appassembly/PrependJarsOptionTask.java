/*
 * Writes the assembler prepend-jars value into the app assembly options that ProductContext keeps
 * for one server instance. setServerInstanceId records the id and preloads mPrependJars. execute
 * reads the options again, sets the value and stores them back. Undo is not supported.
 */
package atg.cim.productconfig.appassembly;

import atg.cim.ProductContext;
import atg.cim.util.Util;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.Task;
import atg.cim.worker.TaskException;

/**
 * prepend jars option of assembler -- sets a developer option on
 * set of options
 * 
 */
public class PrependJarsOptionTask extends Task {
	public static String CLASS_VERSION =
			"$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/productconfig/appassembly/PrependJarsOptionTask.java#2 $$Change: 768683 $";

	/**
	 * Starts empty and is replaced by the stored value once setServerInstanceId runs.
	 */
	private String mPrependJars = "";

	private String mServerInstanceId = null;

	public boolean canExecute() {
		// Without an instance id there is no options record to update.
		if (Util.isNullOrBlank(mServerInstanceId)) {
			return false;
		}
		return true;
	}

	public void execute(IProgressMonitor progressMonitor) throws TaskException {

		AppAssemblyOptionsSelection options = ProductContext.getAppAssemblyOptions(mServerInstanceId);
		options.setPrependJars(mPrependJars);
		ProductContext.setAppAssemblyOptions(options, mServerInstanceId);
	}

	public boolean canUndo() {
		return false;
	}

	public void undo(IProgressMonitor progressMonitor) throws TaskException {
	}

	public String getPrependJars() {
		return mPrependJars;
	}

	public void setPrependJars(String prependJars) {
		mPrependJars = prependJars;
	}

	public String getServerInstanceId() {
		return mServerInstanceId;
	}

	public void setServerInstanceId(String pServerInstanceId) {
		mServerInstanceId = pServerInstanceId;
		AppAssemblyOptionsSelection options = ProductContext.getAppAssemblyOptions(mServerInstanceId);
		// This overwrites any value set earlier through setPrependJars, so the id must be set
		// before the value.
		mPrependJars = options.getPrependJars();
	}
}
