/*
 * Holds the project display name and operation type of a job running on the server; both start
 * null until their setters are called.
 */
package atg.remote.assetmanager.workbench.model;

/**
 * State of a job that is currently executed on the server
 */
public class RunningOperationState {
	public static String CLASS_VERSION = "$Id: //product/BCC/version/10.2/src/classes/atg/remote/assetmanager/workbench/model/RunningOperationState.java#2 $$Change: 768697 $";
	
	/**
	 * Package-private, so other classes in this package can read or write these fields directly,
	 * bypassing the accessors.
	 */
	String mProjectDisplayName;
	String mOperationType;

	public void setProjectDisplayName(String pProjectDisplayName) {
		mProjectDisplayName = pProjectDisplayName;
	}

	public String getProjectDisplayName() {
		return mProjectDisplayName;
	}

	public void setOperationType(String pOperationType) {
		mOperationType = pOperationType;
	}

	public String getOperationType() {
		return mOperationType;
	}
}
