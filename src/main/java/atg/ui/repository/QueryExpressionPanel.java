package atg.ui.repository;

import atg.repository.RepositoryException;
import atg.targeting.rules.RuleSet;
import atg.ui.common.model.ProjectModel;
import atg.ui.expreditor.ChoiceExpression;
import atg.ui.expreditor.Construct;
import atg.ui.expreditor.Expression;
import atg.ui.expreditor.ExpressionPanel;
import atg.ui.expreditor.ExpressionValidator;
import atg.ui.expreditor.LiteralExpression;
import atg.ui.expreditor.SequenceExpression;
import atg.ui.expreditor.TokenExpression;
import atg.ui.expreditor.targeting.ItemDescriptorChoiceExpression;
import atg.ui.expreditor.targeting.RepositoryExpressionContext;
import atg.ui.expreditor.targeting.RuleBuilder;
import atg.ui.repository.event.RefreshDescriptorsListener;
import atg.ui.repository.model.RepositoryClient;
import atg.ui.repository.model.RepositoryItemNode;
import atg.ui.repository.model.RepositorySubViewFilter;
import atg.ui.repository.model.RepositoryViewNode;
import atg.ui.repository.model.RepositoryViewNodeFilter;
import atg.xcl.Xcl;
import atg.xcl.XclContext;
import atg.xcl.XclTemplate;

import java.util.Arrays;
import java.util.Hashtable;
import java.util.Map;

/**
 * This component is an expression panel editor for querying a particular
 * repository view.
 **/
public class QueryExpressionPanel extends ExpressionPanel implements RuleSetDisplayComponent, RefreshDescriptorsListener{
  //-------------------------------------
  // member variables
  //-------------------------------------
  public static String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/repository/QueryExpressionPanel.java#2 $$Change: 768647 $";
  /**
   * The query grammar construct is loaded once and shared by all panels. If loading fails, the
   * error is only printed, the field stays null, and every later createExpression call throws
   * NullPointerException.
   */
  static Construct sQueryExpressionConstruct;
  /**
   * This static cache is shared by all panels and keyed by repository and view names. It keeps the
   * last expression so that a new panel for the same key starts from it. Hashtable rejects null
   * values, so getExpression must not be null when the cache is written.
   */
  static Map sExpressionCache;
  RepositoryExpressionContext mExpressionContext;
  RepositoryViewNodeFilter mViewFilter;
  String[] mViewNames = null;
  String mRepositoryName = null;
  String mCacheKey = null;
  RuleSet mAdditionalRuleSet = null;
  
  static {
    try {
      XclTemplate template = Xcl.getTemplate("atg.ui.expreditor.targeting.query-grammar");
      XclContext exprCtx = template.createContext();
      sQueryExpressionConstruct = (Construct)exprCtx.getElement("content-type-filter");
    } catch (Throwable t) {
      t.printStackTrace();
    }
    sExpressionCache = new Hashtable();
  }

  //-------------------------------------
  // helper methods
  //-------------------------------------

  /**
   * Generates and returns a RuleSet corresponding to the expression
   * that the user has built in this component
   **/
  public RuleSet getRuleSet() throws RepositoryException {
    // Commit first so that pending edits are part of the expression turned into rules.
    commit();
    RuleSet set = new RuleSet ();
    RuleBuilder builder = new RuleBuilder();
    set.addAccept(RuleBuilder.buildRuleTree(builder, getExpression()));
    if (mAdditionalRuleSet != null) {
      // The additional rules are copied, so the returned set does not share tree nodes with
      // mAdditionalRuleSet.
      set.addAccept(mAdditionalRuleSet.getAcceptRules().copy());
    }
    // The cache is refreshed each time a rule set is produced, not on every edit.
    sExpressionCache.put(getCacheKey(), getExpression());
    return set;
  }
    
  /**
   * Sets an additional rule to be applied to all queries created
   * by this component. The rule will be ANDed with any other expressions
   * the user constructs
   **/
  public void setAdditionalRuleSet(RuleSet pRuleSet)
  {
    mAdditionalRuleSet = pRuleSet;
  }

  /**
   * Example: repository "R" with views {"b", "a"} gives "R.ab", and with no views it gives
   * "R.all_items". Sorting happens in place, so the caller's view array is reordered. The key is
   * built on each call unless mCacheKey is set.
   */
  private String getCacheKey() {
    if (mCacheKey != null) {
      return mCacheKey;
    }

    StringBuffer buf = new StringBuffer(getRepositoryName() + ".");
    if (mViewNames == null) {
      buf.append("all_items");
    } else {
      if (mViewNames.length > 1) {
        Arrays.sort(mViewNames);
      }
      for (int i = 0; i < mViewNames.length; i++) {
        buf.append(mViewNames[i]);
      } 
    }
    return buf.toString();
  }

  /**
   * Returns the name of the repository being displayed in this component
   **/
  public String getRepositoryName()
  {
    return mRepositoryName;
  }
  /**
   * Gets the name of the repository view being displayed in this component
   **/
  public String getViewName() {
    // mExpressionContext is set only by initialize, so calling this before initialize throws
    // NullPointerException.
    return mExpressionContext.getItemType();
  }

  /**
   * Validates the underlying rule set
   **/
  public Exception[] validateRuleSet() {
    commit();
    return ExpressionValidator.validationExceptions(getExpression());
  }

