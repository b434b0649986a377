package atg.cim.worker.common;

import atg.cim.util.Util;
import atg.cim.worker.AntTask;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.TaskException;

import java.io.File;
import java.util.Properties;

/**
 * Deletes a directory and all of its contents.
 * 
 */
public class DeleteDirectoryTask extends AntTask {
	public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/framework/atg/cim/worker/common/DeleteDirectoryTask.java#3 $$Change: 788278 $";

	private static final long serialVersionUID = -6429208913367133360L;

	public static final String ANT_TARGET = "dir.delete.all";

	
	/**
	 * The directory to delete, and all of its contents
	 */
	String mDir;

	
	public String getDir() {
		return mDir;
	}

	public void setDir(String pDir) {
		mDir = pDir;
	}

	/**
	 * 
	 * @see atg.cim.worker.Task#canExecute()
	 */
	@Override
	public boolean canExecute() {
		if (Util.isNullOrBlank(mDir)) {
			mMessage = getMsgResource("DeleteDirectoryTask.dir.prop.must.be.set");
			return false;
		}
		return true;
	}

	@Override
	public void execute(IProgressMonitor pProgressMonitor) throws TaskException {
		Properties antParams = new Properties(); 
		// A missing directory is treated as nothing to do. It returns without error and leaves
		// mMessage unchanged.
		File file = new File(mDir);
		if (!file.exists())
			return;
		
		antParams.put("dir.path", mDir);
		//Show the progress message, which will render within the progress monitor 
		mMessage = getMsgResource("DeleteDirectoryTask.progress", mDir);
		
		// Any failure from the Ant target becomes a TaskException that keeps the cause.
		try {
			executeAntTarget( ANT_TARGET, antParams);
		}catch(Exception e) {
			mMessage = getMsgResource("DeleteDirectoryTask.copyFailed", mDir);
			throw new TaskException( getMsgResource("DeleteDirectoryTask.delete.dir.failed", mDir), e );
		}		
		
		
		//if we get here, then we were successful, so display that we were successful!
		mMessage = getMsgResource( "DeleteDirectoryTask.success", mDir);
	}

	@Override
	public boolean canUndo() {
		return false;
	}

	@Override
	public void undo(IProgressMonitor pProgressMonitor) throws TaskException {
	}
}
