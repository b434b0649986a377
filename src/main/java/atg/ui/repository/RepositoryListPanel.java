package atg.ui.repository;

import atg.ui.bizui.PersonalizationTools;
import atg.ui.common.DevButton;
import atg.ui.common.DevPanel;
import atg.ui.common.UIUtilities;
import atg.ui.common.model.ProjectModel;
import atg.ui.repository.event.RepositoryObjectSelectionListener;
import atg.ui.repository.model.ClientRepositoryItem;
import atg.ui.repository.model.RepositoryDisplayNode;
import atg.ui.repository.model.RepositoryItemNode;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

/**
 *  RepositoryListPanel is a panel wrapping a RepositoryList together with
 *  previous and next buttons for paging through batches of items.
 *
 *  All customized behavior is delegated to the RepositoryList, easily
 *  referenced using getRepositoryList ()
 *
 *  RepositoryListPanel implements the RepositoryDisplayComponent
 *  interface, including
 *   addSelectedRepositoryDisplayNode (node)
 *   removeSelectedRepositoryDisplayNode
 *   setSelectedRepositoryDisplayNode
 *   getSelectedRepositoryDisplayNode
 *   getSelectedRepositoryDisplayNodes
 *   addRepositoryObjectSelectionListener
 *   removeRepositoryObjectSelectionListener
 *
 *   setProjectModel (ProjectModel model)
 */

