/*
 * Drives the editing of one profile group or one content group. The constructor overload that is
 * chosen sets mIsProfileGroup, and that flag then decides three things: which group model
 * createTargetingModel builds, which help ID the Help action gets, and, through
 * isEditingProfileGroup, whether GroupEditorPanel creates a profile or a content panel.
 * createEditorPanel gives the panel this task, so the panel reads the flag back from the task.
 * Group objects reach the base class as the targeting object and are cast back to
 * RuleComponentRegistryTreeObject when a model is built.
 */
package atg.ui.targeting.groups.editor;

import atg.ui.bizui.dcteditor.DCTModelException;
import atg.ui.bizui.dcteditor.DynamicContentModel;
import atg.ui.bizui.dcteditor.SourceMapModel;
import atg.ui.bizui.groupeditor.ContentGroupModel;
import atg.ui.bizui.groupeditor.GroupModel;
import atg.ui.bizui.groupeditor.ProfileGroupModel;
import atg.ui.common.DevResourceBundle;
import atg.ui.common.HelpAction;
import atg.ui.common.model.ProjectModel;
import atg.ui.targeting.common.editor.BasicTargetingEditorPanel;
import atg.ui.targeting.common.editor.BasicTargetingEditorTask;
import atg.ui.targeting.common.registry.RuleComponentRegistryTreeObject;
import atg.ui.targeting.common.task.BasicTargetingTaskContext;
import atg.ui.targeting.groups.registry.ContentGroupRegistryTreeObject;
import atg.ui.targeting.groups.registry.ProfileGroupRegistryTreeObject;
import atg.xcl.XclContext;

/**
 * Editor task for editing a profile or content group.
 */

public class GroupEditorTask
  extends BasicTargetingEditorTask
{
  //-----------------------------------
  /**
   * Class version id string
   */
  public static String CLASS_VERSION =
    "$Id: //product/DPS/version/10.2/Java/atg/ui/targeting/groups/" +
    "editor/GroupEditorTask.java#2 $$Change: 768647 $";

  //-----------------------------------
  // Members
  //
  private boolean mIsProfileGroup;


  //-----------------------------------
  // Constructors
  //
  public GroupEditorTask( BasicTargetingTaskContext pTargetingTaskContext,
                          ProfileGroupRegistryTreeObject pProfileGroupObj,
                          SourceMapModel pSourceModel,
                          boolean pEdit )
  {
    // Java picks this overload at compile time from the argument's static type, so a
    // ProfileGroupRegistryTreeObject, or its SegmentRegistryTreeObject subclass, always comes
    // here.
    super( pTargetingTaskContext,
           pProfileGroupObj,
           pSourceModel,
           pEdit );
    // This field is private and only the constructors set it, so the kind of group stays fixed for
    // the task's lifetime.
    mIsProfileGroup = true;
  }

  public GroupEditorTask( BasicTargetingTaskContext pTargetingTaskContext,
                          ContentGroupRegistryTreeObject pContentGroupObj,
                          SourceMapModel pSourceModel,
                          boolean pEdit )
  {
    // A ContentGroupRegistryTreeObject argument selects this overload instead of the profile one.
    super( pTargetingTaskContext,
           pContentGroupObj,
           pSourceModel,
           pEdit );
    // A false value here routes createTargetingModel, buildMenuDefinition and the panel to their
    // content-group branches.
    mIsProfileGroup = false;
  }


  //-----------------------------------
  // Private method for getting the group object
  //
  private RuleComponentRegistryTreeObject getGroupObject()
  {
    // Both constructors hand the base class a subclass of RuleComponentRegistryTreeObject as the
    // targeting object, which is what this cast expects.
    return (RuleComponentRegistryTreeObject)getTargetingObject();
  }

  //-----------------------------------
  // Private method for getting the group model
  //
  private GroupModel getGroupModel()
  {
    // createTargetingModel only returns ProfileGroupModel or ContentGroupModel, and this cast
    // relies on both being GroupModels.
    return (GroupModel)getContentModel();
  }


  //-----------------------------------
  // Access
  //
  public boolean isEditingProfileGroup()
  {
    return mIsProfileGroup;
  }


  //-------------------------------------
  /**
   * Build the task's menu definition from the base class menu
   * definition and point the help action at the help for the
   * kind of group being edited.
   */
  protected void buildMenuDefinition( XclContext pContext )
  {
    // The base menu definition is built first, and the Help element is then fetched by name from
    // the same context.
    super.buildMenuDefinition( pContext );

    // If the element is missing or is not a HelpAction, the call below or this cast throws at
    // runtime.
    HelpAction help = (HelpAction)pContext.getElement( "Help" );
    if( isEditingProfileGroup() )
    {
      help.setHelpID( "profileGroupEditorHelpURL" );
    }
    else
    {
      help.setHelpID( "contentGroupEditorHelpURL" );
    }
  }


  //-------------------------------------
  // Get task resources
  //
  protected DevResourceBundle getEditorTaskResources()
  {
    return GROUP_EDITOR_RESOURCES;
  }


  //-------------------------------------
  // Create editor panel
  //
  protected BasicTargetingEditorPanel createEditorPanel()
  {
    // Passing this task lets GroupEditorPanel call isEditingProfileGroup when it picks its item
    // panel.
    return new GroupEditorPanel( getSourceModel(), getGroupModel(),
                                 isEditable(), this );
  }


  //-------------------------------------
  // Create Content Model
  //

  protected DynamicContentModel createTargetingModel( ProjectModel pProjectModel )
    throws DCTModelException, atg.security.SecurityException
  {
    GroupModel groupModel = null;
    
    // This branch must agree with the constructor that ran, because the panel chosen from the same
    // flag expects the matching model type.
    if( mIsProfileGroup )
    {
      groupModel = new ProfileGroupModel( pProjectModel,
                                          getSourceModel(),
                                          getGroupObject() );
    }
    else
    {
      groupModel = new ContentGroupModel( pProjectModel,
                                          getSourceModel(),
                                          getGroupObject() );
    }

    // The model's component name is copied from the group object's name, so the two share a name.
    groupModel.setComponentName( getGroupObject().getName() );

    return groupModel;
  }
}
