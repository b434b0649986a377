package atg.cim.worker.common;

import atg.cim.ProductContext;
import atg.cim.model.ProductSelection;
import atg.cim.util.Util;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.Task;
import atg.cim.worker.TaskException;

/**
 * This persister will persist a simple bit of file based information to the
 * persistence file.  It will do this by first putting the file data into 
 * the in memory ProductSelection object, and at the conclusion of the 
 * workflow, the ProductSelection object is persisted.
 *
 */
public class FilePersisterTask extends Task {
	public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/worker/common/FilePersisterTask.java#3 $$Change: 788278 $";

	private String mFilePath = null;
	private String mFileContents = null;
	private String mServerInstanceTypeId = null;
	
	
	public String getServerInstanceTypeId() {
		return mServerInstanceTypeId;
	}
	public void setServerInstanceTypeId(String pServerInstanceTypeId) {
		mServerInstanceTypeId = pServerInstanceTypeId;
	}
	public String getFilePath() {
		return mFilePath;
	}
	public void setFilePath(String pFilePath) {
		mFilePath = pFilePath;
	}
	public String getFileContents() {
		return mFileContents;
	}
	public void setFileContents(String pFileContents) {
		mFileContents = pFileContents;
	}
	
	/**
	 * 
	 * @see atg.cim.worker.Task#canExecute()
	 */
	@Override
	public boolean canExecute() {
		if(Util.isNullOrBlank(mFilePath)){
			mMessage=Util.getMsgResource("FilePersisterTask.path.cantbe.null");
			return false;
		}
		if(Util.isNullOrBlank(mFileContents)){
			mMessage=Util.getMsgResource("FilePersisterTask.contents.cantbe.null");
			return false;
		}
		if(Util.isNullOrBlank(mServerInstanceTypeId)){
			mMessage=Util.getMsgResource("FilePersisterTask.typeid.cantbe.null");
			return false;
		}
		
		return true;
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
	 * @see atg.cim.worker.Task#execute(atg.cim.worker.IProgressMonitor)
	 */
	@Override
	public void execute(IProgressMonitor pProgressMonitor) throws TaskException {
		// The modified selection is stored back into ProductContext after the file entry is added.
		ProductSelection prodSelection = ProductContext.getProductSelection();
		prodSelection.addServerInstanceTypeFile(mServerInstanceTypeId, mFilePath, mFileContents);
		ProductContext.setProductSelection(prodSelection);
	}

	/**
	 * 
	 * @see atg.cim.worker.Task#undo(atg.cim.worker.IProgressMonitor)
	 */
	@Override
	public void undo(IProgressMonitor pProgressMonitor) throws TaskException {
		//nothing necessary here
	}
}
