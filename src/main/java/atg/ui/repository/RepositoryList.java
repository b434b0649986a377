package atg.ui.repository;

import atg.repository.RepositoryException;
import atg.ui.bizui.PersonalizationTools;
import atg.ui.common.DevApp;
import atg.ui.common.DevList;
import atg.ui.common.DevOptionPane;
import atg.ui.common.DevToolTip;
import atg.ui.common.PopupAdapter;
import atg.ui.common.UIUtilities;
import atg.ui.common.model.ProjectModel;
import atg.ui.common.propeditor.ReadOnlyableComponent;
import atg.ui.repository.event.DisplayActionEvent;
import atg.ui.repository.event.DisplayActionListener;
import atg.ui.repository.event.RepositoryObjectSelectionEvent;
import atg.ui.repository.event.RepositoryObjectSelectionListener;
import atg.ui.repository.event.ReselectListener;
import atg.ui.repository.event.ValidActions;
import atg.ui.repository.event.ValidActionsEvent;
import atg.ui.repository.event.ValidActionsListener;
import atg.ui.repository.model.ClientRepositoryItem;
import atg.ui.repository.model.MaxQueryCountException;
import atg.ui.repository.model.RepositoryClient;
import atg.ui.repository.model.RepositoryDisplayNode;
import atg.ui.repository.model.RepositoryItemNode;
import atg.ui.repository.model.RepositoryItemState;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToolTip;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.ToolTipManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * A list display of repository item displays.
 * See also:
 * @see RepositoryClient
 **/
