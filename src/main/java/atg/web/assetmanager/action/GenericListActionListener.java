package atg.web.assetmanager.action;

import atg.core.i18n.MultiBundleFormatter;
import atg.nucleus.GenericService;
import atg.repository.RepositoryItem;

/**
 * A listener whose delete check has an empty body, so every item passes it.
 */
public class GenericListActionListener extends GenericService implements ListActionListener {

    /** Class version string */
    public static String CLASS_VERSION = "$Id: //product/AssetUI/version/10.2/src/classes/atg/web/assetmanager/action/GenericListActionListener.java#2 $$Change: 768817 $";

    
    /** 
     * The multi bundle formatter to use to be able to use the asset manager
     * resources file for the helper methods.
     * 
     */
    private MultiBundleFormatter mMultiBundleFormatter;

    public void setMultiBundleFormatter(MultiBundleFormatter pMultiBundleFormatter) {
        mMultiBundleFormatter = pMultiBundleFormatter;
    }
    public MultiBundleFormatter getMultiBundleFormatter() {
        return mMultiBundleFormatter;
    }

    
    /**
     * Empty body: never throws, for any item including null.
     */
    public void preDeleteCheck(RepositoryItem pItem) {
    }

}
