package atg.remote.assetmanager.pricing.model;

import java.util.List;

/**
 * <p>A PriceListsPage contains a page of PriceListState instances.</p>
 */
public class PriceListsPage {
  /**
   * Holds one page of a paged search. totalCount describes the whole search, while items holds
   * only this page.
   */
  public static String CLASS_VERSION =
    "$Id: //product/DCS-UI/version/10.2/src/classes/atg/remote/assetmanager/pricing/model/PriceListsPage.java#2 $$Change: 768825 $";

  /**
   * <p>Construct a new, default PriceListsPage.</p>
   */
  public PriceListsPage() {
    super();
  }

  /**
   * <p>Set the total count of price lists in a search.</p>
   *
   * @param pTotalCount
   *        A count of the number of lists returned by this search.
   */
  public void setTotalCount(Integer pTotalCount) {
    this.mTotalCount = pTotalCount;
  }

  /**
   * <p>Get the total count of price lists in a search.</p>
   *
   * @return a count of the number of lists returned by this search.
   */
  public Integer getTotalCount() {
    return this.mTotalCount;
  }

  /**
   * The count for the whole search, not items.size(). If 45 lists match, every page reports 45
   * whatever its own size. Null until set.
   */
  private Integer mTotalCount;

  /**
   * <p>Set the starting index for this page set.</p>
   *
   * @param pStartIndex
   *        A numerical representation of the search starting index.
   */
  public void setStartIndex(Integer pStartIndex) {
    this.mStartIndex = pStartIndex;
  }

  /**
   * <p>Get the starting index for this page set.</p>
   *
   * @return a numerical representation of the search starting index.
   */
  public Integer getStartIndex() {
    return this.mStartIndex;
  }

  /**
   * Null until set. Nothing here checks it against totalCount or the size of items.
   */
  private Integer mStartIndex;

  /**
   * <p>Set the list of items in a paged list of price lists.</p>
   *
   * @param pItems
   *        The list of price lists in a page.
   */
  public void setItems(List<PriceListState> pItems) {
    this.mItems = pItems;
  }

  /**
   * <p>Get the list of items in a paged list of price lists.</p>
   *
   * @return the list of price lists in a page.
   */
  public List<PriceListState> getItems() {
    return this.mItems;
  }

  private List<PriceListState> mItems;
}
