/*
 * Holds sort option entries, a header, and the current sort index and direction, and exposes the
 * entries through ToolbarElementContainer.
 */
package atg.remote.assetmanager.toolbar.model;

import java.util.List;

public class SortMenuSortOptionsState implements ToolbarElementContainer {
	public static String CLASS_VERSION = "$Id: //product/BCC/version/10.2/src/classes/atg/remote/assetmanager/toolbar/model/SortMenuSortOptionsState.java#2 $$Change: 768697 $";

	List<ToolbarElementState> mSortOptionStates = null;
	String mSortOptionsHeader = null;
	/**
	 * Index 0 refers to the first entry of mSortOptionStates. That list starts as null, and
	 * nothing here checks the index against its size.
	 */
	int mCurrentSortIndex = 0;
	/**
	 * Starts at 1, and the setter stores any int unchanged.
	 */
	int mCurrentSortDirection = 1;

	public List<ToolbarElementState> getSortOptionStates() {
		return mSortOptionStates;
	}

	public void setSortOptionStates(List<ToolbarElementState> sortOptionStates) {
		this.mSortOptionStates = sortOptionStates;
	}

	public String getSortOptionsHeader() {
		return mSortOptionsHeader;
	}

	public void setSortOptionsHeader(String sortOptionsHeader) {
		this.mSortOptionsHeader = sortOptionsHeader;
	}

	public int getCurrentSortIndex() {
		return mCurrentSortIndex;
	}

	public void setCurrentSortIndex(int currentSortIndex) {
		this.mCurrentSortIndex = currentSortIndex;
	}

	public int getCurrentSortDirection() {
		return mCurrentSortDirection;
	}

	public void setCurrentSortDirection(int currentSortDirection) {
		this.mCurrentSortDirection = currentSortDirection;
	}

	@Override
	public List<ToolbarElementState> getElements() {
		// Hands back the list itself, not a copy.
		return getSortOptionStates();
	}


}
