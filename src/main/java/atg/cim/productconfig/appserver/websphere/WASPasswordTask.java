package atg.cim.productconfig.appserver.websphere;

import atg.cim.model.AppServerSelection;
import atg.cim.productconfig.appserver.AppServerSelectionContext;
import atg.cim.productconfig.appserver.PasswordTask;
import atg.cim.util.Util;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.TaskException;

/**
 * Websphere password task
 * 
 * 
 */
public class WASPasswordTask extends PasswordTask {

	/** Revision Control System Property */
	public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/productconfig/appserver/websphere/WASPasswordTask.java#3 $$Change: 788278 $";

	/**
	 * Serial Version UID for this class
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Run can execute checking
	 * 
	 * @return boolean
	 */
	@Override
	public boolean canExecute() {
		return true;
	}

	/**
	 * Run the task.
	 * 
	 * @param pProgressMonitor
	 * @throws TaskException
	 */
	@Override
	public void execute(IProgressMonitor pProgressMonitor) throws TaskException {

		AppServerSelection appServerSelection = AppServerSelectionContext
				.getAppServerSelection();
		// Stored under "password" so the security template can prefill the password prompt from
		// the same selection props on a later run.
		appServerSelection.getProps().put("password", getPassword());
		// Puts the selection back into the context so the updated props are the ones later steps
		// read.
		AppServerSelectionContext.setAppServerSelection(appServerSelection);
		// This message takes no argument, so the password never reaches the debug log. The
		// username task does pass its value.
		mMessage = Util
				.getMsgResource("WASPasswordTask.password.set");
		logDebug(mMessage);

	}
}
