package atg.ui.targeting.groups.editor;

import atg.ui.bizui.dcteditor.DCTSelectionModel;
import atg.ui.bizui.dcteditor.SourceMapModel;
import atg.ui.bizui.groupeditor.ContentGroupPanel;
import atg.ui.bizui.groupeditor.GroupModel;
import atg.ui.bizui.groupeditor.ProfileGroupPanel;
import atg.ui.targeting.common.editor.BasicTargetingEditorPanel;

import java.util.Vector;

import javax.swing.JPanel;

/**
 * <p>Used to edit a group.  Its appearance and behavior changes
 * based on whether a profile group or a content group is being edited.</p>
 */
public class GroupEditorPanel
  extends BasicTargetingEditorPanel
{
  //-----------------------------------
  /**
   * Class version id string
   */
  public static String CLASS_VERSION =
    "$Id: //product/DPS/version/10.2/Java/atg/ui/targeting/groups/" +
    "editor/GroupEditorPanel.java#2 $$Change: 768647 $";

  //-----------------------------------
  // Members
  //

  // UI Component
  private atg.ui.bizui.groupeditor.GroupEditorPanel mGroupPanel;


  //-----------------------------------------------------------------------------
  // Constructors
  //-----------------------------------------------------------------------------

  /**
   * Constructor
   */
  public GroupEditorPanel( SourceMapModel pSourceModel,
                           GroupModel pGroupModel, 
                           boolean pEditable,
                           GroupEditorTask pEditorTask )
  {
    super( pSourceModel, pGroupModel, pEditable, pEditorTask );
  }


  //-----------------------------------------------------------------------------
  // Private method to get content model
  //-----------------------------------------------------------------------------

  private GroupModel getGroupModel()
  {
    // The constructor only accepts a GroupModel, so this cast holds as long as getContentModel
    // returns that same model.
    return (GroupModel)getContentModel();
  }

  //-----------------------------------------------------------------------------
  // Private method to get the editor task
  //-----------------------------------------------------------------------------

  private GroupEditorTask getGroupEditorTask()
  {
    // The constructor only accepts a GroupEditorTask, so this cast holds as long as getEditorTask
    // returns it.
    return (GroupEditorTask)getEditorTask();
  }


  //-----------------------------------------------------------------------------
  // Create item panel
  //-----------------------------------------------------------------------------

  protected JPanel createItemPanel()
  {
    // The task's group kind decides which panel is built. mGroupPanel stays null until this runs,
    // which is why the public methods below check for null first.
    if( getGroupEditorTask().isEditingProfileGroup() )
    {
      mGroupPanel = new ProfileGroupPanel();
    }
    else
    {
      mGroupPanel = new ContentGroupPanel();
    }

    return mGroupPanel;
  }


  //-----------------------------------------------------------------------------
  // Initialize item panel
  //-----------------------------------------------------------------------------

  protected void initializeItemPanel()
  {
    try
    {
      // The rule editor is given the source model before the group model is set on the panel.
      mGroupPanel.getRuleEditorPanel().
        initialize( getSourceModel() );
      
      mGroupPanel.setGroup( getGroupModel() );
    }
    catch( Exception te )
    {
    }
  }


  //-----------------------------------------------------------------------------
  // Enable item panel
  //-----------------------------------------------------------------------------

  protected void enableItemPanel( boolean pEnable )
  {
    // This has no null check, so it assumes createItemPanel has already set mGroupPanel.
    enableAll( mGroupPanel, pEnable );
  }


  //-----------------------------------------------------------------------------
  // Access
  //-----------------------------------------------------------------------------

  protected DCTSelectionModel getSelectionModel()
  {
    // Returns null until createItemPanel has run, so callers must allow for a missing selection
    // model.
    return mGroupPanel != null ? mGroupPanel.getSelectionModel() : null;
  }


  //-----------------------------------------------------------------------------
  // Delete incomplete condition
  //-----------------------------------------------------------------------------

  /**
   * Delete the current incomplete condition in the DCT, if any.
   */
  public void deleteIncompleteCondition()
  {
    // Before the item panel exists this does nothing, and the same holds for the other delegating
    // methods below.
    if( mGroupPanel != null )
      mGroupPanel.deleteIncompleteCondition();
  }


  //-----------------------------------------------------------------------------
  // Delete Selection Method
  //-----------------------------------------------------------------------------

  /**
   * Delete the current selection of this editor if any.
   */
  public void deleteSelection()
  {
    if( mGroupPanel != null )
      mGroupPanel.deleteSelection();
  }


  //-----------------------------------------------------------------------------
  // Select Entire Rule
  //-----------------------------------------------------------------------------

  /**
   * Select the entire current rule.
   */
  public void selectRule()
  {
    if( mGroupPanel != null )
      mGroupPanel.selectEntireRule();
  }


  //-----------------------------------------------------------------------------
  // Select Entire Rule Set
  //-----------------------------------------------------------------------------

  /**
   * Select the entire current rule set.
   */
  public void selectRuleSet()
  {
    if( mGroupPanel != null )
      mGroupPanel.selectEntireRuleSet();
  }

  //-----------------------------------------------------------------------------
  // getRuleLabels
  //-----------------------------------------------------------------------------
  public Vector getRuleLabels()
  {
    // Returns null rather than an empty Vector when no panel has been created yet.
    return mGroupPanel != null ? mGroupPanel.getRuleLabels() : null;
  }
}
