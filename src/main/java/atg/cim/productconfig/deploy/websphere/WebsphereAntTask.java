package atg.cim.productconfig.deploy.websphere;

import atg.cim.util.Util;
import atg.cim.worker.AntTask;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.TaskException;

/**
 * This class is the super class of any <code>Task</code> which would use the
 * WebSphere ant target. It takes care of all the parameter checking and setting
 * that is identical across all <code>WebSphereAntTask</code>.
 */
public abstract class WebsphereAntTask extends AntTask {
	
	public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/productconfig/deploy/websphere/WebsphereAntTask.java#3 $$Change: 788278 $";
	
	
	private static final long serialVersionUID = 1L;

	private String mHostname;

	private String mUsername;

	private String mPassword;

	private String mPort;

	private String mWasHomePath;

	/**
	 * Only subclasses that call isWasSecurity use this flag. GetTopologyTask does; the create and
	 * deploy tasks ask WebsphereUtils instead.
	 */
	private boolean mWasSecurity;

	
	public boolean isWasSecurity() {
		return mWasSecurity;
	}

	public void setWasSecurity(boolean pWasSecurity) {
		mWasSecurity = pWasSecurity;
	}

	/*
	 * (non-Javadoc)
	 * @see atg.cim.worker.Task#canExecute()
	 */
	public boolean canExecute() {
		// Checks run in a fixed order: home path, then hostname, then port. The first missing
		// value sets mMessage and stops, so only one problem is reported at a time. Username and
		// password are never checked here, even when security is on.
		if (Util.isNullOrBlank(mWasHomePath)) {
			mMessage = Util.getMsgResource("WebsphereAntTask.path.cantbe.null");
			return false;
		}

		if (Util.isNullOrBlank(mHostname)) {
			mMessage = Util.getMsgResource("WebsphereAntTask.hostname.cant.be.null");
			return false;
		}

		if (Util.isNullOrBlank(mPort)) {
			mMessage = Util.getMsgResource("WebsphereAntTask.port.cant.be.null");
			return false;
		}

		return true;
	}

	/*
	 * (non-Javadoc)
	 * @see atg.cim.worker.Task#execute(atg.cim.worker.IProgressMonitor)
	 */
	public abstract void execute(IProgressMonitor pProgress) throws TaskException;

	/*
	 * (non-Javadoc)
	 * @see atg.cim.worker.Task#canUndo()
	 */
	public boolean canUndo() {
		// WebSphere ant actions have no undo, so subclasses inherit a no-op undo.
		return false;
	}

	/*
	 * (non-Javadoc)
	 * @see atg.cim.worker.Task#undo(atg.cim.worker.IProgressMonitor)
	 */
	public void undo(IProgressMonitor pProgress) throws TaskException {
	}

	/**
	 * @return Returns the mHostname.
	 */
	public String getHostname() {
		return mHostname;
	}

	/**
	 * @param pHostname The mHostname to set.
	 */
	public void setHostname(String pHostname) {
		mHostname = pHostname;
	}

	/**
	 * @return Returns the mUsername.
	 */
	public String getUsername() {
		return mUsername;
	}

	/**
	 * @param pUsername The mUsername to set.
	 */
	public void setUsername(String pUsername) {
		mUsername = pUsername;
	}

	/**
	 * @return Returns the mPassword.
	 */
	public String getPassword() {
		return mPassword;
	}

	/**
	 * @param pPassword The mPassword to set.
	 */
	public void setPassword(String pPassword) {
		mPassword = pPassword;
	}

	/**
	 * @return Returns the mPort.
	 */
	public String getPort() {
		return mPort;
	}

	/**
	 * @param pPort The mPort to set.
	 */
	public void setPort(String pPort) {
		mPort = pPort;
	}

	/**
	 * @return Returns the mWasHomePath.
	 */
	public String getWasHomePath() {
		return mWasHomePath;
	}

	/**
	 * @param pWasHomePath The mWasHomePath to set.
	 */
	public void setWasHomePath(String pWasHomePath) {
		mWasHomePath = pWasHomePath;
	}

}
