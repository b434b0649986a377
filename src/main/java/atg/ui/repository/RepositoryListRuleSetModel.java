/*
 * Fills a RepositoryListModel from a rule set. refresh reads the rule set and view name from a
 * RuleSetDisplayComponent, passes the rule set's text form to the repository client, and shows the
 * result. Paging state lives in the inherited mStartIndex and mEndIndex, so NEXT and PREV move
 * from the start index left by the previous call and rely on the same batch size being used each
 * time.
 */
package atg.ui.repository;

import atg.repository.RepositoryException;
import atg.targeting.rules.RuleSet;
import atg.ui.repository.model.MaxQueryCountException;
import atg.ui.repository.model.RepositoryClient;
import atg.ui.repository.model.RepositoryDisplayNode;
import atg.ui.repository.model.RepositoryItemNode;

/**
 * List model for the repository item browser when the items are chosen by
 * a rule set (a RuleSetDisplayComponent): the items of the component's
 * view that the rule set accepts, a batch at a time when a batch size is
 * given.
 */
public class RepositoryListRuleSetModel
  extends RepositoryListModel
{
  public RepositoryListRuleSetModel(RepositoryClient pModel, String pRepositoryName)
  {
    super(pModel, pRepositoryName);
  }

  /** Refresh the model with all items the rule set accepts. */
  public int refresh(QueryDisplayComponent pQueryInfo)
    throws RepositoryException, MaxQueryCountException
  {
    // A batch size of 0 makes the call below list every matching item in one unpaged read.
    return refresh(pQueryInfo, RepositoryList.NEW, 0);
  }

  /**
   * Refresh the model with a page of the items the rule set accepts: the
   * first page for NEW, the one after or before the current one for NEXT
   * or PREV. A batch size of 0 or less lists all items.
   * @return the paging possible from the page shown: NEXT, PREV, BOTH or NONE
   */
  public int refresh(QueryDisplayComponent pQueryInfo, int pPaging, int pBatchSize)
    throws RepositoryException, MaxQueryCountException
  {
    RuleSet ruleset = null;
    String view = null;
    if (pQueryInfo instanceof RuleSetDisplayComponent) {
      ruleset = ((RuleSetDisplayComponent) pQueryInfo).getRuleSet();
      view = ((RuleSetDisplayComponent) pQueryInfo).getViewName();
    }
    // When there is no rule set, which includes a pQueryInfo that is not a
    // RuleSetDisplayComponent, or no client, the list is emptied through a null array and no
    // paging is offered.
    if (ruleset == null || mRepositoryClient == null) {
      displayItems((RepositoryDisplayNode[]) null);
      return RepositoryList.NONE;
    }

    // The unpaged listing leaves mStartIndex and mEndIndex as they were.
    if (pBatchSize <= 0) {
      displayItems(mRepositoryClient.listRepositoryItemsFromRuleSet(ruleset.toString(),
                                                                    mRepositoryName, view));
      return RepositoryList.NONE;
    }

    // Example with batch 10: from start 20, NEXT moves to 30 and PREV to 10, while PREV from 5
    // clamps to 0. Any other paging value, NEW included, restarts at 0.
    if (pPaging == RepositoryList.NEXT)
      mStartIndex += pBatchSize;
    else if (pPaging == RepositoryList.PREV)
      mStartIndex = Math.max(0, mStartIndex - pBatchSize);
    else
      mStartIndex = 0;

    // One item more than the page tells whether a next page exists.
    RepositoryItemNode[] items =
      mRepositoryClient.listRepositoryItemsFromRuleSet(ruleset.toString(), mRepositoryName, view,
                                                       mStartIndex, mStartIndex + pBatchSize + 1);
    // With start 30 and batch 10, the client is asked for the range 30 to 41; getting back more
    // than 10 items sets hasNext, and only the first 10 are kept for display.
    boolean hasNext = (items != null && items.length > pBatchSize);
    if (hasNext) {
      RepositoryItemNode[] page = new RepositoryItemNode[pBatchSize];
      System.arraycopy(items, 0, page, 0, pBatchSize);
      items = page;
    }
    // mEndIndex is one past the last item shown: start 30 with 10 items shown gives 40, and a null
    // result gives 30.
    mEndIndex = mStartIndex + ((items == null) ? 0 : items.length);
    displayItems(items);

    // Any start above 0 offers PREV, even when the clamp has already brought a PREV request back
    // to the first page.
    boolean hasPrev = mStartIndex > 0;
    if (hasNext && hasPrev)
      return RepositoryList.BOTH;
    if (hasNext)
      return RepositoryList.NEXT;
    if (hasPrev)
      return RepositoryList.PREV;
    return RepositoryList.NONE;
  }
}
