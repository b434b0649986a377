/*
 * Creates a named server instance by copying an existing pattern instance from the product
 * selection and adding the copy to the selected instances. canExecute rejects a blank name and
 * leaves a message for the caller, while execute does the copy and writes the updated selection
 * back to the product context; undo is not offered.
 */
package atg.cim.productconfig.serverinstance;

import atg.cim.ProductContext;
import atg.cim.model.ProductSelection;
import atg.cim.model.ServerInstance;
import atg.cim.util.Util;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.Task;
import atg.cim.worker.TaskException;

public class MakeServerInstanceFromPatternTask extends Task
{
	public static String CLASS_VERSION =
      "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/productconfig/serverinstance/MakeServerInstanceFromPatternTask.java#3 $$Change: 788278 $"; //$NON-NLS-1$

	private static final long serialVersionUID = 1L;
	
	/**
	 * Name given to the new copy; canExecute refuses to run while it is null or blank.
	 */
	private String mServerInstanceName;
	/**
	 * Id of the pattern instance looked up in the product selection, which also becomes the copy's
	 * id.
	 */
	private String mServerInstancePatternId;
	private String mServerInstanceTypeId;

	@Override
	public boolean canExecute() {
		if(Util.isNullOrBlank(mServerInstanceName)) {
			mMessage = Util.getMsgResource("MakeServerInstanceFromPatternTask.name.cantbe.null");
			return false;
		}
		return true;
	}

	@Override
	public void execute(IProgressMonitor progressMonitor) throws TaskException 
	{
		ProductSelection prodSelection = ProductContext.getProductSelection();
		ServerInstance serverInstancePattern = prodSelection.getServerInstance(mServerInstancePatternId);
		
		//copy so that the pattern instance isn't shared
		ServerInstance newServerInstance = new ServerInstance(serverInstancePattern);
		newServerInstance.setServerInstanceName(mServerInstanceName);
		// The copy keeps the pattern's id, so two instances made from one pattern share an id and
		// differ only by name; the instance management menu later passes this id back as the
		// pattern id for each selected instance.
		newServerInstance.setId(serverInstancePattern.getId());
		
		prodSelection.addSelectedServerInstance(newServerInstance);
		
		//store the updated product selection
		ProductContext.setProductSelection(prodSelection);
		
		// Clears any message left by an earlier failed canExecute so a successful run reports no
		// text.
		mMessage = "";
	}
	
	/**
	 * Undo is not supported, and undo returns without changing the selection.
	 */
	@Override
	public boolean canUndo() {
		return false;
	}

	@Override
	public void undo(IProgressMonitor progressMonitor) throws TaskException {
		return;
	}

	public String getServerInstanceName() {
		return mServerInstanceName;
	}

	public void setServerInstanceName(String pServerInstanceName) {
		mServerInstanceName = pServerInstanceName;
	}

	public String getServerInstancePatternId() {
		return mServerInstancePatternId;
	}

	public void setServerInstancePatternId(String pPattern) {
		mServerInstancePatternId = pPattern;
	}

	public String getServerInstanceTypeId() {
		return mServerInstanceTypeId;
	}

	public void setServerInstanceTypeId(String serverInstanceTypeId) {
		mServerInstanceTypeId = serverInstanceTypeId;
	}


}
