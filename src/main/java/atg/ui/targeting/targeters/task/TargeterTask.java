/*
 * Reuses the group task for targeters and overrides only the help ID, the resources, the state of
 * a new item, the folder, the browser bundle and the editor. Everything else, including the
 * explorer and the menu bar, comes from GroupTask. GroupTask's wizard finish step therefore calls
 * this class's getNewItemFolder and puts each new targeter under its repository and view.
 */
package atg.ui.targeting.targeters.task;

import atg.nucleus.ConfigurationConstant;
import atg.nucleus.ConfigurationState;
import atg.service.registry.RegistryTreeObject;
import atg.targeting.RuleBasedRepositoryTargeter;
import atg.ui.common.DevResourceBundle;
import atg.ui.common.registry.interim.RegistryBrowser60;
import atg.ui.hub.task.TransientTask;
import atg.ui.targeting.common.registry.BasicTargetingRegistryTreeObject;
import atg.ui.targeting.groups.task.GroupTask;
import atg.ui.targeting.targeters.editor.TargeterEditorTask;

import java.beans.IntrospectionException;

/**
 * The hub task of a targeter registry (taskList.xml: the task key and the registry name): it lists
 * the targeters, opens one in the targeter editor, and creates targeters with the targeting
 * wizard in the folder of their repository and view; it browses as the group task does.
 */
public class TargeterTask
  extends GroupTask
{
  public static final DevResourceBundle TARGETER_TASK_RESOURCES =
    DevResourceBundle.getBundle("atg.ui.targeting.targeters.task.TargeterTaskResources");

  public TargeterTask(String pTaskKey, String pRegistryName)
  {
    super(pTaskKey, pRegistryName);
  }

  protected String getTaskHelpID()
  {
    return "targeterTaskHelpURL";
  }

  protected DevResourceBundle getTaskResources()
  {
    return TARGETER_TASK_RESOURCES;
  }

  /**
   * A new targeter is written where the targeters of its repository view are listed
   * (/atg/registry/RepositoryTargeters): in the folder of its repository's name and its view.
   */
  protected String getNewItemFolder(String pRepositoryName, String pRepositoryViewName)
  {
    // Both names are needed: if either one is null, the wizard keeps the name page's folder.
    // Repository repoA and view viewB give /repoA/viewB.
    return (pRepositoryName == null || pRepositoryViewName == null) ? null : "/" + pRepositoryName + "/" + pRepositoryViewName;
  }

  /** A new targeter with no rules */
  protected ConfigurationState createTargetingState() throws IntrospectionException
  {
    ConfigurationState state = new ConfigurationState(RuleBasedRepositoryTargeter.class);
    state.setProperty("rules", new ConfigurationConstant(""));
    return state;
  }

  protected RegistryBrowser60 createBrowser()
  {
    // The anonymous subclass swaps only the browser bundle. It does this by overriding a method,
    // because the base constructor calls getBrowserResources before any field could be set.
    return new GroupBrowser(getRegistryName(), this) {
        protected DevResourceBundle getBrowserResources() { return TARGETER_TASK_RESOURCES; }
      };
  }

  protected TransientTask createEditorTask(RegistryTreeObject pItem, boolean pEdit)
  {
    // Every item is treated as a BasicTargetingRegistryTreeObject, whereas GroupTask chooses
    // between the profile and content group constructors.
    return new TargeterEditorTask(this, (BasicTargetingRegistryTreeObject) pItem, getSourceModel(), pEdit);
  }
}
