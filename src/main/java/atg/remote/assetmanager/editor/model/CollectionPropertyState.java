package atg.remote.assetmanager.editor.model;

/**
 * The state for an asset property of type collection.
 *
 */
public class CollectionPropertyState extends PropertyState {
    public static String CLASS_VERSION =
        "$Id: //product/BCC/version/10.2/src/classes/atg/remote/assetmanager/editor/model/CollectionPropertyState.java#2 $$Change: 768697 $";

    /**
     * Set separately from the inherited value, so it can disagree with the actual collection;
     * defaults to 0.
     */
    public void setSize(int pSize) {
        mSize = pSize;
    }

    public int getSize() {
        return mSize;
    }

    /**
     * The size of the collection.
     */
    private int mSize;

}
