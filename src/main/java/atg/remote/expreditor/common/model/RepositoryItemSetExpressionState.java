package atg.remote.expreditor.common.model;

import atg.remote.expreditor.common.service.ExpressionStateFactory;
import atg.web.expreditor.targeting.RepositoryItemSetExpression;

/**
 * This captures repository item set details on top of the terminal state so the Flex item picker
 * can be built.
 */
public class RepositoryItemSetExpressionState
  extends atg.remote.expreditor.common.model.TerminalExpressionState
{
  /**
   * The class version property.
   */
  public static String CLASS_VERSION = "$Id: //product/BCC/version/10.2/src/classes/atg/remote/expreditor/common/model/RepositoryItemSetExpressionState.java#2 $$Change: 768697 $";

  /**
   * Used for storing name of the retriever class.
   */
  private String mRetriever = null;

  /**
   * Get name of the class used to retrieve the value of this expression.
   *
   * @return name of class
   */
  public String getRetriever() {
      return mRetriever;
  }

  /**
   * Set name of the class used to retrieve the value of this expression.
   *
   * @param pRetriever name of the class
   */
  public void setRetriever(String pRetriever) {
      mRetriever = pRetriever;
  }

  /**
   * The default constructor.  Capture state from model object.
   */
  public RepositoryItemSetExpressionState(RepositoryItemSetExpression pExpression,
                                          ExpressionStateFactory pFactory,
                                          boolean pDeep)
  {
    // The base class already stores the raw value; mSelectedItemIds below keeps the same value
    // typed as String.
    super(pExpression,
          pFactory,
          pDeep);
    mItemSetItemType = pExpression.getItemSetItemType();
    mItemSetRepository = pExpression.getItemSetRepository();
    // A null value stays null, and any value that is not a String throws ClassCastException.
    mSelectedItemIds = (String)pExpression.getValue();
    mAllowMulti = pExpression.allowMulti();

    // This is stored as a class name string only; nothing here loads or checks the class.
    mRetriever = pExpression.getRetrieverClass();

  }

  /**
   * The item set item type for the selected property.
   */
  private String mItemSetItemType;

  public String getItemSetItemType() {
    return mItemSetItemType;
  }

  public void setItemSetItemType(String pItemSetItemType) {
    mItemSetItemType = pItemSetItemType;
  }

  /**
   * The comma-separated list of selected items (in the form repository id:item id)
   */
  private String mSelectedItemIds;

  public String getSelectedItemIds() {
    return mSelectedItemIds;
  }

  public void setSelectedItemIds(String pSelectedItemIds) {
    mSelectedItemIds = pSelectedItemIds;
  }

  /**
   * The item set repository.
   */
  private String mItemSetRepository;

  public String getItemSetRepository() {
    return mItemSetRepository;
  }

  public void setItemSetRepository(String pItemSetRepository) {
    mItemSetRepository = pItemSetRepository;
  }

  /**
   * Flag to indicate whether the term can select multiple items
   */
   private boolean mAllowMulti = false;

  public boolean getAllowMulti() {
    return mAllowMulti;
  }

  public void setAllowMulti(boolean pAllowMulti) {
    mAllowMulti = pAllowMulti;
  }
}
