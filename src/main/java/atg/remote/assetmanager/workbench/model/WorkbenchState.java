/*
 * Holds the whole workbench as a list of tile states plus three UI switches: grouping by default,
 * confirming before removing a report, and allowing link operations. It extends ResultStateImpl;
 * all three switches start true and the tile list starts null.
 */
package atg.remote.assetmanager.workbench.model;

import atg.remote.assetmanager.common.model.ResultStateImpl;

import java.util.List;

/**
 * Describes state of the whole workbench (all the tiles, boxes, lines, etc.) and its UI specifics
 */
public class WorkbenchState extends ResultStateImpl {
    public static String CLASS_VERSION = "$Id: //product/BCC/version/10.2/src/classes/atg/remote/assetmanager/workbench/model/WorkbenchState.java#3 $$Change: 788278 $";

    private List<WorkbenchTileState> mTiles;

    public List<WorkbenchTileState> getTiles() {
        return mTiles;
    }

    public void setTiles(List<WorkbenchTileState> tiles) {
        this.mTiles = tiles;
    }
    /**
     * Starts true, so grouping stays on unless a caller calls setGroupByDefault(false).
     */
    private boolean mGroupByDefault = true;

    public boolean isGroupByDefault() {
        return mGroupByDefault;
    }

    public void setGroupByDefault(boolean groupByDefault) {
        this.mGroupByDefault = groupByDefault;
    }

    private boolean mConfirmBeforeRemovingReport = true;

    public boolean isConfirmBeforeRemovingReport() {
        return mConfirmBeforeRemovingReport;
    }

    public void setConfirmBeforeRemovingReport(boolean pConfirmBeforeRemovingReport) {
        this.mConfirmBeforeRemovingReport = pConfirmBeforeRemovingReport;
    }

    /**
     * Starts true, so link operations are allowed unless a caller turns them off.
     */
    private boolean mAllowLinkOperations = true;

    public boolean isAllowLinkOperations() {
        return mAllowLinkOperations;
    }

    public void setAllowLinkOperations(boolean allowLinkOperations) {
        this.mAllowLinkOperations = allowLinkOperations;
    }


}
