/*
 * Describes one row in a search result list as a SimpleAsset. Several accessor pairs share one
 * field: setId and setAssetId write the same ID, setURI and setAssetURI the same URI, and
 * setDisplayName and setAssetDisplayName the same display name. Whichever setter runs last decides
 * what both getters return. Equality and the hash code use only the URI and the status. toString
 * renders a short XML-like element that carries only a subset of the fields.
 */
package atg.remote.assetmanager.find.model;

import atg.remote.assetmanager.common.model.SimpleAsset;
import atg.remote.assetmanager.toolbar.model.OperationState;

import java.util.Collection;
import java.util.Map;
import java.util.Objects;

public class SearchResultItemState implements SimpleAsset{
    
    // Class version string
    public static String CLASS_VERSION = "$Id: //product/BCC/version/10.2/src/classes/atg/remote/assetmanager/find/model/SearchResultItemState.java#3 $$Change: 788278 $";
    
    /* 
     * The Item Renderer Name 
     */
    private String mItemRendererName;
    public String getItemRendererName() {
        return mItemRendererName;
    }
    public void setItemRendererName(String pItemRendererName) {
        mItemRendererName = pItemRendererName;
    }

    /* 
     * The asset ID. 
     */
    private String mAssetId;
    public void setAssetId(String pAssetId){
    	mAssetId = pAssetId;
    }
    public String getAssetId() {
    	return mAssetId;
    }

    /**
     * Writes the same field as setAssetId. For example, setAssetId("a") followed by setId("b")
     * leaves both getAssetId and getId returning "b".
     */
    public void setId(String pAssetId) {
    	mAssetId = pAssetId;
    }
    public String getId(){
    	return mAssetId;
    }

    /* 
     * The asset URI. 
     */
    private String mAssetURI;
    /**
     * Shares mAssetURI with setAssetURI. This URI is one of the two values that equals and
     * hashCode compare.
     */
    public void setURI(String pAssetURI){
    	mAssetURI = pAssetURI;
    }
    public String getURI() {
    	return mAssetURI;
    }
    
    /**
     * Display name of the asset (localizable string)
     */    
    private String mAssetDisplayName;    
    public void setAssetDisplayName(String pAssetDisplayName){
    	mAssetDisplayName = pAssetDisplayName;
    }
    public String getAssetDisplayName() {
    	return mAssetDisplayName;
    }
    
    public void setAssetURI(String pAssetURI){
    	mAssetURI = pAssetURI;
    }
    public String getAssetURI() {
    	return mAssetURI;
    }

    /**
     * Writes the same field as setAssetDisplayName, so either name updates the text that toString
     * prints.
     */
    public void setDisplayName(String pDisplayName){
    	mAssetDisplayName = pDisplayName;
    }
    public String getDisplayName() {
    	return mAssetDisplayName;
    }

    /**
     * The repository path
     */
    private String mRepositoryPath = null;
    public String getRepositoryPath(){
    	return mRepositoryPath;
    }
	public void setRepositoryPath(String pRepositoryPath){
    	mRepositoryPath = pRepositoryPath;
    }
	
	/**
	 * The associated repository name.
	 */
	private String mRepositoryName = null;
	public String getRepositoryName(){
		return mRepositoryName;
	}
	public void setRepositoryName(String pRepositoryName){
    	mRepositoryName = pRepositoryName;
	}
	
	/**
	 * Null until set. It is left out of both toString and equals.
	 */
	private String mAssetTypeName = null;
	public String getAssetTypeName(){
		return mAssetTypeName;
	}
	public void setAssetTypeName(String pAssetTypeName){
    	mAssetTypeName = pAssetTypeName;
	}

	/**
     * The asset Type Display Name
     */
    private String mAssetTypeDisplayName = null;
    public String getAssetTypeDisplayName() {
    	return mAssetTypeDisplayName;
    }
    public void setAssetTypeDisplayName(String pAssetTypeDisplayName){
    	mAssetTypeDisplayName = pAssetTypeDisplayName;
    }

    /**
     * Icon or icon ID.
     */
    private Object mIcon;
    public Object getIcon() {
    	return mIcon;
    }
    public void setIcon(Object pIcon){
    	mIcon = pIcon;
    }
    
    /**
     * The workflow status
     */    
    private String mStatus;     
    public void setStatus(String pStatus){
    	mStatus = pStatus;
    }
    public String getStatus() {
    	return mStatus;
    }
    
    /* 
     * A boolean flag that is set to true if asset can be picked.  
     */
    private boolean mPickable;
    /**
     * False unless set. This differs from selectable and read-only, which both start as true.
     */
    public boolean isPickable() {
    	return mPickable;
    }
    public void setPickable(boolean pPickable) {
    	
    	mPickable = pPickable;
    }
    
