package atg.cim.productconfig.endeca;

import atg.cim.SessionContext;
import atg.cim.util.Util;
import atg.cim.worker.AntTask;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.TaskException;

import java.util.Properties;

import org.apache.tools.ant.BuildException;

/**
 * Runs the Endeca deploy Ant target with the paths set on this task. The deployment is not undone
 * by this task.
 */
public class EndecaDeployTask extends AntTask{

	
	/**
	 * the class version
	 */
	public static String CLASS_VERSION =
	    "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/productconfig/endeca/EndecaDeployTask.java#2 $$Change: 768683 $";

	// if windows or non-windows, run the appropriate target
	static String ANT_TARGET;
    
	/* -------------------------------------------------------------------
	 * STATIC and CONSTANT  Variables
	 * ------------------------------------------------------------------- */
	static {
       // The target is chosen once, when the class loads, from the platform flag. The string must
       // match a target name in the Ant build file.
       if (Util.sIsWindows)
       {
           ANT_TARGET= "endeca-deploy.windows";
       }
       else
       {
           ANT_TARGET = "edeca-deploy.nonwindows";
       }    
   }
	
	
	
	private String mToolsAndFrameworksRootPath = null;
	private String mDeployXMLPath = null;
	private String mPromptXMLPath = null;
	/**
	 * @return the toolsAndFrameworksRootPath
	 */
	public String getToolsAndFrameworksRootPath() {
		return mToolsAndFrameworksRootPath;
	}
	/**
	 * @param pToolsAndFrameworksRootPath the toolsAndFrameworksRootPath to set
	 */
	public void setToolsAndFrameworksRootPath(String pToolsAndFrameworksRootPath) {
		mToolsAndFrameworksRootPath = pToolsAndFrameworksRootPath;
	}
	/**
	 * @return the deployXMLPath
	 */
	public String getDeployXMLPath() {
		return mDeployXMLPath;
	}
	/**
	 * @param pDeployXMLPath the deployXMLPath to set
	 */
	public void setDeployXMLPath(String pDeployXMLPath) {
		mDeployXMLPath = pDeployXMLPath;
	}
	/**
	 * @return the promptXMLPath
	 */
	public String getPromptXMLPath() {
		return mPromptXMLPath;
	}
	/**
	 * @param pPromptXMLPath the promptXMLPath to set
	 */
	public void setPromptXMLPath(String pPromptXMLPath) {
		mPromptXMLPath = pPromptXMLPath;
	}
	
	
	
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
	
	
	


	/* (non-Javadoc)
	 * @see atg.cim.worker.AbstractTask#canExecute()
	 */
	@Override
	public boolean canExecute() {
		// deploy xml path must be set
		if(Util.isNullOrBlank(this.getDeployXMLPath())) {
			this.setMessage("deploy.xml path must be set.");
			return false;
		}
		
		// prompt configuration xml path must be set
		if(Util.isNullOrBlank(this.getPromptXMLPath())) {
			this.setMessage("configuration xml path must be set.");
			return false;
		}
		
		// tools and frameworks root must be set
		if(Util.isNullOrBlank(this.getToolsAndFrameworksRootPath())) {
			this.setMessage("Path to the ToolsAndFrameworks root must be set");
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
		// Returns true without consulting the superclass, so only these five paths are checked.
		// Their existence on disk is not verified.
		return true;
	}

	/* (non-Javadoc)
	 * @see atg.cim.worker.AbstractTask#execute(atg.cim.worker.IProgressMonitor)
	 */
	@Override
	public void execute(IProgressMonitor pProgressMonitor)
			throws TaskException {
        String startMsg = "Deploying " + this.getDeployXMLPath() + " to Endeca.";

        getLogger().logInfo(startMsg, this);
        
        if (pProgressMonitor != null)
        {
            // -1 is passed as total work, and no progress steps are reported after it.
            pProgressMonitor.beginTask(startMsg, IProgressMonitor.UNKNOWN);
        }
        
        Properties antTaskProperties = new Properties();
        // Ant reads these by name, so each key must match the name used in the build file exactly,
        // spelling included.
        antTaskProperties.put("endeca.tools.root", this.getToolsAndFrameworksRootPath());
        antTaskProperties.put("deploy.xml.path", this.getDeployXMLPath());
        antTaskProperties.put("prompt.xml.path", this.getPromptXMLPath());
        antTaskProperties.put("edeca.mdex.root", this.getEndecaMDEXRootPath());
        antTaskProperties.put("edeca.platformServices.root", this.getEndecaPlatformServicesRootPath());
        // Joined with a forward slash on every platform. For example, a CIM home of /opt/cim gives
        // /opt/cim/plugins/Base/filetemplate/endeca.
        antTaskProperties.put("cim.endeca.script.path", SessionContext
                .getCimHome()
                + "/plugins/Base/filetemplate/endeca");

        try {
            this.executeAntTarget(ANT_TARGET, antTaskProperties);
        } catch (BuildException be) {
            // A BuildException is passed to handleException with a message key rather than
            // propagated as is.
            handleException("GenericAntExecutionTask.exception", be);
        }
        
        // Reached after the Ant target returns normally, or after handleException returns without
        // throwing.
        mMessage = "Endeca deployment successful.";

	}

	@Override
	public boolean canUndo() {
		// Nothing is recorded that undo could reverse, and undo does nothing.
		return false;
	}
	/* (non-Javadoc)
	 * @see atg.cim.worker.AbstractTask#undo(atg.cim.worker.IProgressMonitor)
	 */
	@Override
	public void undo(IProgressMonitor pProgressMonitor) throws TaskException {
	}
	

}
