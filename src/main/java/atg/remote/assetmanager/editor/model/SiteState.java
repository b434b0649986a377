package atg.remote.assetmanager.editor.model;

/**
 * State required to display a site
 */
public class SiteState{

    public static String CLASS_VERSION =
    "$Id: //product/BCC/version/10.2/src/classes/atg/remote/assetmanager/editor/model/SiteState.java#2 $$Change: 768697 $";

    /**
     * Stands alone rather than extending PropertyState; id and display name are both null until
     * set and are not checked.
     */
    public void setDisplayName(String pDisplayName) {
        this.mDisplayName = pDisplayName;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    /**
     * The display name of the site.
     */
    private String mDisplayName;

    public void setId(String pId) {
        this.mId = pId;
    }

    public String getId() {
        return mId;
    }

    /**
     * The site id.
     */
    private String mId;

}
