/*
 * Static helpers that format localized resource strings through one shared formatter, looked up
 * lazily from the global Nucleus; each format overload passes its key, optional parameters and
 * optional request straight to the matching formatter method.
 */
package atg.web.assetmanager;

import atg.core.i18n.MultiBundleFormatter;
import atg.nucleus.Nucleus;
import atg.servlet.DynamoHttpServletRequest;

public class AssetManagerResources {
	public static String CLASS_VERSION = "$Id: //product/AssetUI/version/10.2/src/classes/atg/web/assetmanager/AssetManagerResources.java#2 $$Change: 768817 $";

	static MultiBundleFormatter mFormatter = null;
	
	/**
	 * Resolves the formatter on the first call and caches it in the static field; if the lookup
	 * yields null, the next call tries again, and a component of another type makes the cast
	 * throw.
	 */
	public static MultiBundleFormatter getFormatter () {
		if (mFormatter == null) {
			mFormatter = (MultiBundleFormatter) Nucleus.getGlobalNucleus ().resolveName ("/atg/core/i18n/MultiBundleFormatter");		
		}
		return mFormatter;
	}
	
	public static String format (String pResource) {
		return getFormatter ().format (pResource);
	}
	public static String format (String pResource, DynamoHttpServletRequest pRequest) {
		return getFormatter ().format (pResource, pRequest);
	}
	public static String format (String pResource, Object pParam) {
		return getFormatter ().format (pResource, pParam);
	}
	public static String format (String pResource, Object pParam, DynamoHttpServletRequest pRequest) {
		return getFormatter ().format (pResource, pParam, pRequest);
	}
	public static String format (String pResource, Object[] pParam) {
		return getFormatter ().format (pResource, pParam);
	}
	public static String format (String pResource, Object[] pParam, DynamoHttpServletRequest pRequest) {
		return getFormatter ().format (pResource, pParam, pRequest);
	}
}
