/*
 * Describes a delta to apply to the workbench: ids of tiles to delete, tile states to update, tile
 * states to create, and the id of a tile marking the insertion point. It extends ResultStateImpl;
 * each list is stored by reference and is null if its setter was never called.
 */
package atg.remote.assetmanager.workbench.model;

import atg.remote.assetmanager.common.model.ResultStateImpl;

import java.util.List;

/**
 * Instances of this class describes the delta in the workbench state.
 */
public class WorkbenchChangeState extends ResultStateImpl {
    public static String CLASS_VERSION = "$Id: //product/BCC/version/10.2/src/classes/atg/remote/assetmanager/workbench/model/WorkbenchChangeState.java#3 $$Change: 788278 $";

    /**
     * Deleted tiles are named by id only, while updated and created tiles carry full
     * WorkbenchTileState objects.
     */
    private List<String> mDeletedTileIds;
    private List<WorkbenchTileState> mUpdatedTiles;
    private List<WorkbenchTileState> mCreatedTiles;
    private String mInsertionTileId;

    public void setDeletedTileIds(List<String> pDeletedTileIds) {
        this.mDeletedTileIds = pDeletedTileIds;
    }

    public List<String> getDeletedTileIds() {
        return mDeletedTileIds;
    }

    public void setUpdatedTiles(List<WorkbenchTileState> pUpdatedTiles) {
        this.mUpdatedTiles = pUpdatedTiles;
    }

    public List<WorkbenchTileState> getUpdatedTiles() {
        return mUpdatedTiles;
    }

    public void setCreatedTiles(List<WorkbenchTileState> pCreatedTiles) {
        this.mCreatedTiles = pCreatedTiles;
    }

    public List<WorkbenchTileState> getCreatedTiles() {
        return mCreatedTiles;
    }

    /**
     * @return id of the tile marking the insertion point
     */
    public String getInsertionTileId() {
        return mInsertionTileId;
    }

    public void setInsertionTileId(String pInsertionTileId) {
        this.mInsertionTileId = pInsertionTileId;
    }
}
