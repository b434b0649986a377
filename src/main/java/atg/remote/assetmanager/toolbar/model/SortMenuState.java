/*
 * Groups the sort, filter and taxonomy option states of one sort menu into a single object,
 * holding each one by reference with plain accessors.
 */
package atg.remote.assetmanager.toolbar.model;

public class SortMenuState {
	public static String CLASS_VERSION = "$Id: //product/BCC/version/10.2/src/classes/atg/remote/assetmanager/toolbar/model/SortMenuState.java#2 $$Change: 768697 $";

	/**
	 * All three parts start as null and are set independently of each other, so code that reads a
	 * SortMenuState must handle any of them being absent.
	 */
	SortMenuSortOptionsState mSortOptionsState = null;
	SortMenuFilterOptionsState mFilterOptionsState = null;
	SortMenuTaxonomyOptionsState mTaxonomyOptionsState = null;

	public SortMenuSortOptionsState getSortOptionsState() {
		return mSortOptionsState;
	}

	public void setSortOptionsState(SortMenuSortOptionsState sortOptionsState) {
		this.mSortOptionsState = sortOptionsState;
	}

	public SortMenuFilterOptionsState getFilterOptionsState() {
		return mFilterOptionsState;
	}

	public void setFilterOptionsState(SortMenuFilterOptionsState filterOptionsState) {
		this.mFilterOptionsState = filterOptionsState;
	}

	public SortMenuTaxonomyOptionsState getTaxonomyOptionsState() {
		return mTaxonomyOptionsState;
	}

	public void setTaxonomyOptionsState(SortMenuTaxonomyOptionsState taxonomyOptionsState) {
		this.mTaxonomyOptionsState = taxonomyOptionsState;
	}

}
