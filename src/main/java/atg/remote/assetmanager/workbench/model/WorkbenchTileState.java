package atg.remote.assetmanager.workbench.model;

import atg.remote.assetmanager.common.model.Progress;
import atg.remote.assetmanager.toolbar.model.OperationState;

import java.util.Collection;

/**
 * Contract shared by workbench tiles. SingleAssetState implements the id, progress, renderer and
 * operations members declared here.
 */
public interface WorkbenchTileState {
    public static String CLASS_VERSION = "$Id: //product/BCC/version/10.2/src/classes/atg/remote/assetmanager/workbench/model/WorkbenchTileState.java#3 $$Change: 788278 $";

    /**
     * Sets id of the tile
     * @param pTileId
     */
    public void setTileId(String pTileId);

    /**
     * Returns id of the tile
     * @return
     */
    public String getTileId();

    /**
     * Gets the progress of this tile
     * @return
     */
    public Progress getProgress();

    /**
     * Sets the progress of this tile
     * @param progress
     */
    public void setProgress(Progress progress);
    
    /**
     * Returns the assets' ui renderer
     * @return the name of the java-class to render this asset
     */
    public String getRendererClassName();

    /**
     * Sets the assets' ui renderer
     * @param renderer the name of the java-class to render this asset
     */
    public void setRendererClassName(String renderer);
    
    /**
     * The value is returned as it was stored. SingleAssetState neither copies nor checks it.
     */
    public void setPossibleOperations(Collection<OperationState> pPossibleOperations);

    public Collection<OperationState> getPossibleOperations();



}
