package atg.cim.productconfig.deploy.weblogic;

import atg.cim.util.Util;
import atg.cim.worker.AntTask;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.TaskException;

/**
 *
 * Base class for tasks that perform actions on a running weblogic
 * admin server
 * 
 */

public abstract class OnlineAntTask extends AntTask {
	
	public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/productconfig/deploy/weblogic/OnlineAntTask.java#3 $$Change: 788278 $";

	/**
	 * The url of the admin server
	 */
	private String mUrl;
	
	
	/**
	 * the admin username for the admin server
	 */
	private String mUsername;
	
	
	/**
	 * the password for the admin server
	 */
	private String mPassword;
	
	
	/**
	 * the path for weblogic
	 */
	private String mBeaHomePath;
	
	
	/**
	 * the name of the cim server 
	 */
	private String mServerInstanceName;
	
	/**
	 * Checks BEA home, url, username and password in order. The first blank one sets mMessage and
	 * returns false.
	 */
	public boolean canExecute() {
		if (Util.isNullOrBlank(mBeaHomePath)) {
			mMessage = Util.getMsgResource("OnlineAntTask.home.path.cant.be.null");
			return false;
		}
		if (Util.isNullOrBlank(mUrl)) {
			mMessage = Util.getMsgResource("OnlineAntTask.url.cant.be.null");
			return false;
		}
		if (Util.isNullOrBlank(mUsername)) {
			mMessage = Util.getMsgResource("OnlineAntTask.username.cant.be.null");
			return false;
		}
			
		if (Util.isNullOrBlank(mPassword)) {
			mMessage = Util.getMsgResource("OnlineAntTask.password.cant.be.null");
			return false;
		}
		
		// a missing server instance name only sets the message; not every task needs one
		if (Util.isNullOrBlank(mServerInstanceName)) {
			mMessage = Util.getMsgResource("OnlineAntTask.instance.cant.be.null");
		}
		// When the server instance name is blank, true is returned while mMessage still holds the
		// instance-name message.
		return true;
	}
	
	/**
	 * Each subclass sends the credentials and url to its own ant target.
	 */
	public abstract void execute(IProgressMonitor pProgressMonitor) throws TaskException;

	/**
	 * Online tasks act on a running admin server and cannot be undone. undo is a no-op.
	 */
	public boolean canUndo() {
		return false;
	}

	public void undo(IProgressMonitor pProgress) throws TaskException {
		
	}

	public String getUrl() {
		return mUrl;
	}

	public void setUrl(String pUrl) {
		this.mUrl = pUrl;
	}

	public String getUsername() {
		return mUsername;
	}

	public void setUsername(String pUsername) {
		this.mUsername = pUsername;
	}

	public String getPassword() {
		return mPassword;
	}

	public void setPassword(String pPassword) {
		this.mPassword = pPassword;
	}

	public String getBeaHomePath() {
		return mBeaHomePath;
	}

	public void setBeaHomePath(String pBeaHomePath) {
		this.mBeaHomePath = pBeaHomePath;
	}

	public String getServerInstanceName() {
		return mServerInstanceName;
	}

	public void setServerInstanceName(String pServerInstanceName) {
		this.mServerInstanceName = pServerInstanceName;
	}

}
