/*
 * Holds the outcome of an import: a status string, an optional cause, and five lists of item
 * states grouped by kind (changed, failed, new, failed new, unchanged). Each list getter returns
 * its stored list, or a fresh empty list when that list was set to null. getItems maps a type key
 * to one of those getters, so callers can pick a list by key.
 */
package atg.remote.assetmanager.transfer.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents the saved state of an import result.
 * 
 */
public class ImportResultState {
	
	/** Class version string */
    public static final String CLASS_VERSION = 
            "$Id: //product/BCC/version/10.2/src/classes/atg/remote/assetmanager/transfer/model/ImportResultState.java#2 $$Change: 768697 $";
    
    /**
     * Values meant for setStatus. Nothing here checks the status, so any string, or null, is
     * stored as given.
     */
    public static final String STATUS_SUCCESS = "SUCCESS";
    public static final String STATUS_FAIL = "FAIL";
    
    /**
     * Keys read by getItems, each selecting one list; for example "failedNew" returns
     * getNewErrorItems().
     */
    public static final String TYPE_CHANGED = "changed";
    public static final String TYPE_FAILED = "failed";
    public static final String TYPE_NEW = "new";
    public static final String TYPE_FAILED_NEW = "failedNew";
    public static final String TYPE_NO_CHANGE = "noChange";
    
    public ImportResultState() {
    	
    }
    
    /**
     * The item lists keep their initial empty ArrayLists, and the cause stays null.
     */
    public ImportResultState(String pStatus) {
    	this.setStatus(pStatus);
    }
    
    public ImportResultState(String pStatus, Throwable pCause) {
    	this.setStatus(pStatus);
    	this.setCause(pCause);
    }
    
    private List<ImportResultItemState> mSuccessItems = new ArrayList<ImportResultItemState>();
	/**
	 * Stores the caller's list itself, not a copy, so later changes the caller makes to that list
	 * show up here.
	 */
	public void setSuccessItems(List<ImportResultItemState> pSuccessItems) {
		this.mSuccessItems = pSuccessItems;
	}
	public List<ImportResultItemState> getSuccessItems() {
		// When the field is null, a new empty list is built on every call and is not stored, so
		// items added to it are not kept.
		return mSuccessItems != null ? mSuccessItems : new ArrayList<ImportResultItemState>();
	}
    
    private List<ImportResultItemState> mErrorItems = new ArrayList<ImportResultItemState>();
	public void setErrorItems(List<ImportResultItemState> pErrorItems) {
		this.mErrorItems = pErrorItems;
	}
	public List<ImportResultItemState> getErrorItems() {
		return mErrorItems != null ? mErrorItems : new ArrayList<ImportResultItemState>();
	}
	
	private List<ImportResultItemState> mNewSuccessItems = new ArrayList<ImportResultItemState>();
	public void setNewSuccessItems(List<ImportResultItemState> pNewSuccessItems) {
		this.mNewSuccessItems = pNewSuccessItems;
	}
	
	public List<ImportResultItemState> getNewSuccessItems() {
		return mNewSuccessItems != null ? mNewSuccessItems : new ArrayList<ImportResultItemState>();
	}
	
	private List<ImportResultItemState> mNewErrorItems = new ArrayList<ImportResultItemState>();
	public void setNewErrorItems(List<ImportResultItemState> pNewErrorItems) {
		this.mNewErrorItems = pNewErrorItems;
	}
	public List<ImportResultItemState> getNewErrorItems() {
		return mNewErrorItems != null ? mNewErrorItems : new ArrayList<ImportResultItemState>();
	}
	
	private List<ImportResultItemState> mUnchangedItems = new ArrayList<ImportResultItemState>();
	public void setUnchangedItems(List<ImportResultItemState> pUnchangedItems) {
		this.mUnchangedItems = pUnchangedItems;
	}
	public List<ImportResultItemState> getUnchangedItems() {
		return mUnchangedItems != null ? mUnchangedItems : new ArrayList<ImportResultItemState>();
	}
	
    private String mStatus;
	public String getStatus() {
		return mStatus;
	}
	public void setStatus(String pStatus) {
		this.mStatus = pStatus;
	}
	
	private Throwable mCause;
	public Throwable getCause() {
		return mCause;
	}
	public void setCause(Throwable pCause) {
		this.mCause = pCause;
	}		
	
	/**
	 * The match is case-sensitive because each constant calls equals on pType, which also makes
	 * null input safe. A null or unknown key, such as "Changed", gets a new empty list.
	 */
	public List<ImportResultItemState> getItems(String pType) {
		if (TYPE_CHANGED.equals(pType)) {
			return this.getSuccessItems();
		}
		else if (TYPE_FAILED.equals(pType)) {
			return this.getErrorItems();
		}
		else if (TYPE_NEW.equals(pType)) {
			return this.getNewSuccessItems();
		}
		else if (TYPE_FAILED_NEW.equals(pType)) {
			return this.getNewErrorItems();
		}		
		else if (TYPE_NO_CHANGE.equals(pType)) {
			return this.getUnchangedItems();
		}	
		else {
			return new ArrayList<ImportResultItemState>();
		}
	}

}
