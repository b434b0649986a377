package atg.remote.assetmanager.transfer.model;

import java.util.List;

/**
 * Values are stored as given. Nothing checks that the index and page size are consistent with the
 * total size, and the item list is kept by reference.
 */
public class ImportListPage<T>
{
  /**
   * CLASS_VERSION identifies the version of this class.
   */
  public static String CLASS_VERSION = "$Id: //product/BCC/version/10.2/src/classes/atg/remote/assetmanager/transfer/model/ImportListPage.java#2 $$Change: 768697 $";

  private int mTotalSize;
  private int mPageSize;
  private int mIndex;
  private List<T> mItems;

  /**
   * Type of asset. This field is used for grouping assets by type on UI together.
   */
  private String mType;

  public ImportListPage( )
  {
  }

  public ImportListPage( int pTotalSize, int pPageSize, int pIndex, List<T> pItems )
  {
    mTotalSize = pTotalSize;
    mPageSize = pPageSize;
    mIndex = pIndex;
    mItems = pItems;
  }

  public ImportListPage( int pTotalSize, int pPageSize, int pIndex, List<T> pItems, String pType )
  {
    // Delegates to the four-argument constructor, then adds the type used for grouping on the UI.
    this(pTotalSize, pPageSize, pIndex, pItems);
    mType = pType;
  }

  public int getTotalSize( )
  {
    return mTotalSize;
  }

  public void setTotalSize( int pTotalSize )
  {
    mTotalSize = pTotalSize;
  }

  public int getPageSize( )
  {
    return mPageSize;
  }

  public void setPageSize( int pPageSize )
  {
    mPageSize = pPageSize;
  }

  public int getIndex( )
  {
    return mIndex;
  }

  public void setIndex( int pIndex )
  {
    mIndex = pIndex;
  }

  public List<T> getItems( )
  {
    return mItems;
  }

  public void setItems( List<T> pItems )
  {
    mItems = pItems;
  }

  /**
   * @return the type
   */
  public String getType()
  {
    return mType;
  }

  /**
   * @param pType
   *          the type to set
   */
  public void setType(String pType)
  {
    mType = pType;
  }


}
