package atg.remote.assetmanager.find.model;

import atg.remote.assetmanager.toolbar.model.ToolbarState;

import java.util.List;

/**
 * One page of search results, plus error details, counts, selectable types and toolbar state.
 */
public class SearchResultListPageState {
    
    // Class version string
    public static String CLASS_VERSION = "$Id: //product/BCC/version/10.2/src/classes/atg/remote/assetmanager/find/model/SearchResultListPageState.java#2 $$Change: 768697 $";

    /* 
     * A boolean flag that is set to true if search produces error.  
     */
    private boolean mErrorOccurred;
    public boolean isErrorOccurred() {
    	return mErrorOccurred;
    }
    public void setErrorOccurred(boolean pErrorOccurred) {
    	mErrorOccurred = pErrorOccurred;
    }

    /* 
     * A String set to error message from search.
     */
    private String mErrorMessage;
    public String getErrorMessage() {
    	return mErrorMessage;
    }
    public void setErrorMessage(String pErrorMessage) {
    	mErrorMessage = pErrorMessage;
    }
    	
    /* 
     * A index of the starting search result item 
     */
    private int mIndex = -1;
    /**
     * Starts at -1 rather than 0 until setIndex is called.
     */
    public int getIndex() {
    	return mIndex;
    }
    public void setIndex(int pStartingIndex) {
    	mIndex = pStartingIndex;
    }

    /*
     * Message displayed when there are no search result items.
     */
    private String mNoItemsMessage;
    public String getNoItemsMessage() {
        return mNoItemsMessage;
    }
    public void setNoItemsMessage(String pNoItemsMessage) {
    	mNoItemsMessage = pNoItemsMessage;
    }
    
    /* 
     * A total number of search results.
     */
    private int mTotalCount = -1;
    /**
     * Starts at -1 until set. The default is kept separate from a count of 0.
     */
    public void setTotalCount(int pTotalCount) {
    	mTotalCount = pTotalCount;
    }
    public int getTotalCount() {
    	return mTotalCount;
    }

    /*
     * A search result item state list.
     */
    private List<SearchResultItemState> mResultItems;
	public List<SearchResultItemState> getResultItems() {
		return mResultItems;
	}
	public void setResultItems(List<SearchResultItemState> pResultItems) {
		mResultItems = pResultItems;
	}
	
	/*
	 * A list of selectable asset types.
	 */
	private List<FindAssetTypeState> mSelectableTypes;
	public List<FindAssetTypeState> getSelectableTypes() {
		return mSelectableTypes;
	}
	public void setSelectableTypes(List<FindAssetTypeState> pSelectableTypes) {
		mSelectableTypes = pSelectableTypes;
	}

	private ToolbarState mToolbarState;
	public ToolbarState getToolbarState() {
		return mToolbarState;
	}
	public void setToolbarState(ToolbarState pToolbarState) {
		mToolbarState = pToolbarState;
	}
	
    /**
     *
     * Prints state as indented XML.
     */
    public String toString(String pIndent) {
    	// Writes only index, totalCount and the error flag, the last under the attribute name
    	// errorOccured. The error and no-items messages, selectable types and toolbar are left
    	// out.
    	StringBuffer buf = new StringBuffer();
		buf.append(pIndent);
		buf.append("<SearchResultListPage ");
		buf.append("index");
		buf.append("=\"");
		buf.append(this.mIndex);
		buf.append("\"");
		buf.append(" ");
		buf.append("totalCount");
		buf.append("=\"");
		buf.append(this.mTotalCount);
		buf.append("\"");
		buf.append(" ");
		buf.append("errorOccured");
		buf.append("=\"");
		buf.append(this.mErrorOccurred);
		buf.append("\"");
		buf.append(">");
		
		// result Items
		if (mResultItems != null){
			// Items are appended through their own toString(), so pIndent is not passed down. A
			// null or empty list gives an empty body, e.g. `<SearchResultListPage index="-1"
			// totalCount="-1" errorOccured="false"></SearchResultListPage>`.
			for (int i = 0; i < mResultItems.size(); i++) {
				buf.append(mResultItems.get(i));
			}	
		}
		
		buf.append("</SearchResultListPage>");
		return buf.toString();
    }

    /**
     *
     * Prints state as indented XML.
     */
    @Override
    public String toString() {
    	return toString("");
    }

}
