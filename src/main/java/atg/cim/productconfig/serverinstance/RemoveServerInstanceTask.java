package atg.cim.productconfig.serverinstance;

import atg.cim.ProductContext;
import atg.cim.SessionContext;
import atg.cim.model.ProductSelection;
import atg.cim.model.ServerInstance;
import atg.cim.status.StatusMonitorStore;
import atg.cim.util.Util;
import atg.cim.worker.AntTask;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.TaskException;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * This task is generated to remove the file system of the selected server
 * instance along with its entry from ProductSelection tree
 */
public class RemoveServerInstanceTask extends AntTask {
	
	public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/productconfig/serverinstance/RemoveServerInstanceTask.java#3 $$Change: 788278 $"; //$NON-NLS-1$
	
	private static final long serialVersionUID = 1L;
	private String mServerInstanceName;
	private String mServerInstanceTypeId;

	/**
	 * Only the type id is checked here. A blank instance name passes, and execute then does
	 * nothing.
	 */
	public boolean canExecute() {
		if (Util.isNullOrBlank(mServerInstanceTypeId)) {
			this.mMessage = Util
					.getMsgResource("RemoveServerInstanceTask.typeid.cantbe.null"); //$NON-NLS-1$
			return false;
		}

		return true;
	}

	public void execute(IProgressMonitor progressMonitor) throws TaskException {
		this.mMessage = ""; //$NON-NLS-1$
    // Returns with an empty message and removes nothing, so no failure message is reported.
    if (Util.isNullOrBlank(mServerInstanceName)) {
      return;
    }

		boolean success = false;
		// No separator is inserted, so the servers path is expected to end with one.
		String path = SessionContext.getDynamoServersPath()
				+ mServerInstanceName;

		ProductSelection productSelection = ProductContext
				.getProductSelection();

		List<ServerInstance> instanceList = (List) productSelection
				.getSelectedServerInstanceTypeMap().get(mServerInstanceTypeId);

		Map<String, ServerInstance> serverInstances = productSelection
				.getSelectedServerInstances();
		// With no selected-instances map, nothing is removed or deleted and the failure message is
		// set.
		if (serverInstances != null) {
			serverInstances.remove(mServerInstanceName);
			productSelection.setSelectedServerInstances(serverInstances);
			ProductContext.setProductSelection(productSelection);

			// The selection is updated before the files are deleted, so a failed delete still
			// leaves the instance out of the selection.
			success = removeFiles(new File(path));

			// If there is atleast one server instance of deleted type
			// remaining, do not clear status for current step.
			if (instanceList != null && instanceList.size() - 1 == 0) {
				StatusMonitorStore statusStore = StatusMonitorStore
						.getInstance();
				statusStore
						.setWorkDone(mServerInstanceTypeId
								+ "-" + AddServerInstanceTemplate.class.getSimpleName(), 0); //$NON-NLS-1$
			}
		}

		// Success appends to the empty message set at the start, while failure replaces it.
		if (success) {
			this.mMessage += getMsgResource(
					"RemoveServerInstanceTask.successMessage", path); //$NON-NLS-1$
		} else {
			this.mMessage = getMsgResource(
					"RemoveServerInstanceTask.failMessage", path); //$NON-NLS-1$
		}

	}

	/**
	 * Deleted files are not restored, so undo is a no-op.
	 */
	public boolean canUndo() {
		return false;
	}

	public void undo(IProgressMonitor progressMonitor) throws TaskException {

	}

	public String getServerInstanceName() {
		return mServerInstanceName;
	}

	public void setServerInstanceName(String pServerInstanceName) {
		this.mServerInstanceName = pServerInstanceName;
	}

	public void setServerInstanceTypeId(String pServerInstanceTypeId) {
		this.mServerInstanceTypeId = pServerInstanceTypeId;
	}

	public String getServerInstanceTypeId() {
		return mServerInstanceTypeId;
	}

	/**
	 * Deletes depth-first, because File.delete fails on a non-empty directory. It stops at the
	 * first failure and leaves the remaining entries in place.
	 */
	private boolean removeFiles(File pFile) {
		// Takes a file object as parameter,
		// and then iterates through all its children
		// recursively deleting each file or directory.
		// Note that a File.delete() is required to
		// physically remove a file or directory in Java.
		if (pFile.isDirectory()) {
			String[] children = pFile.list();
			for (int i = 0; i < children.length; i++) {
				boolean success = removeFiles(new File(pFile, children[i]));
				if (!success) {
					return false;
				}
			}
		}

		return pFile.delete();
	}
}
