package atg.cim.productconfig.appserver.websphere;

import atg.cim.model.AppServerSelection;
import atg.cim.productconfig.appserver.AppServerSelectionContext;
import atg.cim.productconfig.appserver.UsernameTask;
import atg.cim.util.Util;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.TaskException;

/**
 * Websphere username task
 * 
 * 
 */
public class WASUsernameTask extends UsernameTask {

	/** Revision Control System Property */
	public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/productconfig/appserver/websphere/WASUsernameTask.java#3 $$Change: 788278 $";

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
	public void execute(IProgressMonitor pProgressMonitor)
			throws TaskException {

		AppServerSelection appServerSelection = AppServerSelectionContext
				.getAppServerSelection();
		// Stored under "username" so the security template can prefill the username prompt on a
		// later run.
		appServerSelection.getProps().put("username", getUsername());
		AppServerSelectionContext.setAppServerSelection(appServerSelection);
		// Unlike the password task, the message includes the entered username.
		mMessage = Util
				.getMsgResource("WASUsernameTask.username.setto",
						getUsername());
		logDebug(mMessage);

	}
}
