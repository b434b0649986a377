/*
 * Checks three Endeca install paths and then runs an Ant target picked once per JVM by operating
 * system. The three paths, plus a script directory under the CIM home, are passed to that target
 * as Ant properties. Callers set the app root, MDEX root and Platform Services root before
 * canExecute, which reports the first missing one through the task message. execute does not check
 * the paths again, and undo is not supported.
 */
package atg.cim.productconfig.endeca;

import atg.cim.SessionContext;
import atg.cim.util.Util;
import atg.cim.worker.AntTask;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.TaskException;

import java.util.Properties;

import org.apache.tools.ant.BuildException;

public class EndecaInitializeTask extends AntTask{


	/**
	 * the class version
	 */
	public static String CLASS_VERSION =
	    "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/productconfig/endeca/EndecaInitializeTask.java#2 $$Change: 768683 $";

	// if windows or non-windows, run the appropriate target
	static String ANT_TARGET;
    
	/* -------------------------------------------------------------------
	 * STATIC and CONSTANT  Variables
	 * ------------------------------------------------------------------- */
	static {
        // ANT_TARGET is fixed from Util.sIsWindows when the class loads, so every instance in the
        // JVM runs the same target.
        if (Util.sIsWindows)
        {
            ANT_TARGET= "endeca-init.windows";
        }
        else
        {
            ANT_TARGET = "edeca-init.nonwindows";
        }    
    }
	
	
	/**
	 * Both roots stay null until set, and canExecute rejects null or blank values for either of
	 * them.
	 */
	private String mEndecaMDEXRootPath = null;
	private String mEndecaPlatformServicesRootPath = null;
	
	/**
	 * @return the endecaMDEXRootPath
	 */
	public String getEndecaMDEXRootPath() {
		return mEndecaMDEXRootPath;
	}
	/**
	 * @param pEndecaMDEXRootPath the EndecaMDEXRootPath to set
	 */
	public void setEndecaMDEXRootPath(String pEndecaMDEXRootPath) {
		mEndecaMDEXRootPath = pEndecaMDEXRootPath;
	}
	/**
	 * @return the endecaPlatformServicesRootPath
	 */
	public String getEndecaPlatformServicesRootPath() {
		return mEndecaPlatformServicesRootPath;
	}
	/**
	 * @param pEndecaPlatformServicesRootPath the EndecaPlatformServicesRootPath to set
	 */
	public void setEndecaPlatformServicesRootPath(String pEndecaPlatformServicesRootPath) {
		mEndecaPlatformServicesRootPath = pEndecaPlatformServicesRootPath;
	}
	
	
	private String mEndecaAppRootPath = null;
	/**
	 * @return the endecaAppRootPath
	 */
	public String getEndecaAppRootPath() {
		return mEndecaAppRootPath;
	}
	/**
	 * @param pEndecaAppRootPath the endecaAppRootPath to set
	 */
	public void setEndecaAppRootPath(String pEndecaAppRootPath) {
		mEndecaAppRootPath = pEndecaAppRootPath;
	}
	
	/* (non-Javadoc)
	 * @see atg.cim.worker.AbstractTask#canExecute()
	 */
	@Override
	public boolean canExecute() {
		// endeca app root path must be set
		if(Util.isNullOrBlank(this.getEndecaAppRootPath())) {
			// The checks run in order and stop at the first failure, so only one message is
			// reported even if several paths are missing.
			this.setMessage("Application Root path must be set.");
			return false;
		}
		
		// mdex root must be set
		if(Util.isNullOrBlank(this.getEndecaMDEXRootPath())) {
			this.setMessage("MDEX Root path must be set.");
			return false;
		}
		
		// platform services root must be set
		if(Util.isNullOrBlank(this.getEndecaPlatformServicesRootPath())) {
			this.setMessage("Platform Services Root path must be set.");
			return false;
		}
		// Returns true directly, without calling any superclass check.
		return true;
	}
	/* (non-Javadoc)
	 * @see atg.cim.worker.AbstractTask#execute(atg.cim.worker.IProgressMonitor)
	 */
	@Override
	public void execute(IProgressMonitor pProgressMonitor)
			throws TaskException {

        String startMsg = "Intitializing Endeca Application" ;

        getLogger().logInfo(startMsg, this);
        
        // The monitor is optional; a null one just skips progress reporting, and UNKNOWN is passed
        // because the Ant run gives no step count.
        if (pProgressMonitor != null)
        {
            pProgressMonitor.beginTask(startMsg, IProgressMonitor.UNKNOWN);
        }
        
        Properties antTaskProperties = new Properties();
        antTaskProperties.put("endeca.app.root", this.getEndecaAppRootPath());
        antTaskProperties.put("edeca.mdex.root", this.getEndecaMDEXRootPath());
        antTaskProperties.put("edeca.platformServices.root", this.getEndecaPlatformServicesRootPath());
        // The script path is the CIM home with /plugins/Base/filetemplate/endeca appended, always
        // with forward slashes whatever the operating system.
        antTaskProperties.put("cim.endeca.script.path", SessionContext
                .getCimHome()
                + "/plugins/Base/filetemplate/endeca");
        
        try {
            this.executeAntTarget(ANT_TARGET, antTaskProperties);
        } catch (BuildException be) {
            // Ant build failures go to handleException under a message key instead of leaving this
            // method as a BuildException.
            handleException("GenericAntExecutionTask.exception", be);
        }
        
        // This success message is set whenever handleException returns without throwing.
        mMessage = "Application initialization successful.";
        
	}
	@Override
	public boolean canUndo() {
		// Initialization cannot be reversed here, and undo does nothing.
		return false;
	}
	@Override
	public void undo(IProgressMonitor pProgressMonitor) throws TaskException {
	}

}
