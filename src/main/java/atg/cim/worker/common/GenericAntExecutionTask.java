/*
 * Runs one caller-chosen Ant target from a given build file with given properties. canExecute
 * checks that a target name is set and that the file, if one is given, exists. execute then hands
 * all three values to an AntExecutionWrapper and turns an Ant BuildException into a TaskException.
 * The task cannot be undone, so undo and prepareForUndo do nothing.
 */
package atg.cim.worker.common;

import atg.cim.task.ant.utility.AntExecutionWrapper;
import atg.cim.util.Util;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.Task;
import atg.cim.worker.TaskException;

import java.io.File;
import java.util.Properties;

import org.apache.tools.ant.BuildException;

/**
 * 
 * GenericAntExecutionTask is a task for accepting an Ant target, an Ant File
 * and the properties to execute the given target.
 * 
 */
public class GenericAntExecutionTask extends Task {
	public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/framework/atg/cim/worker/common/GenericAntExecutionTask.java#3 $$Change: 788278 $";

	private static final long serialVersionUID = 7183855354571659222L;
	
	private File mAntFile;
	
	private String mAntTarget;
	
	private Properties mAntProperties;

	public File getAntFile() {
		return mAntFile;
	}

	public void setAntFile(File pAntFile) {
		mAntFile = pAntFile;
	}

	public String getAntTarget() {
		return mAntTarget;
	}

	public void setAntTarget(String pAntTarget) {
		mAntTarget = pAntTarget;
	}

	public Properties getAntProperties() {
		return mAntProperties;
	}

	public void setAntProperties(Properties pAntProperties) {
		mAntProperties = pAntProperties;
	}
	
	/**
	 * 
	 * @see atg.cim.worker.Task#canExecute()
	 */
	@Override
	public boolean canExecute() {
		// A blank target is rejected with only a debug log entry; mMessage is not set here, so the
		// caller gets no new message for this case.
		if (Util.isNullOrBlank(mAntTarget)) {
			logDebug(getMsgResource("GenericAntExecutionTask.properties.anttarget.isempty"));
			return false;
		}
		// A null file passes this check and is passed on as null to AntExecutionWrapper in
		// execute; only a named file that is missing is refused.
		if (null != mAntFile && !mAntFile.exists()) {
			logDebug( getMsgResource("GenericAntExecutionTask.file.doesnt.exist", mAntFile));
			mMessage = getMsgResource("GenericAntExecutionTask.fileNotExist",mAntFile);
			return false;
		}
		return true;
	}
	
	@Override
	public void execute(IProgressMonitor pProgressMonitor) throws TaskException {
		try {
			AntExecutionWrapper mAntExecutionWrapper = new AntExecutionWrapper(mAntFile, mAntTarget, mAntProperties);
			mAntExecutionWrapper.executeAntTarget();
		}
		catch(BuildException be) {
			logError( getMsgResource("GenericAntExecutionTask.error.occurred.during.execution",mAntTarget,mAntFile));
			mMessage = getMsgResource("GenericAntExecutionTask.error.occurred.during.execution",mAntTarget,mAntFile);
			// The failure text stays in mMessage after the throw, and the BuildException is kept
			// as the cause; other exception types are not caught here and propagate unchanged.
			throw new TaskException(mMessage,be);
		}
		
		mMessage = getMsgResource("GenericAntExecutionTask.success");
	}
	
	


	/**
	 * 
	 * @see atg.cim.worker.Task#canUndo()
	 */
	@Override
	public boolean canUndo() {
		return false;
	}
	

	/**
	 * 
	 * @see atg.cim.worker.Task#undo(atg.cim.worker.IProgressMonitor)
	 */
	@Override
	public void undo(IProgressMonitor pProgressMonitor) throws TaskException {
		//cannot provide an implementation
	}


	/**
	 * 
	 * @see atg.cim.worker.Task#prepareForUndo(atg.cim.worker.IProgressMonitor)
	 */
	protected void prepareForUndo(IProgressMonitor pProgressMonitor) throws TaskException {
		//cannot provide implementation.
	}
}
