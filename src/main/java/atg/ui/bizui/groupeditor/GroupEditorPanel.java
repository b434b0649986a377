package atg.ui.bizui.groupeditor;

import atg.ui.bizui.SimpleTextButton;
import atg.ui.bizui.dcteditor.ContentModelPropertiesDialog;
import atg.ui.bizui.dcteditor.DCTNotEditableException;
import atg.ui.bizui.dcteditor.DCTSelectionModel;
import atg.ui.bizui.dcteditor.ViewColors;
import atg.ui.bizui.ruleeditor.RuleEditorPanel;
import atg.ui.common.DevApp;
import atg.ui.common.DevLabel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;

/**
 * Panel for viewing and editing the rules of a group.
 */
public abstract class GroupEditorPanel extends JPanel
{
  //---------------------------------------
  // Class version string

	public static String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/groupeditor/GroupEditorPanel.java#2 $$Change: 768647 $";

  //---------------------------------------  
  /**
   * The group to view and edit.
   */
  protected GroupModel mGroup;

  //---------------------------------------  
  /**
   * The GroupView to use to display the group.
   */
  protected GroupView mGroupView;


  //---------------------------------------  
  /**
   * The panel that is used to present the heading for the GroupView.
   */
  protected JPanel mGroupViewHeader;


  //---------------------------------------  
  /**
   * The selection model for the GroupEditor.
   */
  protected DCTSelectionModel mSelectionModel = new DCTSelectionModel ();

  //---------------------------------------  
  /**
   * The RuleEditor used to edit rules in the group.
   */
  protected RuleEditorPanel mRuleEditor;

  //---------------------------------------  
  /**
   * The component in the heading of the GroupEditor that triggers
   *  'SHOW' the selected items.
   */
  protected SimpleTextButton showButton;

  //---------------------------------------  
  /**
   * The component in the heading of the GroupEditor that triggers
   *  'HIDE' the selected items.
   */
  protected SimpleTextButton hideButton;


  //---------------------------------------
  /**
   * Default constructor.
   */
  public GroupEditorPanel () 
  {
    // Header goes NORTH, group view CENTER and rule editor SOUTH, so the view takes any extra
    // height.
    setLayout( new BorderLayout() );
    setDoubleBuffered( true );
    
    mGroupView = new GroupView ();
    mGroupView.setBorder (new BevelBorder (BevelBorder.LOWERED));
    mGroupView.setForeground (ViewColors.FG_COLOR);
    mGroupView.setBackground (ViewColors.BG_COLOR);

    // View and rule editor share one selection model, so a selection made in one is visible to the
    // other.
    mGroupView.setSelectionModel( mSelectionModel);
    
    // This overridable call runs while the subclass is still unconstructed. The next line
    // dereferences the result, so a null return fails construction.
    mRuleEditor = createRuleEditor();
    mRuleEditor.setSelectionModel( mSelectionModel);


    // Built after the rule editor exists, because the button listeners forward to it. The header
    // also calls the abstract label and button-text methods during construction.
    mGroupViewHeader = makeGroupViewHeader();

    add(mGroupViewHeader, BorderLayout.NORTH );
    add(mGroupView, BorderLayout.CENTER );
    add(mRuleEditor, BorderLayout.SOUTH );

  }

  //---------------------------------------
  /**
   * Create the heading for the GroupEditor.  The heading will have three parts,
   *  listed from left to right.  The "Rules" label for the groupviewer, the 
   *  'SHOW' button and the 'HIDE' button.
   *
   * @return JPanel panel for header.
   */
  protected JPanel makeGroupViewHeader () 
  {
    Dimension buttonMargin = DevApp.getResourceSize ("pccRuleButtonMargin");
    int width;

    JPanel panel = new JPanel ();
    panel.setLayout (new BoxLayout (panel, BoxLayout.X_AXIS));

    // A spacer is added only for a positive value; zero or negative means no gap. The same
    // resource is read again after the label, so the padding on both sides is equal.
    if ((width = DevApp.getResourceInt ("pccRuleLabelSpacer")) > 0) {
      panel.add (Box.createHorizontalStrut(width) );
    }

    DevLabel label = new DevLabel( getRuleDisplayLabel());
    label.setAlignmentY (0.5f);
    panel.add (label);

    if ((width = DevApp.getResourceInt ("pccRuleLabelSpacer")) > 0) {
      panel.add (Box.createHorizontalStrut(width) );
    }

    showButton = new SimpleTextButton(getShowButtonText());
    showButton.setAlignmentY (0.5f);

    showButton.addActionListener (new ActionListener ()
    {
    	public static final String CLASS_VERSION="$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/groupeditor/GroupEditorPanel.java#2 $$Change: 768647 $";
    	
      public void actionPerformed (ActionEvent evt)
      {
        // Reads mRuleEditor at click time, not when the listener is created.
        mRuleEditor.createShowRule();
      }
    });

    hideButton = new SimpleTextButton( getHideButtonText());
    hideButton.setAlignmentY (0.5f);

    hideButton.addActionListener (new ActionListener () {
    	public static final String CLASS_VERSION="$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/groupeditor/GroupEditorPanel.java#2 $$Change: 768647 $";
    	
      public void actionPerformed (ActionEvent evt)
      {
        mRuleEditor.createHideRule();
      }
    });

    // Height sets the top and bottom insets and width sets left and right; for example, a size of
    // 4x2 gives Insets(2, 4, 2, 4). When the resource is missing, the buttons keep their default
    // margins.
    if (buttonMargin != null) {
      Insets margin = new Insets (buttonMargin.height, buttonMargin.width,
                                  buttonMargin.height, buttonMargin.width);
      showButton.setMargin (margin);
      hideButton.setMargin (margin);
    }

    // Both buttons start disabled until a caller enables them through setShowHideEnabled.
    setShowHideEnabled( false );

    panel.add(showButton);
    panel.add(hideButton);

    return( panel );
  }

