package atg.remote.assetmanager.find.model;

import java.util.Set;

/**
 * Result-list settings: page size, item renderer and the extra property names passed to that
 * renderer.
 */
public class ResultListConfigurationState {
	
	// Class version string
    public static String CLASS_VERSION = "$Id: //product/BCC/version/10.2/src/classes/atg/remote/assetmanager/find/model/ResultListConfigurationState.java#3 $$Change: 788278 $";
    
    /**
     * No default or range check. This reads 0 until setPageSize is called.
     */
    private int mPageSize;
    
 	/* 
 	 * Item renderer name.
 	 */
    private String mItemRendererName;
 	
 	public int getPageSize() {
		return mPageSize;
	}
	public void setPageSize(int pPageSize) {
		mPageSize = pPageSize;
	}	
 	public String getItemRendererName() {
		return mItemRendererName;
	}
	public void setItemRendererName(String pItemRendererName) {
		mItemRendererName = pItemRendererName;
	}

	 /**
     * Storage of additional properties passed to the Item Renderer
     */
    private Set<String> mAdditionalProperties;

   	/**
     * Get Additional properties collection
     */    
    public Set<String> getAdditionalProperties() {
    	return mAdditionalProperties;
    }

    /**
     * Set Additional properties collection
     */ 
    public void setAdditionalProperties(Set<String> pAdditionalProperties){
    	mAdditionalProperties = pAdditionalProperties;
    }

	/**
	 * Indented XML attributes.
	 */
    public String toString(String pIndent) {
    	// Writes attribute text only, with no enclosing element, so it can sit inside a parent
    	// tag. Additional properties are left out. Example: page size 20 and renderer "grid" give
    	// ` pageSize="20" itemRendererName="grid"`. A null renderer prints as null.
    	StringBuffer buf = new StringBuffer();
		buf.append(pIndent);
		buf.append(" pageSize=\"")
            .append(mPageSize)
            .append("\"");
		buf.append(" itemRendererName=\"")
			.append(mItemRendererName)
			.append("\"");
		return buf.toString();
	}

   	/**
     * Returns the state as a String.
     */ 
    @Override
    public String toString() {
    	return toString("");
    }
}
