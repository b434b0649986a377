/*
 * Writes an assembler layer value into the app assembly options that ProductContext keeps for one
 * server instance. setServerInstanceId records the id and preloads mLayer from those options.
 * execute reads the options again, sets the layers and stores them back. Undo is not supported.
 */
package atg.cim.productconfig.appassembly;

import atg.cim.ProductContext;
import atg.cim.util.Util;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.Task;
import atg.cim.worker.TaskException;

/**
 * layer option of assembler (the layers for config property files is given
 * here) -- sets a developer option (just layer) on set of options
 * 
 */
public class LayerOptionTask extends Task {
	public static String CLASS_VERSION =
			"$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/productconfig/appassembly/LayerOptionTask.java#2 $$Change: 768683 $";

	/**
	 * Starts empty and is replaced by the stored value once setServerInstanceId runs.
	 */
	String mLayer = "";

	private String mServerInstanceId = null;

	public boolean canExecute() {
		// Without an instance id there is no options record to read or update.
		if (Util.isNullOrBlank(mServerInstanceId)) {
			return false;
		}
		return true;
	}

	public void execute(IProgressMonitor progressMonitor) throws TaskException {

		AppAssemblyOptionsSelection options = ProductContext.getAppAssemblyOptions(mServerInstanceId);
		options.setLayers(mLayer);
		ProductContext.setAppAssemblyOptions(options, mServerInstanceId);

	}

	public boolean canUndo() {
		return false;
	}

	public void undo(IProgressMonitor progressMonitor) throws TaskException {
	}

	public String getLayer() {
		return mLayer;
	}

	public void setLayer(String layer) {
		mLayer = layer;
	}

	public String getServerInstanceId() {
		return mServerInstanceId;
	}

	public void setServerInstanceId(String pServerInstanceId) {
		mServerInstanceId = pServerInstanceId;
		// special case for "layer"
		AppAssemblyOptionsSelection options = ProductContext.getAppAssemblyOptions(mServerInstanceId);
		// This overwrites any value set earlier through setLayer, so the id must be set before the
		// layer.
		mLayer = options.getLayer();
	}
}
