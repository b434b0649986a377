/*
 * Decorates a SimpleAsset with one extra flag marking it as unsited, while every SimpleAsset
 * accessor is passed straight through to the wrapped asset. Values set through the wrapper land in
 * the wrapped instance, so any other holder of that same asset sees them too. Besides the flag,
 * the wrapper keeps no data of its own.
 */
package atg.remote.assetmanager.workbench.model;

import atg.remote.assetmanager.common.model.SimpleAsset;
import atg.remote.assetmanager.toolbar.model.OperationState;

import java.util.Collection;

public class WorkbenchAssetWrapper implements SimpleAsset {
    public static String CLASS_VERSION = "$Id: //product/BCC/version/10.2/src/classes/atg/remote/assetmanager/workbench/model/WorkbenchAssetWrapper.java#2 $$Change: 791340 $";
    private SimpleAsset mAsset;

    /**
     * The asset is stored without a null check; a null argument only fails later, with a
     * NullPointerException on the first delegated accessor call.
     */
    public WorkbenchAssetWrapper(SimpleAsset pAsset) {
        super();
        mAsset = pAsset;
    }
    
    /*
     * indicates that this asset is in Unsited state
     */
    private boolean mUnsited;
    
    /**
     * The flag defaults to false and is held only by the wrapper, never passed to the wrapped
     * asset, so it is not visible through the SimpleAsset alone.
     */
    public void setUnsited(boolean unsited) {
        this.mUnsited = unsited;
    }
    
    public boolean isUnsited() {
        return mUnsited;
    }
    

    @Override
    public void setAssetURI(String pAssetURI) {
        mAsset.setAssetURI(pAssetURI);
    }

    @Override
    public String getAssetURI() {
        return mAsset.getAssetURI();
    }

    @Override
    public void setDisplayName(String pDisplayName) {
        mAsset.setDisplayName(pDisplayName);
    }

    @Override
    public String getDisplayName() {
        return mAsset.getDisplayName();
    }

    @Override
    public void setId(String pId) {
        mAsset.setId(pId);
    }

    @Override
    public String getId() {
        return mAsset.getId();
    }
    
    /**
     * The icon is typed Object here, unlike the String icon of the tile state classes, and is
     * handed to the wrapped asset unchanged.
     */
    @Override
    public void setIcon(Object pIcon) {
        mAsset.setIcon(pIcon);
    }

    @Override
    public Object getIcon() {
        return mAsset.getIcon();
    }

    @Override
    public void setPossibleChildTypes(Collection<String> pPossibleChildTypes) {
        mAsset.setPossibleChildTypes(pPossibleChildTypes);
    }

    @Override
    public Collection<String> getPossibleChildTypes() {
        return mAsset.getPossibleChildTypes();
    }

    @Override
    public void setPossibleParentTypes(Collection<String> pPossibleParentTypes) {
        mAsset.setPossibleParentTypes(pPossibleParentTypes);   
    }

    @Override
    public Collection<String> getPossibleParentTypes() {
       return mAsset.getPossibleParentTypes();
    }

    @Override
    public void setPossibleOperations(Collection<OperationState> pPossibleOperations) {
        mAsset.setPossibleOperations(pPossibleOperations);
    }

    @Override
    public Collection<OperationState> getPossibleOperations() {
        return mAsset.getPossibleOperations();
    }

}
