package atg.endeca.assembler.event;

import atg.multisite.Site;
import atg.multisite.SiteContextManager;

import com.endeca.infront.assembler.ContentItem;
import com.endeca.infront.assembler.event.AssemblerEvent;
import com.endeca.infront.assembler.event.AssemblerEventAdapter;

/**
 * Assembler event listener for ATG-Endeca multi-site. When assembly
 * completes, it puts the value of the configured production URL property
 * of the current ATG Site into the assembled ContentItem.
 *
 * The current Site is obtained through SiteContextManager.getCurrentSite();
 * nothing is put when there is no current Site.
 */
public class MultiSiteAssemblerEventListener extends AssemblerEventAdapter {

	public static String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Endeca/Assembler/src/java/classes/atg/endeca/assembler/event/MultiSiteAssemblerEventListener.java#2 $$Change: 791340 $";

	/**
	 * The name of the Site property holding the production URL, passed to
	 * <code>Site.getPropertyValue</code>. Default value is null.
	 */
	private String mProductionURLPropertyName = null;

	/**
	 * Getter of property mProductionURLPropertyName.
	 *
	 * @return the name of the Site property holding the production URL.
	 */
	public String getProductionURLPropertyName() {
		return mProductionURLPropertyName;
	}
	/**
	 * Setter of property mProductionURLPropertyName.
	 *
	 * @param pProductionURLPropertyName the name of the Site property holding the production URL.
	 */
	public void setProductionURLPropertyName(String pProductionURLPropertyName) {	
		mProductionURLPropertyName = pProductionURLPropertyName;
	}

	/** 
	 * The key under which the production URL is put into the ContentItem.
	 */
	private String mProductionURLContentItemKey = "atg:currentSiteProductionURL";
	
	/**
	 * Getter of property mProductionURLContentItemKey.
	 *
	 * @return the ContentItem key for the production URL.
	 */
	public String getProductionURLContentItemKey() {
		return mProductionURLContentItemKey;
	}
	/**
	 * Setter of property mProductionURLContentItemKey.
	 *
	 * @param pProductionURLContentItemKey the ContentItem key for the production URL.
	 */
	public void setProductionURLContentItemKey(String pProductionURLContentItemKey) {	
		mProductionURLContentItemKey = pProductionURLContentItemKey;
	}

	/**
	 * Puts the value of the property 'mProductionURLPropertyName' from the
	 * current ATG site under the key 'mProductionURLContentItemKey' into the
	 * ContentItem of the AssemblerEvent parameter.
	 * 
	 * @param pEvent the event that contains the content item.
	 */
	@Override
	public void assemblyComplete(AssemblerEvent pEvent) {
		super.assemblyComplete(pEvent);
		// The event's item is changed in place, not copied.
		ContentItem contentItem = pEvent.getContentItem();
		Site currentSite = SiteContextManager.getCurrentSite();
		// With no current site, the item is left unchanged.
		if (currentSite != null) {
			// productionURLPropertyName defaults to null and is passed on as is, so it has to be
			// configured before this yields a meaningful value.
			Object productionURL = currentSite.getPropertyValue(getProductionURLPropertyName());
			// The value is put exactly as returned, with no null check, and it replaces any
			// earlier value under that key.
			contentItem.put(getProductionURLContentItemKey(), productionURL);
		} 
	}
}
