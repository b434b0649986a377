/*
 * Builds a two-tab picker whose list tab wraps a RepositoryList that takes its rule set from the
 * QueryExpressionPanel on the query tab. The panel does not follow tab changes by itself. A caller
 * that adds a change listener through addTabbedPaneChangeListener must pass the newly selected tab
 * to setCurrentView, which refreshes the list when its tab comes back. getRepositoryItem then
 * reads the selection of whichever view was last set.
 */
package atg.ui.repository;

import atg.targeting.rules.RuleSet;
import atg.ui.common.DevTabbedPane;
import atg.ui.common.model.ProjectModel;
import atg.ui.repository.model.RepositoryDisplayNode;
import atg.ui.repository.model.RepositoryItemNode;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ChangeListener;

/**
 * A panel for picking an item of a repository: a tabbed pane with a list tab, the items that
 * the query of the query tab finds, and a query tab, a QueryExpressionPanel over the given
 * views. The item picked is the one selected in the current view; the list runs the query
 * again each time it becomes the current view.
 */
public class RepositoryItemPickerPanel
  extends JPanel
{
  /** The list of the items found */
  RepositoryList mRepositoryList;

  /** The list with its paging buttons, the list tab */
  RepositoryListPanel mListPanel;

  /** The query whose items the list shows */
  QueryExpressionPanel mQueryExpressionPanel;

  /**
   * The two tabs: the list panel is added first and the query panel, inside a scroll pane, second.
   */
  DevTabbedPane mTabbedPane;

  /** The tab component the item is picked from */
  Component mCurrentView;

  /**
   * @param pModel the project model whose repository client lists the items
   * @param pRepositoryName the repository to pick from
   * @param pViewNames the views the query may choose from, or null for all
   * @param pSelectionMode the list's ListSelectionModel selection mode
   * @param pAdditionalRuleSet rules ANDed with every query, or null for none
   */
  public RepositoryItemPickerPanel (ProjectModel pModel, String pRepositoryName,
                                    String[] pViewNames, int pSelectionMode,
                                    RuleSet pAdditionalRuleSet)
  {
    super (new BorderLayout ());

    mQueryExpressionPanel = new QueryExpressionPanel ();
    mQueryExpressionPanel.setViewNames (pViewNames);
    mQueryExpressionPanel.setAdditionalRuleSet (pAdditionalRuleSet);

    // A picker only picks, so its list offers no create, duplicate or delete popup.
    mRepositoryList = new RepositoryList ();
    mRepositoryList.setSelectionMode (pSelectionMode);
    mRepositoryList.setEnablePopupMenu (false);
    // The query panel is the component the list's rule set comes from, so the list shows the items
    // that query selects.
    mRepositoryList.setRuleSetComponent (mQueryExpressionPanel);
    mRepositoryList.setProjectModel (pModel);
    mRepositoryList.setRepositoryName (pRepositoryName);
    mListPanel = new RepositoryListPanel (mRepositoryList);

    mTabbedPane = new DevTabbedPane ();
    mTabbedPane.addTab (RepositoryResources.getString ("pickerListTab"), mListPanel);
    mTabbedPane.addTab (RepositoryResources.getString ("pickerQueryTab"),
                        new JScrollPane (mQueryExpressionPanel));
    add (mTabbedPane, BorderLayout.CENTER);
    // The list tab, added first, starts as the view that items are picked from.
    mCurrentView = mListPanel;
  }

  public RepositoryList getRepositoryList ()
  {
    return mRepositoryList;
  }

  public QueryExpressionPanel getQueryExpressionPanel ()
  {
    return mQueryExpressionPanel;
  }

  /** pListener hears when another tab is selected; the event source is the tabbed pane */
  public void addTabbedPaneChangeListener (ChangeListener pListener)
  {
    mTabbedPane.addChangeListener (pListener);
  }

  /** Picks items from the tab component pView from now on */
  public void setCurrentView (Component pView)
  {
    mCurrentView = pView;
    // Only the list panel instance itself triggers a refresh; passing the scroll pane of the query
    // tab, or any other component, just records the view.
    if (pView == mListPanel)
      mRepositoryList.refresh ();
  }

  /** The item selected in the current view, or null if none is */
  public RepositoryItemNode getRepositoryItem ()
  {
    // A view that is not a RepositoryDisplayComponent yields null; the JScrollPane around the
    // query panel is one such view.
    if (!(mCurrentView instanceof RepositoryDisplayComponent))
      return null;
    RepositoryDisplayNode node =
      ((RepositoryDisplayComponent)mCurrentView).getSelectedRepositoryDisplayNode ();
    // A selected display node that is not a RepositoryItemNode also yields null.
    return (node instanceof RepositoryItemNode) ? (RepositoryItemNode)node : null;
  }
}
