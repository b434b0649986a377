/*
 * Carries the display state of one workbench tile that stands for a single asset: tile id, asset
 * URI and id, icon, name, status, type, progress, allowed parent and child types, operations,
 * renderer class and repository path. Each value is simply stored and returned by its accessor
 * pair, with no checks and no copying, so collections passed in are kept by reference. It
 * implements WorkbenchTileState, serving that interface's tile id, progress, renderer and
 * operation accessors from its own fields.
 */
package atg.remote.assetmanager.workbench.model;

import atg.remote.assetmanager.common.model.Progress;
import atg.remote.assetmanager.toolbar.model.OperationState;

import java.util.Collection;

/**
 * State of a "simple" asset tile (as opposed to a compound tile) in the workbench.
 * Corresponds to a single asset
 */
public class SingleAssetState implements WorkbenchTileState {
    public static String CLASS_VERSION = "$Id: //product/BCC/version/10.2/src/classes/atg/remote/assetmanager/workbench/model/SingleAssetState.java#2 $$Change: 791340 $";

    /**
     * The tile id is held apart from mAssetId and mAssetURI; nothing here ties them together, so a
     * tile's id and its asset's id are set and read independently.
     */
    private String mTileId;
    private Progress mProgress;
    private String mAssetURI;
    private String mAssetId;
    private String mIcon;
    private String mDisplayName;
    private String mStatus;

    public void setTileId(String pTileId) {
        mTileId = pTileId;
    }

    public String getTileId() {
        return mTileId;
    }

    public Progress getProgress() {
        return mProgress;
    }

    public void setProgress(Progress pProgress) {
        mProgress = pProgress;
    }


    public void setAssetURI(String pAssetURI) {
        mAssetURI = pAssetURI;
    }

    public String getAssetURI() {
        return mAssetURI;
    }

    public String getAssetId() {
        return mAssetId;
    }

    public void setAssetId(String pAssetId) {
        mAssetId = pAssetId;
    }

    public void setIcon(String pIcon) {
        mIcon = pIcon;
    }

    public String getIcon() {
        return mIcon;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    public void setDisplayName(String pDisplayName) {
        mDisplayName = pDisplayName;
    }
    public String getStatus() {
        return mStatus;
    }

    public void setStatus(String pStatus) {
        mStatus = pStatus;
    }

    /**
     * Defaults to true, so a tile is read-only until setReadOnly(false) is called.
     */
    private boolean mReadOnly = true;

    public boolean isReadOnly() {
        return mReadOnly;
    }

    public void setReadOnly(boolean pReadOnly) {
        mReadOnly = pReadOnly;
    }

    private String mType;

    public void setType(String pType) {
        mType = pType;
    }

    public String getType() {
        return mType;
    }

    /**
     * Starts null, so getPossibleParentTypes returns null rather than an empty collection when
     * nothing was assigned; the same holds for mPossibleChildTypes and mPossibleOperations below.
     */
    private Collection<String> mPossibleParentTypes = null;

    public void setPossibleParentTypes(Collection<String> pPossibleParentTypes) {
        mPossibleParentTypes = pPossibleParentTypes;
    }

    public Collection<String> getPossibleParentTypes() {
        return mPossibleParentTypes;
    }

    private Collection<String> mPossibleChildTypes = null;
    private Collection<OperationState> mPossibleOperations;
    private String mRendererClassName;

    public void setPossibleChildTypes(Collection<String> pPossibleChildTypes) {
        mPossibleChildTypes = pPossibleChildTypes;
    }

    public Collection<String> getPossibleChildTypes() {
        return mPossibleChildTypes;
    }

    /**
     * Keeps the caller's collection itself, so later changes the caller makes to it show through
     * getPossibleOperations.
     */
    @Override
    public void setPossibleOperations(
            Collection<OperationState> pPossibleOperations) {
        mPossibleOperations = pPossibleOperations;
    }

    @Override
    public Collection<OperationState> getPossibleOperations() {
        return mPossibleOperations;
    }

    @Override
    public String getRendererClassName() {
        return mRendererClassName;
    }

    @Override
    public void setRendererClassName(String pRendererClassName) {
        mRendererClassName = pRendererClassName;
    }

    /**
     * Starts null and keeps that value unless setRepositoryPath is called; no other member of this
     * class reads it.
     */
    private String mRepositoryPath = null;



    public String getRepositoryPath() {
        return mRepositoryPath;
    }

    public void setRepositoryPath(String pRepositoryPath) {
        mRepositoryPath = pRepositoryPath;
    }

}
