/*
 * Holds filter option entries, a header string and the indices of the current filters, and exposes
 * the entries to generic code through ToolbarElementContainer.
 */
package atg.remote.assetmanager.toolbar.model;

import java.util.List;

public class SortMenuFilterOptionsState implements ToolbarElementContainer {
	public static String CLASS_VERSION = "$Id: //product/BCC/version/10.2/src/classes/atg/remote/assetmanager/toolbar/model/SortMenuFilterOptionsState.java#2 $$Change: 768697 $";

	// Model
	List<ToolbarElementState> mFilterOptionStates = null;
	String mFilterOptionsHeader = null;
	// Indices of the current filters
	List<Integer> mCurrentFilterIndices = null; 

	public List<ToolbarElementState> getFilterOptionStates() {
		return mFilterOptionStates;
	}

	public void setFilterOptionStates(List<ToolbarElementState> filterOptionStates) {
		this.mFilterOptionStates = filterOptionStates;
	}

	public String getFilterOptionsHeader() {
		return mFilterOptionsHeader;
	}

	public void setFilterOptionsHeader(String filterOptionsHeader) {
		this.mFilterOptionsHeader = filterOptionsHeader;
	}

	public List<Integer> getCurrentFilterIndices() {
		return mCurrentFilterIndices;
	}

	public void setCurrentFilterIndices(List<Integer> currentFilterIndices) {
		mCurrentFilterIndices = currentFilterIndices;
	}

	@Override
	public List<ToolbarElementState> getElements() {
		// Returns the same list object as getFilterOptionStates, so changes made through the
		// container view change this state too. It is null until a list is set.
		return getFilterOptionStates();
	}

}