public class RepositoryListPanel
  extends JPanel
  implements RepositoryDisplayComponent
{
  public static final String CLASS_VERSION =
    "$Id: //product/DPS/version/10.2/Java/atg/ui/repository/RepositoryListPanel.java#2 $$Change: 768647 $";

  //-------------------------------------
  // Class members
  //-------------------------------------
  private Color LIGHTGRAY = new Color (235, 231, 222);

  //-------------------------------------
  // Members
  //-------------------------------------
  /** Installed repository item list to be used for display of repository items */
  private RepositoryList mRepositoryList;

  /** Button for retrieving preceding batch from the list */
  private DevButton mPrevButton;

  /** Button for retrieving following batch from the list */
  private DevButton mNextButton;

  /**
   * Create repository list panel.
   */
  public RepositoryListPanel ()
  {
    // Wraps a new, default RepositoryList.
    this (new RepositoryList ());
  }
    
  public RepositoryListPanel (RepositoryList pList)
  {
    super ();

    setLayout (new BorderLayout ());

    mRepositoryList = pList;

    // The batch size is read once, here; e.g. a batch size of 50 gives the localized "prev" text
    // followed by " 50". Later preference changes do not relabel the buttons.
    String buttonText =
      RepositoryResources.getString ("prev") + " " +
      PersonalizationTools.getRepositoryPreferences ().getBatchSize ();

    mPrevButton = new DevButton (buttonText, SwingConstants.LEFT);
    // Both buttons start disabled; nothing in this panel enables them. They are passed to the list
    // at the end of this constructor.
    mPrevButton.setEnabled (false);
    mPrevButton.setMargin (new Insets (0, 4, 0, 4));
    mPrevButton.addActionListener (new AbstractAction ()
    {
      public void actionPerformed (ActionEvent evt)
      {
        // Busy state is always ended in finally, even if the refresh throws.
        UIUtilities.startBusyOperation (RepositoryListPanel.this);

        try
        {
          // -1 requests the previous batch
          mRepositoryList.refresh (RepositoryList.PREV);
        }
        finally
        {
          UIUtilities.endBusyOperation (RepositoryListPanel.this);
        }
      }});

    buttonText =
      RepositoryResources.getString ("next") + " " +
      PersonalizationTools.getRepositoryPreferences ().getBatchSize ();

    mNextButton = new DevButton (buttonText, SwingConstants.LEFT);
    mNextButton.setEnabled (false);
    mNextButton.setMargin (new Insets (0, 4, 0, 4));
    mNextButton.addActionListener (new AbstractAction ()
    {
      public void actionPerformed (ActionEvent evt)
      {
        UIUtilities.startBusyOperation (RepositoryListPanel.this);

        try
        {
          // 1 requests the next batch
          mRepositoryList.refresh (RepositoryList.NEXT);
        }
        finally
        {
          UIUtilities.endBusyOperation (RepositoryListPanel.this);
        }
      }});

    // The list receives both buttons so its paging refresh can act on them.
    mRepositoryList.setPrevButton (mPrevButton);
    mRepositoryList.setNextButton (mNextButton);

    JScrollPane jsp = new JScrollPane (mRepositoryList);

    add (jsp, BorderLayout.CENTER);

    // Set up the button panel for paging
    DevPanel buttonPanel = new DevPanel ();
    // One row, two columns, so both buttons get the same width with a 4-pixel gap.
    buttonPanel.setLayout (new GridLayout (1, 2, 4, 2));
    buttonPanel.add (mPrevButton);
    buttonPanel.add (mNextButton);

    DevPanel bottomPanel = new DevPanel ();
    // FlowLayout keeps the buttons at their preferred size at the left, instead of stretching them
    // across the SOUTH region.
    bottomPanel.setLayout (new FlowLayout (FlowLayout.LEFT, 2, 2));

    bottomPanel.add (buttonPanel);

    // Give the repository list a reference to the button panel so that it
    // can be adjusted
    mRepositoryList.setButtonPanel (bottomPanel);

    add (bottomPanel, BorderLayout.SOUTH);
  }

  //-------------------------------------
  // Accessors
  //-------------------------------------
  public RepositoryList getRepositoryList ()
  {
    return mRepositoryList;
  }

  //-------------------------------------
  // RepositoryDisplayComponent Interface methods
  //-------------------------------------
  /** The key used to identify the repository display component */
  public void setKey (String pKey)
  {
    // The RepositoryDisplayComponent methods below all forward to the list; the panel keeps no
    // key, selection or listener state of its own.
    mRepositoryList.setKey (pKey);
  }
    
  public String getKey ()
  {
    return mRepositoryList.getKey ();
  }

  /** Add listeners for RepositoryObjectSelectionEvents */
  public void addRepositoryObjectSelectionListener (RepositoryObjectSelectionListener l)
  {
    mRepositoryList.addRepositoryObjectSelectionListener (l);
  }
    
  /** Remove listeners for RepositoryObjectSelectionEvents */
  public void removeRepositoryObjectSelectionListener (RepositoryObjectSelectionListener l)
  {
    mRepositoryList.removeRepositoryObjectSelectionListener (l);
  }

  /** Maintain a collection of selected objects */
  public void addSelectedRepositoryDisplayNode (RepositoryDisplayNode pSelObj)
  {
    mRepositoryList.addSelectedRepositoryDisplayNode (pSelObj);
  }
    
  public void removeSelectedRepositoryDisplayNode (RepositoryDisplayNode pSelObj)
  {
    mRepositoryList.removeSelectedRepositoryDisplayNode (pSelObj);
  }
    
  public void setSelectedRepositoryDisplayNode (RepositoryDisplayNode pSelObj)
  {
    mRepositoryList.setSelectedRepositoryDisplayNode (pSelObj);
  }
    
  public RepositoryDisplayNode getSelectedRepositoryDisplayNode ()
  {
    return mRepositoryList.getSelectedRepositoryDisplayNode ();
  }
    
  public RepositoryDisplayNode[] getSelectedRepositoryDisplayNodes ()
  {
    return mRepositoryList.getSelectedRepositoryDisplayNodes ();
  }

  /** Maintain reference to project model */
  public void setProjectModel (ProjectModel pModel)
  {
    mRepositoryList.setProjectModel (pModel);
  }

  /** Get and set the repository name for the repository list */
  public void setRepositoryName (String pName)
  {
    mRepositoryList.setRepositoryName (pName);
  }

  public String getRepositoryName ()
  {
    return mRepositoryList.getRepositoryName ();
  }

  /** Refresh the contents of the repository list */
  public void refresh ()
  {
    // Reloads through the list, which owns the model and the paging state.
    mRepositoryList.refresh ();
  }

  /* Methods for returning the display nodes matching a set of query clients */
  public RepositoryItemNode[] findMatchingRepositoryItemNodes (ClientRepositoryItem[] pItems)
  {
    return mRepositoryList.findMatchingRepositoryItemNodes (pItems);
  }
}
