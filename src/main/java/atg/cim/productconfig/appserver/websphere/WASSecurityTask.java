package atg.cim.productconfig.appserver.websphere;

import atg.cim.model.AppServerSelection;
import atg.cim.productconfig.appserver.AppServerSelectionContext;
import atg.cim.util.Util;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.Task;
import atg.cim.worker.TaskException;

/**
 * This task is used to set websphere security option
 * 
 * 
 */
public class WASSecurityTask extends Task {

	/** Revision Control System Property */
	public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/productconfig/appserver/websphere/WASSecurityTask.java#3 $$Change: 788278 $";

	/**
	 * Serial Version UID for this class
	 */
	private static final long serialVersionUID = 1L;

	private String mwasSecurity;

	/**
	 * Run can execute checking
	 * 
	 * @return boolean
	 */
	@Override
	public boolean canExecute() {
		// A null or blank choice makes the task not run, which leaves any earlier stored
		// "wasSecurity" value in place.
		if (Util.isNullOrBlank(mwasSecurity)) {
			return false;
		}
		return true;
	}

	/**
	 * Run the task.
	 * 
	 * @param pProgressMonitor
	 * @throws TaskException
	 */
	@Override
	public void execute(IProgressMonitor pProgressMonitor)
			throws TaskException {

		AppServerSelection appServerSelection = AppServerSelectionContext
				.getAppServerSelection();
		// The key "wasSecurity" is the one SecuritySelectProvider reads to preselect an option. It
		// is also what the property template reads to prefill this input.
		appServerSelection.getProps().put("wasSecurity", mwasSecurity);
		AppServerSelectionContext.setAppServerSelection(appServerSelection);
		mMessage = Util
				.getMsgResource("WASSecurityTask.was.security.set");
		logDebug(mMessage);

	}

	/**
	 * Can undo checking
	 * 
	 * @return boolean
	 */
	@Override
	public boolean canUndo() {
		// Undo is unavailable, so a stored value can only be replaced by running the task again.
		return false;
	}

	/**
	 * Undo changes (not implemented).
	 * 
	 * @param pProgressMonitor
	 * @throws TaskException
	 */
	@Override
	public void undo(IProgressMonitor pProgressMonitor) throws TaskException {
	}

	public String getwasSecurity() {
		return mwasSecurity;
	}

	public void setwasSecurity(String pWasSecurity) {
		mwasSecurity = pWasSecurity;
	}
}
