/*
 * Plain holder for one page of a project's asset list: the setters store the given list reference
 * as is, and nothing here ties startIndex or the item count to totalCount, so the code that fills
 * it keeps them consistent.
 */
package atg.remote.assetmanager.epub.model;

import atg.remote.assetmanager.editor.model.AssetState;

import java.util.List;

/**
 * One page of the assets of the current project: the assets of the page, the index of its first
 * asset and the number of assets in the whole (filtered) list.
 */
public class ProjectAssetsPage {
  private List<AssetState> mItems;
  private int mStartIndex;
  private int mTotalCount;

  public List<AssetState> getItems() { return mItems; }
  public void setItems(List<AssetState> pItems) { mItems = pItems; }

  public int getStartIndex() { return mStartIndex; }
  public void setStartIndex(int pStartIndex) { mStartIndex = pStartIndex; }

  public int getTotalCount() { return mTotalCount; }
  public void setTotalCount(int pTotalCount) { mTotalCount = pTotalCount; }
}