  //---------------------------------------  
  /**
   * Set state of the SHOW and HIDE buttons.
   *
   * @param state boolean true to enable the button.
   */
  public void setShowHideEnabled( boolean state )
  {
    // Requires the header to have been built, which the constructor always does.
    showButton.setEnabled( state);
    hideButton.setEnabled( state );
  }

  //---------------------------------------  
  /**
   * Return the GroupEditors's instance of RuleEditor;
   */
  public RuleEditorPanel getRuleEditorPanel()
  {
   return (mRuleEditor);
  }

	//---------------------------------------
  // abstract methods
	
  /**
   * Create the RuleEditor for use with this GroupEditor.
   *
   * @return RuleEditor instance
   */
  public abstract RuleEditorPanel createRuleEditor();

	//---------------------------------------

  /**
   * Return the localized name for this component type.
   *
   * @return localized name for this component type.
   */
  public abstract String getRuleDisplayLabel();

  //---------------------------------------  
  /**
   * return the string for the SHOW button
   *
   * @return String text for the SHOW button
   */
  public abstract String getShowButtonText();

	//---------------------------------------
	
  /**
   * return the string for the HIDE button
   */
  public abstract String getHideButtonText();

	// -------------------------------------------
	/**
   * Set the group to the specified group.
   *
   * @param pGroup the group model to view and edit.
   */
  public void setGroup (GroupModel pGroup)
  throws DCTNotEditableException, atg.security.SecurityException
  {
    
    try {
      // Reference comparison: passing the current group again changes nothing except triggering a
      // repaint.
      if (mGroup != pGroup) 
      {        
        // Cleared before switching models, so no selection refers to the previous group.
        mSelectionModel.clearSelection ("internal");
        mRuleEditor.setTargeterModel (pGroup);
        mGroupView.setGroup (pGroup);
        mGroupView.createComponents ();
        // Assigned only after the editor and view accept the group. If an earlier step throws,
        // mGroup keeps its previous value.
        mGroup = pGroup;

      }
    } finally {
      // Repaints even when switching the group throws.
      mGroupView.repaint ();
    }
    
  }

  // ------------------------------------------------------
  /**
  * Fetch the current group
  *
  * @return GroupModel the currently active groupmodel
  */
  public GroupModel getGroup ()
  {
    return( mGroup );
  }

  //---------------------------------------  
  /**
   * Fetch the current selection model.  Does not
   *  connect the model to any view components. Clients must do this
   *  as part of a view.
   *
   * @return DCTSelectionModel selection model
   */
  public DCTSelectionModel getSelectionModel()
  {
    return( mSelectionModel );
  }
  

  //---------------------------------------  
  /**
   * Delete the incomplete condition in the rule editor.
   */
  public void deleteIncompleteCondition()
  {
    mRuleEditor.deleteIncompleteCondition();
  }
  
  //---------------------------------------  
  /**
   * Select the entire rule
   */
  public void selectEntireRule()
  {
    mRuleEditor.selectEntireRule();
  }

  //---------------------------------------  
  /**
   * select the entire rule set.
   */
  public void selectEntireRuleSet()
  {
    mRuleEditor.selectEntireRuleSet();
  }
    
  //---------------------------------------
  /**
   * Delete the currently selected item
   */
  public void deleteSelection()
  {
    mRuleEditor.deleteSelection();
  }
    
  //---------------------------------------  
  /**
   * reset view to initial creation
   */
  public void resetGroupView()
  {
    // Selection is cleared before the view resets, as in setGroup.
    mSelectionModel.clearSelection ("internal");
    mGroupView.resetView();
  }

  //---------------------------------------
  /**
   * Invoke the Properties Dialog for the group.
   */
  public void editProperties ()
  {
    // Does nothing until a group has been set.
    if (mGroup == null)
      return;
    ContentModelPropertiesDialog.editProperties (DevApp.getMainFrame(), mGroup, true);
  }

  //---------------------------------------  
  /**
   * Returns a Vector containing the rule labels on the GroupView's content panel.
   */
  public Vector getRuleLabels(){
  	Vector ruleLabels = new Vector();
	// With no view, an empty Vector is returned rather than null.
	if(mGroupView != null){
	  findRuleLabels(mGroupView.getContentPane(), ruleLabels);  
	}
  	return ruleLabels;
  }
  
  //---------------------------------------  
  
  private void findRuleLabels(Component pComponent, Vector pLabelList){
      // Labels are collected depth-first, each label before anything nested inside it.
      if(pComponent instanceof JLabel){
        pLabelList.add(pComponent);
      }
      // Every component under the content pane must be a JComponent, or this cast throws
      // ClassCastException.
      Component[] comps = 
        ((JComponent)pComponent).getComponents();
      for(int i = 0; i < comps.length; i++)
        findRuleLabels(comps[i], pLabelList);
    }
}