public class RepositoryList extends DevList
  implements ListSelectionListener, RepositoryDisplayComponent,
	           ActionDisplayComponent, PropertyChangeListener,
             ReselectListener, ValidActions, ReadOnlyableComponent {

  //-------------------------------------
  // Class Version String:
  //-------------------------------------
  public static String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/repository/RepositoryList.java#2 $$Change: 768647 $";

  //-------------------------------------
  // Constants:
  //-------------------------------------
  static final String MAX_QUERY_MESSAGE = RepositoryResources.getString("maxQueryErrorMessage");
  static final String MAX_QUERY_MESSAGE_NO_COUNT = RepositoryResources.getString("maxQueryErrorMessageNoCount");
  static final String MAX_QUERY_TITLE = RepositoryResources.getString("maxQueryErrorTitle");
  static final String NO_RESULTS_MESSAGE = RepositoryResources.getString("noResultsMessage");
  static final String NO_RESULTS_TITLE = RepositoryResources.getString("noResultsTitle");
  static final String ID_EQUALS = RepositoryResources.getString("repositoryIdTooltip");
  

  //-------------------------------------
  // Paging Constants:
  //-------------------------------------
  public static final int NEW = 0;
  public static final int PREV = -1;
  public static final int NEXT = 1;

  public static final int NONE = 0;
  public static final int BOTH = 2;
  /**
   * Zero means no batching and is passed as the batch size to every model refresh.
   */
  private int mBatchSize; //Default batch size unless list items in batches property is false.
  
  

  //-------------------------------------
  // Properties:
  //-------------------------------------
  protected ProjectModel mProjectModel;
  protected RepositoryClient mRepositoryClient;
  protected RepositoryListModel mListModel;
  protected String mRepositoryName;
  // Selected objects.
  RepositoryDisplayNode [] mSelected;
  protected RepositoryDisplayNode [] mBeforeRefreshSelection;
  int mCurrentPaging = 0;
  private JButton mPrevButton;
  private JButton mNextButton;
  private JPanel mButtonPanel;
  
  /**
   * The button starts disabled and is enabled only by refresh, according to the paging state the
   * model returns.
   */
  public void setPrevButton(JButton pButton) {
     mPrevButton = pButton;
     mPrevButton.setEnabled(false);
  }
  
  public void setNextButton(JButton pButton) {
    mNextButton = pButton;
    mNextButton.setEnabled(false);
  }
  
  /**
   * The panel stays hidden until a refresh reports that paging applies.
   */
  public void setButtonPanel(JPanel pPanel) {
    mButtonPanel = pPanel;
    mButtonPanel.setVisible(false);
  }
  

  /*==============================================================================*
   * QueryDisplayComponent
   * queryComponent - A component that is populating the list, such as RepositoryQueryPanel.
   *                   Sometimes this query component will also be a RuleSetDisplayComponent
   *                   such as RepositoryQueryPopupTextField. In this case the list items
   *                   will automatically be rule sets.
   *==============================================================================*/
  QueryDisplayComponent mQueryComponent;

  public void setQueryComponent(QueryDisplayComponent pQueryComponent) {
    mQueryComponent = pQueryComponent;
  }

  public QueryDisplayComponent getQueryComponent() {
    return mQueryComponent;
  }

  /*==============================================================================*
   * RuleSetDisplayComponent
   * queryComponent - A component that is populating the list, such as RepositoryQueryPanel.
   *==============================================================================*/
  public void setRuleSetComponent(RuleSetDisplayComponent pRuleSetComponent) {
    mQueryComponent = pRuleSetComponent;
  }

  public RuleSetDisplayComponent getRuleSetComponent() {
    // Null unless the query component is also a rule set component.
    if( mQueryComponent instanceof RuleSetDisplayComponent ) {
      return (RuleSetDisplayComponent) mQueryComponent;
    }
    return null;
  }

  boolean mEnablePopupMenu = true;
  public void setEnablePopupMenu( boolean pEnable ) {
    mEnablePopupMenu = pEnable;
  }
  public boolean getEnablePopupMenu() {
    return mEnablePopupMenu;
  }


  //--------------------------------------------------------------------------
  /**
   * Whether the popup menu has already been built.
   **/
  protected boolean mPopupBuilt = false;

  /*==============================================================================*
   * Constructor.
   *==============================================================================*/
  public RepositoryList() {
    // Set the selection mode to single by DEFAULT.
    getSelectionModel().setSelectionMode( ListSelectionModel.SINGLE_SELECTION );

    // Registration makes the tooltip manager ask getToolTipText(MouseEvent) for each entry, since
    // no fixed tip text is set.
    ToolTipManager.sharedInstance().registerComponent( this );

    // Use the repository list cell renderer. People can always reset it via setCellRenderer(). 
    setCellRenderer( new RepositoryListCellRenderer() );
    
    //Set batch size.
    if(PersonalizationTools.getRepositoryPreferences().getListItemsInBatches()==false) {
      mBatchSize = 0;
    } else {
      mBatchSize = PersonalizationTools.getRepositoryPreferences().getBatchSize();
    }
    
    // Keeps the batch size in step with the user's preferences. Changes are applied only when the
    // paging buttons were supplied; otherwise the user is told this list cannot be paged.
    PersonalizationTools.getRepositoryPreferences().addPropertyChangeListener(
       new java.beans.PropertyChangeListener() {
         @Override
        public void propertyChange(java.beans.PropertyChangeEvent pEvent) {
           if(pEvent.getPropertyName().equals("batchSize")) {
             if(mNextButton != null && mPrevButton != null) {
               // A new batch size takes effect only while batching is on. When batching is off,
               // mBatchSize stays 0.
               if(PersonalizationTools.getRepositoryPreferences()
                   .getListItemsInBatches() == true) {
                 mBatchSize = (Integer) pEvent.getNewValue();
                 mNextButton.setText(RepositoryResources.getString("next")
                             + " " + mBatchSize);
                 mPrevButton.setText(RepositoryResources.getString("prev")
                             + " " + mBatchSize);
               }
             } else {
               //Show message to user that the chosen component can't be paged.
               DevOptionPane.showMessageDialog(DevApp.getMainFrame(),
                       RepositoryResources.getString("notPagingCompatibleMessage"),
                       RepositoryResources.getString("notPagingCompatibleTitle"),
                       JOptionPane.ERROR_MESSAGE);
             }
           }
           if(pEvent.getPropertyName().equals("listItemsInBatches")) {
             if(mButtonPanel != null && mNextButton !=null && mPrevButton != null) {
               // Turning batching off hides the paging controls and sets the batch size to 0.
               // Turning it on re-reads the size from preferences, but the buttons stay disabled
               // until the next refresh reports a paging state.
               if((Boolean) pEvent.getNewValue() == false) {
                 mNextButton.setEnabled(false);
                 mPrevButton.setEnabled(false);
                 mButtonPanel.setVisible(false);
                 mBatchSize=0;
               } else {
                 mBatchSize=PersonalizationTools.getRepositoryPreferences().getBatchSize();
               }
             } else {
               //Show message to user that the chosen component can't be paged.
               DevOptionPane.showMessageDialog(DevApp.getMainFrame(),
                       RepositoryResources.getString("notPagingCompatibleMessage"),
                       RepositoryResources.getString("notPagingCompatibleTitle"),
                       JOptionPane.ERROR_MESSAGE);
             }
           }
         }
       }
    );
  }


  /*==============================================================================*
   * DisplayComponent
   *==============================================================================*/

  /*------------------------------------------------------------------------------*
   * setProjectModel()
   * set the ProjectModel.
   *------------------------------------------------------------------------------*/
  public void setProjectModel( ProjectModel pModel ) {
    mProjectModel = pModel;
    // Must be called before setRepositoryName, since the list model is built with this client.
    mRepositoryClient = (RepositoryClient) mProjectModel.getTool("repositoryClient" );
  }

  /*==============================================================================*
   * RepositoryDisplayComponent
   *==============================================================================*/

  /*------------------------------------------------------------------------------*
   * setRepositoryName()
   * Set the Dynamo repository name.
   *------------------------------------------------------------------------------*/
  public void setRepositoryName( String pRepositoryName ) {

    mRepositoryName = pRepositoryName;

    //Here,handle updating any popup menus that are specific to the repository name.
    if(mEnablePopupMenu) {
      addPopups();
    }

    //Initialize the mQueryComponent, if any.
    if( mQueryComponent != null) {
      mQueryComponent.initialize( mProjectModel, mRepositoryName );
    }

    // Set up the list model. If there is a rule set display component, then the
    // list model should be a RepositoryListRuleSetModel.
    if( mQueryComponent instanceof RuleSetDisplayComponent ) {
      mListModel = new RepositoryListRuleSetModel( mRepositoryClient, mRepositoryName );
    }
    else if( mQueryComponent instanceof GroupDisplayComponent) {
      mListModel = new RepositoryListGroupModel( mRepositoryClient, mRepositoryName);
    }
    else {
      mListModel = new RepositoryListModel( mRepositoryClient, mRepositoryName );
    }

    // The List listen for its own selections.
    addListSelectionListener( this );
    setModel( mListModel );

    // A query component may opt out of the initial query. Without one, the list is always filled
    // at once.
    if( mQueryComponent == null || mQueryComponent.refreshOnInitialization() ) {
      refresh();
    }
  }

  public String getRepositoryName() {
    return mRepositoryName;
  }

  /**
   * Set the selection mode to multiple selection.
   */
  public void setMultiSelect() {
    getSelectionModel().setSelectionMode( ListSelectionModel.MULTIPLE_INTERVAL_SELECTION );
  }

  /**
   * Set an inital message to be added as the only item in the list.
   */
  public void setInitialMessage( String pMsg ) {
    if( pMsg == null ) return;

    ListModel model = getModel();
    DefaultListModel defaultModel = null;
    if( model instanceof DefaultListModel ) {
      defaultModel = (DefaultListModel) model;
    }
    else {
      defaultModel = new DefaultListModel();
      setModel( defaultModel );
    }
    // Replaces all content with the message and disables the list. The next refresh enables it
    // again.
    defaultModel.removeAllElements();
    defaultModel.addElement( pMsg );
    setEnabled( false );
  }

  /*------------------------------------------------------------------------------*
   * setModel()
   *------------------------------------------------------------------------------*/
  @Override
  public void setModel( ListModel pModel ) {
    // mListModel tracks only repository models. Installing a plain DefaultListModel leaves it
    // pointing at the previous one, which refresh still uses.
    if( pModel instanceof RepositoryListModel ) {
      mListModel = (RepositoryListModel) pModel;
    }
    super.setModel( pModel );
  }



  /*------------------------------------------------------------------------------*
   * setInitialNodes()
   * Set initial selected nodes.
   *------------------------------------------------------------------------------*/
  public void setInitialNodes( RepositoryItemNode [] pInitNodes ) {
    if( pInitNodes == null ) return;

    ListModel model = getModel();
    DefaultListModel defaultModel = null;
    if( model instanceof DefaultListModel ) {
      defaultModel = (DefaultListModel) model;
    }
    else {
      defaultModel = new DefaultListModel();
      setModel( defaultModel );
    }

    // Each node is appended and then selected. Under the default single selection, only the last
    // one stays selected.
    for( int i = 0; pInitNodes != null && i < pInitNodes.length; i++ ) {
      defaultModel.addElement( pInitNodes[i] );
      addSelectedRepositoryDisplayNode( pInitNodes[i] );
    }
  }

  /*------------------------------------------------------------------------------*
   * KeyComponent
   *------------------------------------------------------------------------------*/
  private String mKey;

  public void setKey( String pKey ) {
    mKey = pKey;
  }

  public String getKey() {
    return mKey;
  }

  /**
   * Refresh the list with a new query.
   **/
  public void refresh() {
    refresh( NEW );
  }

  //--------------------------------------------------------------------------
  /**
   * Refresh the list.
   * Re-run the query and gets new results.
   * Pass in whether we are refreshing the query from the back or next button,
   * or NEW for a new query.
   **/
  public void refresh( int pPaging ) {
    setEnabled( true );
    if( mListModel != null ) {
      UIUtilities.startBusyOperation( this );

      try {
        // Remember which items were previously selected when refreshing!
        mBeforeRefreshSelection = getSelectedRepositoryDisplayNodes();
        clearSelection();
        // Returns the paging state for the page now shown: PREV (-1), NEXT (1), BOTH (2), or 0
        // when no paging applies. A batch size of 0 means the whole result is loaded in one go.
        mCurrentPaging = mListModel.refresh( mQueryComponent, pPaging, mBatchSize );
        
        //Set state of paging based on result.
        switch(mNextButton != null && mPrevButton != null && mButtonPanel != null
               ? mCurrentPaging : NONE) {
          // Without the buttons and panel, the default case is taken and nothing is shown.
          case BOTH:
             mButtonPanel.setVisible(true);
             mPrevButton.setEnabled(true);
             mNextButton.setEnabled(true);
             break;
                    
          case PREV:
             mButtonPanel.setVisible(true);
             mPrevButton.setEnabled(true);
             mNextButton.setEnabled(false);
             break;
             
          case NEXT:
             mButtonPanel.setVisible(true);
             mPrevButton.setEnabled(false);
             mNextButton.setEnabled(true);
             break;
                   
          default:
             //Checking for nulls here to find if the buttons were
             //never set. If any is null, then this component
             //isn't compatible with paging and nothing should happen.
             if(mNextButton!=null && mPrevButton != null && mButtonPanel != null) {
               mButtonPanel.setVisible(false);
               mPrevButton.setEnabled(false);
               mNextButton.setEnabled( false );
             }
             break;                 
        }

        // isShowing keeps the no-results dialog from appearing for a list that is not on screen,
        // such as one refreshed during setup.
        if( mListModel.isEmpty() && isShowing() )
        {
          // Tell the user that the query returned no items.
          DevOptionPane.showMessageDialog(
            DevApp.getMainFrame(),
            NO_RESULTS_MESSAGE,
            NO_RESULTS_TITLE,
            JOptionPane.INFORMATION_MESSAGE );
        }

      }
      catch(MaxQueryCountException me ) {
        Integer count = new Integer(me.getQueryCount());
        Integer maxCount = new Integer(me.getMaxQueryCount());
        // A count of 0 or less means the total was not reported, so the message without a count is
        // used. For example, a count of 1500 against a maximum of 1000 formats both numbers as
        // arguments 0 and 1.
        if( me.getQueryCount() > 0 ) {
          Object[] args = { count, maxCount };
          String msg = MessageFormat.format( MAX_QUERY_MESSAGE, args );
          DevOptionPane.showMessageDialog(
             DevApp.getMainFrame(),
             msg,
             MAX_QUERY_TITLE,
             JOptionPane.ERROR_MESSAGE );
        }
        else {
          Object[] args = { maxCount };
          String msg = MessageFormat.format( MAX_QUERY_MESSAGE_NO_COUNT, args );
          DevOptionPane.showMessageDialog(
             DevApp.getMainFrame(),
             msg,
             MAX_QUERY_TITLE,
             JOptionPane.ERROR_MESSAGE );
        }
      }
      catch( RepositoryException re ) {
        // Other repository errors are only printed to stderr, and the list keeps whatever the
        // model now holds.
        System.err.println( re.toString() );
      }
      finally {
        // Runs even when a query error is thrown, so the busy state is always ended.
        UIUtilities.endBusyOperation( this );
      }
    }
  }


  /**
   * NEW = 0
   * PREV = -1
   * NEXT = 1
   */
  public void addRepositoryItemOrRefresh(RepositoryItemNode pNode) {
    //Pre-amble to find the nodes selection.
    if( mCurrentPaging == NONE ) {

      //Just refresh the whole list.
      this.refresh();
      if( mCurrentPaging == NONE ) {
        return;
      }

      // The refresh produced pages, and the node may not be on the first page, so it is added and
      // selected only if missing.
      boolean hasItem = mListModel.contains( pNode );
      if( hasItem == false ) {
        addSelectedRepositoryDisplayNode( pNode );
      }
    }else
    if(mCurrentPaging != NEW ) {
      addSelectedRepositoryDisplayNode( pNode );
    }
}

  /**
   * Restores the selection saved before the last refresh.
   **/
  public void reselect() {
    // With a new model, automatically clear the selections.
    // We need to restore the selection for the saved objects.
    clearSelection();
    for( int i = 0; mBeforeRefreshSelection != null &&
                   i < mBeforeRefreshSelection.length; i++ ) {
      setSelectedRepositoryDisplayNode( mBeforeRefreshSelection[i] );
    }

  }

  /**
   * Get the RepositoryDisplayNode which is selected if the component is single
   * selection only.
   */
  public RepositoryDisplayNode getSelectedRepositoryDisplayNode() {
    Object obj = getSelectedValue();
    if( obj instanceof RepositoryDisplayNode ) {
      return (RepositoryDisplayNode) obj;
    }
    return null;
  }

  /**
   * Set the selection for this RepositoryDisplayNode. If it is part of the
   * list, it is selected there. If it is not part of the list, the selection
   * is cleared.
   */
  public void setSelectedRepositoryDisplayNode( RepositoryDisplayNode pSelObj ) {
    // The current model must be a DefaultListModel, or this cast throws ClassCastException.
    DefaultListModel model = (DefaultListModel) getModel();
    if( !model.contains( pSelObj ) ) {
      clearSelection();
    }
    else {
      setSelectedValue( pSelObj, true );
    }
  }

  /**
    * Add the RepositoryDisplayNode to the RepositoryList, and set the selected property
    * on this object if it is in the list.
    * Return if the RepositoryDisplayNode is null or not found.
    */
  public void addSelectedRepositoryDisplayNode( RepositoryDisplayNode pTreeObj ) {
    if( pTreeObj == null ) return;

    // The current model must be a DefaultListModel. A node not yet in the list is appended first,
    // so the search below always finds it.
    DefaultListModel model = (DefaultListModel) getModel();
    if( !model.contains( pTreeObj ) ) {
      model.addElement( pTreeObj );
    }
    ListModel dm = getModel();
    int c = dm.getSize();
    for( int i = 0; i < c; i++ ) {
      if( pTreeObj.equals( dm.getElementAt( i ) ) ) {
        // Under single selection this replaces the selection. Under multiple selection it adds to
        // it.
        addSelectionInterval( i, i );
        return;
      }
    }
  }

  /**
   * Deselect the RepositoryDisplayNode in the list.
   */
  public void removeSelectedRepositoryDisplayNode( RepositoryDisplayNode pTreeObj ) {
    if( pTreeObj == null ) return;

    ListModel dm = getModel();
    int c = dm.getSize();
    for( int i = 0; i < c; i++ ) {
      if( pTreeObj.equals( dm.getElementAt( i ) ) ) {
        removeSelectionInterval( i, i );
        return;
      }
    }
  }


  /**
   * Get the RepositoryDisplayNode objects which are selected.
   */
  public RepositoryDisplayNode [] getSelectedRepositoryDisplayNodes() {
    // Copy all the treeObjs over into an array of RepositoryDisplayNodes.
      Object [] values = getSelectedValues();
    int cnt = 0;
    for( int i = 0; i < values.length; i++ ) {
      if( values[i] != null &&
          values[i] instanceof RepositoryDisplayNode ) cnt++;
    }
      // Two passes: the first counts the display nodes, the second fills an array of exactly that
      // size. Strings and nulls are skipped, and the result is empty rather than null when nothing
      // qualifies.
      RepositoryDisplayNode [] nodes = new RepositoryDisplayNode[cnt];
    cnt = 0;
    for( int i = 0; i < values.length; i++ ) {
      if( values[i] != null &&
          values[i] instanceof RepositoryDisplayNode ) nodes[cnt++] = (RepositoryDisplayNode)values[i];
    }
    return nodes;
  }
  
  /**
   * Convenience routine to search this list for any RepositoryItemNode objects
   * that match any of the input ClientRepositoryItem objects. If a matching
   * node object is found, it will be added to the returned results. When a
   * match is found, it is removed from the internal list so that multiple matches
   * for any one ClientRepositoryItem are not possible.
   * @param pItems An array of ClientRepositoryItem objects of which to look for
   * any matching RepositoryItemNode object instances in this list.
   * @return Any RepositoryItemNode objects found which match any of the input
   * items. Null is returned if no matches are found.
   */
  public RepositoryItemNode[] findMatchingRepositoryItemNodes( ClientRepositoryItem[] pItems )
  {
    if( pItems == null )
      return null;
      
    ListModel model = this.getModel();
    if( model == null )
      return null;

    // Only RepositoryItemNode entries take part, so message strings and other node kinds are never
    // matched.
    Vector v = new Vector();

    int numElements = model.getSize();
    for( int i=0; i < numElements; i++ )
    {
      Object obj = model.getElementAt( i );
      if( obj instanceof RepositoryItemNode )
        v.addElement( obj );
    }
    
    if( v.isEmpty() )
      return null;
      
    int numListNodes = v.size();
    RepositoryItemNode[] listNodes = new RepositoryItemNode[ numListNodes ];
    v.copyInto( listNodes );
    v.clear();
    
    int numItems = pItems.length;
    for( int i=0; i < numItems; i++ )
    {
      ClientRepositoryItem item = pItems[i];
      for( int j=0; j < numListNodes; j++ )
      {
        // A node that has matched is set to null so a later item cannot return it again. One item
        // may still collect several equal nodes, because the inner loop does not stop at the first
        // match.
        if( listNodes[j] != null && 
            listNodes[j].equals(item) )
        {
          v.add( listNodes[j] );
          listNodes[j] = null;
        }
      }
    }
    
    // Null, not an empty array, signals that nothing matched, just as with a null input or a list
    // without item nodes.
    if( v.isEmpty() )
      return null;
      
    RepositoryItemNode[] nodes = new RepositoryItemNode[ v.size() ];
    v.copyInto( nodes );
    
    return nodes;
  }

  /*==============================================================================*
   * ValidActions
   *==============================================================================*/

  //--------------------------------------------------------------------------
  /**
   * Property storage for listeners implementing ValidActionsListener.
   **/
  Vector mValidActionsListeners = new Vector();
  //--------------------------------------------------------------------------
  /**
   * The API for adding listeners interested in ValidActionsEvents.
   **/
  public void addValidActionsListener( ValidActionsListener l ) {
    // A listener is registered at most once. Adding it again has no effect.
    if( !mValidActionsListeners.contains( l ) ) {
      mValidActionsListeners.addElement( l );
    }
  }
  //--------------------------------------------------------------------------
  /**
   * The API for removing listeners interested in ValidActionsEvents.
   **/
  public void removeValidActionsListener( ValidActionsListener l ) {
    mValidActionsListeners.removeElement( l );
  }
  //--------------------------------------------------------------------------
  /**
   * Notify all listeners implementing ValidActionsListener that the valid
   * actions have changed.
   **/
  public void fireValidActionsEvent() {

    // A new event is built for each listener, and the valid actions are read again each time.
    for( Enumeration e = mValidActionsListeners.elements(); e.hasMoreElements(); ) {
      ((ValidActionsListener)e.nextElement()).validActionsChanged(
        new ValidActionsEvent(
          this, getValidActions(), getValidActionTypes() ) );
    }
  }

  //--------------------------------------------------------------------------
  /**
   * Return the action id's.
   **/
  public int getValidActions() {
    // Null here also when the selected value is not a display node, such as the placeholder
    // message. The two values are passed on unchanged in ValidActionsEvent.
    if( getSelectedRepositoryDisplayNode() == null ) {
      return ValidActionsEvent.ADD_VALID;
    }
    else {
      return ValidActionsEvent.DELETE_VALID | ValidActionsEvent.ADD_VALID | ValidActionsEvent.DUPLICATE_VALID;
    }
  }

  //--------------------------------------------------------------------------
  /**
   * Return the viewName.
   **/
  public String [] getValidActionTypes() {

    // Only a rule set component supplies a view name. Otherwise the action types are null.
    if( mQueryComponent instanceof RuleSetDisplayComponent ) {
      String viewName = ((RuleSetDisplayComponent)mQueryComponent).getViewName();
      return new String[]{ viewName };
    }
    else {
      return null;
    }
  }


  /*==============================================================================*
   * RepositoryObjectSelectionListener
   *==============================================================================*/

  //--------------------------------------------------------------------------
  /**
   * Property storage for listeners implementing RepositoryObjectSelectionListener.
   **/
  Vector mRepositoryObjectSelectionListeners = new Vector();
  //--------------------------------------------------------------------------
  /**
   * The API for adding listeners interested in RepositoryObjectSelectionEvents.
   **/
  public void addRepositoryObjectSelectionListener( RepositoryObjectSelectionListener l ) {
    if( !mRepositoryObjectSelectionListeners.contains( l ) ) {
      mRepositoryObjectSelectionListeners.addElement( l );
    }
  }
  //--------------------------------------------------------------------------
  /**
   * The API for removing listeners interested in RepositoryObjectSelectionEvents.
   **/
  public void removeRepositoryObjectSelectionListener( RepositoryObjectSelectionListener l ) {
    mRepositoryObjectSelectionListeners.removeElement( l );
  }
  //--------------------------------------------------------------------------
  /**
   * Notify all listeners implementing RepositoryObjectSelectionListener that the
   * selected item has changed.
   **/
  public void fireRepositoryObjectSelected( RepositoryObjectSelectionEvent evt ) {

    for( Enumeration e = mRepositoryObjectSelectionListeners.elements(); e.hasMoreElements(); ) {
      ((RepositoryObjectSelectionListener)e.nextElement()).repositoryObjectSelected( evt );
    }
    // Always grab focus here.
    requestFocus();
  }

  //--------------------------------------------------------------------------
  /**
   * Site provide for response to selection events.
   * @param e a ListSelectionEvent value
   * Called whenever the value of the list selection changes.
   * @see fireValueChanged
   **/
  public void valueChanged( ListSelectionEvent e ) {
    // Ignore intermediate selection changes.
    if (e.getValueIsAdjusting())
    {
      return;
    }

    //If the new selected objects is just the message that the query panel
    //didn't return any items don't fire a repositoryObjectSelected event.
    Object [] selectedObjs = getSelectedValues();
    // A lone string selected is the placeholder from setInitialMessage. Returning here also leaves
    // mSelected untouched.
    if( selectedObjs != null &&
        selectedObjs.length == 1 &&
        selectedObjs[0] instanceof java.lang.String ) {
      return;
    }

    // Its easier to go through each list and resolve which things are added
    // and which things are actually removed.
    Vector added = new Vector();
    Vector removed = new Vector();
    RepositoryDisplayNode [] addedTreeObjs =  null;
    RepositoryDisplayNode [] removedTreeObjs =  null;

    boolean found = false; 
    for( int i = 0; selectedObjs != null && i < selectedObjs.length; i++ ) {
      found = false;
      for( int j=0; mSelected != null && j < mSelected.length; j++ ) {
        // Matched entries are cleared from the old selection array. Whatever is left non-null
        // after this loop has been deselected.
        if( mSelected[j] != null && mSelected[j].equals( selectedObjs[i] ) ) {
          mSelected[j] = null;
          found = true;
        }
      }
      // Only display nodes count as newly selected, so message strings never appear in the added
      // array.
      if( !found && selectedObjs[i] instanceof RepositoryDisplayNode ) {
        // If this wasn't in the previous selection, then the object
        // was newly selected.
        added.addElement( selectedObjs[i] );
      }
    }

    // Now determine if any of the previously selected objects were actually removed.
    for( int i = 0; mSelected != null && i < mSelected.length; i++ ) {
      if( mSelected[i] != null ) {
        removed.addElement( mSelected[i] );
      }
    }

    if( added.size() > 0 ) {
      addedTreeObjs = new RepositoryDisplayNode [added.size()];
      added.copyInto( addedTreeObjs );
    }
    if( removed.size() > 0 ) {
      removedTreeObjs = new RepositoryDisplayNode [removed.size()];
      removed.copyInto( removedTreeObjs );
    }
    
    // Save all of the previous selected values.
    mSelected = new RepositoryDisplayNode [ selectedObjs.length ];
    for( int i = 0; i < selectedObjs.length; i++ ) {
      mSelected[i] = (RepositoryDisplayNode) selectedObjs[i];
    }

    // The added and removed arrays are null, not empty, when nothing changed on that side.
    fireRepositoryObjectSelected( new RepositoryObjectSelectionEvent( this,
      getSelectedRepositoryDisplayNode(),
      addedTreeObjs, removedTreeObjs ) );
    fireValidActionsEvent();
  }

  /*==============================================================================*
   * PropertyChange Listener.
   *==============================================================================*/

  public void propertyChange(PropertyChangeEvent pEvent) {
    String propertyName = pEvent.getPropertyName();
    Object obj = pEvent.getSource();
    // Only changes from RepositoryItemState sources are forwarded. This relies on mListModel
    // having been set by setRepositoryName.
    if( obj instanceof RepositoryItemState ) {
      RepositoryItemState state = (RepositoryItemState) obj;
      // Call the model that this property has changed.
      mListModel.propertyChanged( state, propertyName );
    }
  }

  //---------------------------------------------------------------------------
  // Build the popup menu if it does not exist already.
  //---------------------------------------------------------------------------
  protected void addPopups() {
    // Guards against adding a second popup adapter when setRepositoryName is called again.
    if( mPopupBuilt ) return;
    mPopupBuilt = true;
    
    addPopupAdapter( new PopupAdapter()
    {
      @Override
      public Action[] getActions(Object obj)
      {
        // The same three actions are offered whatever entry is under the mouse, and there is no
        // default action.
        Action[] actions = new Action[3];
        actions[ 0 ] = mCreateAction;
        actions[ 1 ] = mDuplicateAction;
        actions[ 2 ] = mDeleteAction;          
        return actions;
      }
      
      @Override
      public Action getDefaultAction(Object obj)
      {
        return null;
      }
    } );

  }

  /**  The create action.
  *******************************************************************************/
  CreateAction mCreateAction = new CreateAction();
  class CreateAction extends AbstractAction {
     String mKey;
     public CreateAction(  ) {
      String buttonText= RepositoryResources.getString("repositoryPopupAddText");
      putValue(Action.NAME, buttonText);
     }

     public void actionPerformed(ActionEvent e) {
       try {
        // Runs with the list's current query component, so the descriptor names come from its view
        // name if there is one.
        RepositoryList.this.addNewItem();
       }
       finally
       {
       }
     }

    //--------------------------------------------------------------------------
    public void onShow() {
    // Nothing At this time.
    }

    //--------------------------------------------------------------------------
    public String getKey() {
      return mKey;
    }
    public String getMenuText() {
      return (String)getValue(Action.NAME);
    }
  }
  
  /**  The duplicate action.
  *******************************************************************************/
  DuplicateAction mDuplicateAction = new DuplicateAction();
  class DuplicateAction extends AbstractAction {
     String mKey;
     public DuplicateAction(  ) {
      String buttonText= RepositoryResources.getString("repositoryPopupDuplicateText");
      putValue(Action.NAME, buttonText);
     }

     public void actionPerformed(ActionEvent e) {
       try {
        RepositoryList.this.duplicateItem();
       }
       finally
       {
       }
     }

    //--------------------------------------------------------------------------
    public void onShow() {
    // Nothing At this time.
    }

    //--------------------------------------------------------------------------
    public String getKey() {
      return mKey;
    }
    public String getMenuText() {
      return (String)getValue(Action.NAME);
    }
  }

  /**  The Delete action.
   *******************************************************************************/
  DeleteAction mDeleteAction = new DeleteAction();
  class DeleteAction extends AbstractAction {
     String mKey;
     public DeleteAction(  ) {
       putValue(Action.NAME, RepositoryResources.getString("repositoryPopupDelete"));
     }

     public void actionPerformed(ActionEvent e) {
       try {
        RepositoryList.this.deleteItem();
       }
       finally
       {
       }
     }

     public void onShow() {
      // Nothing At this time.
     }

     public String getKey() {
       return mKey;
     }
     public String getMenuText() {
       return (String)getValue(Action.NAME);
     }
  }


  //--------------------------------------------------------------------------
  void fireDisplayAction( int pType, String[] pItemDescriptorName, boolean pShowId ) {
    // The numeric type is passed unchanged in each DisplayActionEvent. Each public method below
    // fixes one value.
    Enumeration e = mDisplayActionListeners.elements();
    while( e.hasMoreElements() ) {
      ((DisplayActionListener)e.nextElement()).displayAction(
      new DisplayActionEvent( this, pType, pItemDescriptorName , pShowId) );
    }
  }
  //--------------------------------------------------------------------------
  public void setReadOnly() {
    // Clears only the flag that setRepositoryName checks before building popups, so it must be
    // called before that.
    setEnablePopupMenu(false);
  }
  
  /*==============================================================================*
    * DisplayActionListener
    *==============================================================================*/

  Vector mDisplayActionListeners = new Vector();
  public void addDisplayActionListener( DisplayActionListener l ) {
    if( !mDisplayActionListeners.contains( l ) ) {
      mDisplayActionListeners.addElement( l );
    }
  }
  public void removeDisplayActionListenerListener( DisplayActionListener l ) {
    mDisplayActionListeners.removeElement( l );
  }

  //--------------------------------------------------------------------------
  public void addItem() {
    String viewName = null;
    // Without a rule set component, the descriptor names passed on are null rather than an empty
    // array.
    if(  mQueryComponent  instanceof RuleSetDisplayComponent ) {
      viewName = ((RuleSetDisplayComponent)mQueryComponent).getViewName();
    }
    fireDisplayAction( DisplayActionEvent.ADD, viewName == null ? null : new String[]{ viewName }, true );
  }
  //--------------------------------------------------------------------------
  public void addItem( String pItemDescripName ) {
    fireDisplayAction( DisplayActionEvent.ADD, new String[]{ pItemDescripName }, true );
  }
  //--------------------------------------------------------------------------
  public void addItem( String pItemDescripName, boolean pAskId ) {
    fireDisplayAction( DisplayActionEvent.ADD, new String[]{ pItemDescripName }, pAskId );
  }
  //--------------------------------------------------------------------------
  public void addItem( String [] pItemDescripNames, boolean pAskId ) {
    fireDisplayAction( DisplayActionEvent.ADD, pItemDescripNames, pAskId );
  }
  //--------------------------------------------------------------------------
  public void addExistingItem() {
    String viewName = null;
    if(  mQueryComponent  instanceof RuleSetDisplayComponent ) {
      viewName = ((RuleSetDisplayComponent)mQueryComponent).getViewName();
    }
    fireDisplayAction( DisplayActionEvent.ADD_EXISTING, viewName == null ? null : new String[]{ viewName }, false );
  }
  //--------------------------------------------------------------------------
  public void addExistingItem( String pItemDescripName ) {
    fireDisplayAction( DisplayActionEvent.ADD_EXISTING, new String[]{ pItemDescripName }, false );
  }
  //--------------------------------------------------------------------------
  public void addExistingItem( String [] pItemDescripNames ) {
    fireDisplayAction( DisplayActionEvent.ADD_EXISTING, pItemDescripNames, false );
  }
  //--------------------------------------------------------------------------
  public void addNewItem() {
    String viewName = null;
    if(  mQueryComponent  instanceof RuleSetDisplayComponent ) {
      viewName = ((RuleSetDisplayComponent)mQueryComponent).getViewName();
    }
    fireDisplayAction( DisplayActionEvent.ADD_NEW, viewName == null ? null : new String[]{ viewName }, true );
  }
  //--------------------------------------------------------------------------
  public void addNewItem( String pItemDescriptorName ) {
    fireDisplayAction( DisplayActionEvent.ADD_NEW, new String[]{ pItemDescriptorName }, true );
  }
  //--------------------------------------------------------------------------
  public void addNewItem( String pItemDescriptorName, boolean pAskId ) {
    fireDisplayAction( DisplayActionEvent.ADD_NEW, new String[]{ pItemDescriptorName }, pAskId);
  }
  //--------------------------------------------------------------------------
  public void addNewItem( String [] pItemDescriptorNames, boolean pAskId ) {
    fireDisplayAction( DisplayActionEvent.ADD_NEW, pItemDescriptorNames, pAskId);
  }

  //--------------------------------------------------------------------------
  public void duplicateItem() {
    fireDisplayAction( DisplayActionEvent.DUPLICATE, null, false );
  }

  //--------------------------------------------------------------------------
  public void deleteItem() {
    fireDisplayAction( DisplayActionEvent.DELETE, null, false );
  }
  //--------------------------------------------------------------------------
  public void deleteItemLink() {
    fireDisplayAction( DisplayActionEvent.DELETE_LINK, null, false );
  }
  //--------------------------------------------------------------------------
  public void setAccessRights() {
    fireDisplayAction( DisplayActionEvent.ACCESS_RIGHTS, null, false );
  }
  //--------------------------------------------------------------------------
  public void setOwner() {
    fireDisplayAction( DisplayActionEvent.OWNER, null, false );
  }

  /**
   * Method to return a tooltip if the list item is a RepositoryItemNode.
   */
  @Override
  public String getToolTipText( MouseEvent e ) {

    int index = locationToIndex( e.getPoint() );
    // locationToIndex gives -1 for an empty list. Otherwise it gives the nearest cell, even below
    // the last entry.
    if( index >= 0 ) {
      Object node = getModel().getElementAt( index );
      if( node instanceof RepositoryItemNode ) {
        // The repository id is inserted as argument 0 of the tooltip pattern.
        return MessageFormat.format(ID_EQUALS, ((RepositoryItemNode)node).getRepositoryId());
      }
    }

    return null;
  }


  //--------------------------------------------------------------------------
  /**
  * Over ride this method to get the correct sized tip.
  */
  @Override
  public JToolTip createToolTip() {
    DevToolTip tooltip = new DevToolTip();
    // The tip uses the list's own font so its size matches the entries.
    tooltip.setFont( getFont() );
    return tooltip;
  }

} // class RepositoryList