  /**
   * Sets the list of repository views to be selectable in this component
   **/
  public void setViewNames(String[] pType) {
    mViewNames = pType;
  }

  /**
   * Sets the name of the repository view being displayed in this editor
   **/
  public void setViewName(String pType) {
        // A null view name leaves the previous view names in place.
        if(pType == null) return;
        mViewNames = new String[1];
        mViewNames[0] = pType;
  }

  /**
   * Initializes this component with the given parameters, reusing the
   * last expression cached for the same repository and views.
   **/
  public void initialize(ProjectModel pModel, String pRepName) {
    mRepositoryName = pRepName;
    Expression lastExpression = null;

    // The cache key depends on mViewNames, so the view names must be set before initialize.
    lastExpression = (Expression)sExpressionCache.get(getCacheKey());

    if (lastExpression != null) {
      // the user has used this ExpressionPanel before, and is most likely
      // changing views now => we must maintain their last defined expression.
      // Clone it and set it in, cloning the context as well
      Expression clonedExpression = lastExpression.cloneExpression();
      // now that it's been cloned, set the context accordingly
      mExpressionContext = (RepositoryExpressionContext)clonedExpression.getContext().cloneContext();
      clonedExpression.setContext(mExpressionContext);
      setExpression(clonedExpression);
    } else {
      // Build the expression context.
      mExpressionContext = new RepositoryExpressionContext(pModel, pRepName);
     // create a subview filter for the view of the targeted items
     if(mViewNames != null){
       RepositoryViewNode [] viewNodes = new RepositoryViewNode[mViewNames.length];
       for(int i=0; i<mViewNames.length; i++){
                   // Builds one view node per name, in the same order as mViewNames.
                   viewNodes[i] = ((RepositoryClient)pModel.getTool("repositoryClient")).createRepositoryViewNode(pRepName, mViewNames[i]);
       }
       mExpressionContext.setViewFilter(new RepositorySubViewFilter(viewNodes));
     }
     // create the expression 
     setExpression(sQueryExpressionConstruct.createExpression(mExpressionContext));
    }

    
    RepositoryClient repositoryClient = (RepositoryClient) pModel.getTool ("repositoryClient");
    // listen for refreshes on descriptors so the context can be updated
    repositoryClient.removeRefreshDescriptorsListener(this);
    repositoryClient.addRefreshDescriptorsListener(this);
  }

  public boolean refreshOnInitialization() {
    return false;
  }

/**
 * Updates the selected item type and the item id in the expression
 * to match the given repository node.
 **/
  public boolean setExpressionForItem (RepositoryItemNode pNode) {
    
    
    try {
      String itemType = pNode.getItemDescriptorName();
      String id = pNode.getRepositoryId();
      // The panel is built from a fresh expression. It returns false when the item type is not
      // offered or when any step fails, for example a cast that does not match the grammar.
      SequenceExpression expr = (SequenceExpression)sQueryExpressionConstruct.createExpression(mExpressionContext);

      //set the default content type
      SequenceExpression contentItemDescriptorSequence = (SequenceExpression)expr.getElement("content-item-descriptor");
      ItemDescriptorChoiceExpression itemDescriptorNameChoice = (ItemDescriptorChoiceExpression)contentItemDescriptorSequence.getElement("item-descriptor-name");
      boolean foundItemType = false;
      int numItemTypes = itemDescriptorNameChoice.getNumElements();
      for (int i = 0; i < numItemTypes; i++) {
        TokenExpression itemTypeToken = (TokenExpression)itemDescriptorNameChoice.getElement(i);
        if (itemTypeToken.getValue().equals(itemType)) {
          itemDescriptorNameChoice.setChoiceIndex(i);
          foundItemType = true;
          break;
        }
      }
      
      if (!foundItemType) {
        return false;
      }
      

      // These element and choice indices are positions in the query grammar. Each choice index
      // selects the option whose element was just fetched, and the last one picks the id filter.
      // Any change to the grammar must be matched here.
      ChoiceExpression queryChoice = (ChoiceExpression)expr.getElement(2);
      SequenceExpression queryExpr = (SequenceExpression)queryChoice.getElement(1);
      queryChoice.setChoiceIndex(1);
      ChoiceExpression queryExprSubChoice = (ChoiceExpression)queryExpr.getElement(0);
      SequenceExpression queryTermAndContinuation = (SequenceExpression)queryExprSubChoice.getElement(0);
      queryExprSubChoice.setChoiceIndex(0);
      ChoiceExpression queryTerm = (ChoiceExpression)queryTermAndContinuation.getElement(0);
      SequenceExpression contentPropertyFilter = (SequenceExpression)queryTerm.getElement(0);
      SequenceExpression contentGroupFilter = (SequenceExpression)queryTerm.getElement(1);
      SequenceExpression contentIdFilter = (SequenceExpression)queryTerm.getElement(2);
      queryTerm.setChoiceIndex(2);
      
      LiteralExpression contentId = (LiteralExpression) contentIdFilter.getElement("content-id");
      contentId.setValue (id);
      
      // The expression is replaced only after every step succeeds. On failure the panel keeps its
      // previous expression.
      setExpression(expr);	    
    } catch (Exception e) {
      e.printStackTrace();
      return false;
    }
    
    return true;
  }
  public void descriptorsRefreshed () {
    // Before initialize there is no context to update.
    if (mExpressionContext != null) {
      mExpressionContext.repositoryDescriptorsChanged();
    }
  }
}