    /* 
     * A boolean flag that is set to true if asset can be selected.  
     */
    private boolean mSelectable = true;
    /**
     * True by default, so a new item counts as selectable until setSelectable(false) is called.
     */
    public boolean isSelectable() {
    	return mSelectable;
    }
    public void setSelectable(boolean pSelectable) {
    	mSelectable = pSelectable;
    }

     /**
       Legal children types
      */
    private Collection<String> mPossibleChildTypes = null;

    public Collection<String> getPossibleChildTypes(){
    	return mPossibleChildTypes;
    }
    public void setPossibleChildTypes(Collection<String> pPossibleChildTypes){
    	mPossibleChildTypes = pPossibleChildTypes;
    }

    /**
    * Legal parent types
    */
    private Collection<String> mPossibleParentTypes = null;

    public void setPossibleParentTypes(Collection<String> pPossibleParentTypes){
    	mPossibleParentTypes = pPossibleParentTypes;
    }
    public Collection<String> getPossibleParentTypes(){
    	return mPossibleParentTypes;
    }


    /**
     *  Operations possible on the asset
     */

    private Collection<OperationState> mPossibleOperations;

    public void setPossibleOperations(Collection<OperationState> pPossibleOperations){
    	mPossibleOperations = pPossibleOperations;
    }
    public Collection<OperationState> getPossibleOperations(){
    	return mPossibleOperations;
    }
    
    /**
     *  Flag indicating whether asset represented by this list item is read-only or not
     */
    private boolean mReadOnly = true;
    
    /**
     * True by default, so an item counts as read-only until setReadOnly(false) is called.
     */
    public boolean isReadOnly(){
    	return mReadOnly;
    }
    public void setReadOnly(boolean pReadOnly){
    	mReadOnly = pReadOnly;
    }

    /**
     * Holds extra per-asset values keyed by name. It is stored by reference and is not included in
     * toString or equals.
     */
    private Map<String, Object> mAdditionalProperties;

    /**
     * Retrieves collection of specific properties for this asset
     */
    public Map<String, Object> getAdditionalProperties(){
    	return mAdditionalProperties;
    }

    /**
     * Put collection of additional properties
    */
    public void setAdditionalProperties(Map<String, Object> pAdditionalProperties){
    	mAdditionalProperties = pAdditionalProperties;
    }
    
    /**
     *
     * Prints state as indented XML.
     */
    public String toString(String pIndent) {
    	// Writes pIndent once at the start and then six attributes in a fixed order. Values go
    	// through StringBuffer.append, so a null field prints as the text null. For example,
    	// renderer "r", URI "u" and status null produce itemRendererName="r" URI="u" ...
    	// status="null". Repository, type, operation and additional-property fields are not
    	// written.
    	StringBuffer buf = new StringBuffer();
		buf.append(pIndent);
		buf.append("<SearchResultItemState ");
		buf.append("itemRendererName")
            .append("=\"")
            .append(this.mItemRendererName)
            .append("\"");
        buf.append(" URI")
            .append("=\"")
            .append(this.mAssetURI)
            .append("\"");
		buf.append(" assetId")
            .append("=\"")
            .append(this.mAssetId)
            .append("\"");
		buf.append(" assetDisplayName")
            .append("=\"")
            .append(this.mAssetDisplayName)
            .append("\"");
		buf.append(" status")
            .append("=\"")
            .append(this.mStatus)
            .append("\"");
		buf.append(" selectable")
            .append("=\"")
            .append(this.mSelectable)
            .append("\"");
		// Closes the start tag. The icon then appears as a child element using its own string
		// form, which is null when no icon was set.
		buf.append(">");
		buf.append("<icon>")
            .append(this.mIcon)
            .append("</icon>");
		buf.append("</SearchResultItemState>");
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

    @Override
    public boolean equals(Object obj) {
        // instanceof is false for null, so equals(null) returns false without any cast.
        if (obj instanceof SearchResultItemState) {
            SearchResultItemState other = (SearchResultItemState) obj;
            
            // check URIs
            if (this.mAssetURI == null && other.getURI() != null ||
                    this.mAssetURI != null && !this.mAssetURI.equals(other.getURI())) {
                // The check is null-safe: two null URIs count as a match, while a null URI against
                // "x" (or "x" against "y") makes the items unequal.
                return false;
            }

            // check statuses
            if (this.mStatus == null && other.getStatus() != null ||
                    this.mStatus != null && !this.mStatus.equals(other.getStatus())) {
                // The status is compared in the same null-safe way as the URI.
                return false;
            }
            // Asset ID, display name, flags and every other field are ignored here. Two items with
            // the same URI and status are equal even if their IDs differ.
            return true;
        } else {
            return false;
        }
    }

    /**
     * Hash code built from URI and status, consistent with equals.
     */
    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so equal items get equal hash codes.
        // Objects.hash accepts null for either field.
        return Objects.hash(this.mAssetURI, this.mStatus);
    }
}
