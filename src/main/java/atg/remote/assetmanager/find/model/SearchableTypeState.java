/*
 * Extends FindAssetTypeState with flags that control how a type is searched, plus the
 * configuration of its result list. toString wraps the superclass's toString(pIndent) text inside
 * a SearchableType element and then appends the result-list configuration as the element body.
 * equals adds only a type check before deferring to the superclass, so the fields declared in this
 * class play no part in equality.
 */
package atg.remote.assetmanager.find.model;

public class SearchableTypeState extends FindAssetTypeState {
	// Class version string
    public static String CLASS_VERSION = "$Id: //product/BCC/version/10.2/src/classes/atg/remote/assetmanager/find/model/SearchableTypeState.java#2 $$Change: 768697 $";


    /*
	 * Default query text enabled
	 */
	private boolean mDefaultQueryTextEnabled;
	public boolean isDefaultQueryTextEnabled() {
		return mDefaultQueryTextEnabled;
	}
	public void setDefaultQueryTextEnabled(boolean pDefaultQueryTextEnabled) {
		mDefaultQueryTextEnabled = pDefaultQueryTextEnabled;  
	}
    /*
	 * Exclude sub types
	 */
	private boolean mExcludeSubTypes;
	public boolean isExcludeSubTypes() {
		return mExcludeSubTypes;
	}
	public void setExcludeSubTypes(boolean pExcludeSubTypes) {
		mExcludeSubTypes = pExcludeSubTypes;  
	}
	  /*
	 * filter As You Type enabled
	 */
	private boolean mFilterAsYouTypeEnabled;
	public boolean isFilterAsYouTypeEnabled() {
		return mFilterAsYouTypeEnabled;
	}
	public void setFilterAsYouTypeEnabled(boolean pFilterAsYouTypeEnabled) {
		mFilterAsYouTypeEnabled = pFilterAsYouTypeEnabled;  
	}
	
    /**
     * Starts false, like the other flags here, whose Java default is false.
     */
    private boolean mSiteFilteringEnabled = false;
    public boolean isSiteFilteringEnabled() {
        return mSiteFilteringEnabled;
    }
    public void setSiteFilteringEnabled(boolean pSiteFilteringEnabled) {
        mSiteFilteringEnabled = pSiteFilteringEnabled;  
    }

    /*
     * The configuration of the Search Results list.
     */
    private ResultListConfigurationState mResultListConfiguration;
    public ResultListConfigurationState getResultListConfiguration() {
        return mResultListConfiguration;
    }
    public void setResultListConfiguration(ResultListConfigurationState pResultListConfiguration) {
        mResultListConfiguration = pResultListConfiguration;
    }
    /**
     *
     * Prints state as indented XML.
     */
    @Override
    public String toString(String pIndent) {
    	StringBuffer buf = new StringBuffer();
		buf.append(pIndent);
		// No space is written after the tag name; the superclass text follows it directly. pIndent
		// is written here and is also passed on to the superclass.
		buf.append("<SearchableType");
		buf.append(super.toString(pIndent));
		// Only three flags are written; excludeSubTypes does not appear in the output.
		buf.append(" siteFilteringEnabled=\"").append(mSiteFilteringEnabled).append("\"");
		buf.append(" defaultQueryTextEnabled=\"").append(mDefaultQueryTextEnabled).append("\"");
		buf.append(" filterAsYouTypeEnabled=\"").append(mFilterAsYouTypeEnabled).append("\"");
		buf.append(">");
		// Appends the configuration's toString(), which gives attribute-style text as the element
		// body. For example, page size 20 and renderer "grid" give > pageSize="20"
		// itemRendererName="grid"</SearchableType>. A null configuration leaves the element empty.
		if(mResultListConfiguration != null){
		    buf.append(mResultListConfiguration);
		}
		buf.append("</SearchableType>");
		return buf.toString();
    }
    
    /**
     * Returns true if the object passed is a SearchableTypeState and
     * the superclass considers it equal
     */
    @Override
    public boolean equals(Object obj){
    	SearchableTypeState otherType = null;
    	// A plain FindAssetTypeState, or null, never equals a SearchableTypeState here, even when
    	// the superclass would call them equal.
    	if (obj instanceof SearchableTypeState){
    		otherType = (SearchableTypeState)obj;
    		return super.equals(otherType);
    	}
    	else {
	    	return false;
    	}	    	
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
