package atg.ui.scenario.editor;

import atg.ui.common.DevOptionPane;
import atg.ui.common.DevResourceBundle;
import atg.ui.common.HelpAction;
import atg.ui.common.registry.RegistryTaskContext;
import atg.ui.process.editor.ProcessEditorPanel;
import atg.ui.process.rmi.ProcessClient;
import atg.ui.process.task.ProcessTaskContext;
import atg.ui.seqeditor.model.SequenceModel;
import atg.ui.seqeditor.model.SequenceableNode;
import atg.ui.xuill.Xuill;
import atg.xcl.XclContext;
import atg.xcl.XclTemplate;

public class ScenarioInstanceEditorTask
  extends ScenarioEditorTask
{
  public static String CLASS_VERSION =
    "$Id: //product/DSS/version/10.2/Java/atg/ui/scenario/editor/ScenarioInstanceEditorTask.java#2 $$Change: 768666 $";

  public static DevResourceBundle RESOURCES =
    DevResourceBundle.getBundle("atg.ui.scenario.editor.ScenarioInstanceEditorTaskResources");

  /**
   * A separate cache from the parent's, holding this class's extra menu template.
   */
  private static XclTemplate sMenuTemplate;

  //-----------------------------------
  /*
   * Constructs a task for the given XML data path.
   *
   * @param pRegistryTaskContext the task context in which the task executes.
   * @param pItemPath the path to the XML data.
   * @param pProcessClient the process server client.
   * @param pEdit true if the item for the given path is about to be, or
   * is currently in an "edit" session.
   */
  public ScenarioInstanceEditorTask(RegistryTaskContext pRegistryTaskContext,
                            String pItemPath,
                            ProcessClient pProcessClient,
                            boolean pEdit)
  {
    super(pRegistryTaskContext, pItemPath, pProcessClient, pEdit);
    getResources().insertBundle(RESOURCES);
  }

  //-------------------------------------
  /**
   * Overriding this method to set up the UI.
   */
  protected void buildMenuDefinition(XclContext pContext)
  {
    // The parent builds first, so its bundle and menus are in the context before this template
    // adds to them.
    super.buildMenuDefinition(pContext);
    if (sMenuTemplate == null)
      sMenuTemplate = Xuill.getTemplate("atg.ui.scenario.editor.ScenarioInstanceEditorTaskMenu");

    sMenuTemplate.buildContext(pContext);

    // Set up the help URL
    HelpAction help = (HelpAction) pContext.getElement("Help");
    help.setHelpID("scenarioEditorHelpURL");
  }

  //-------------------------------------
  public void updateActionStatus()
  {
    super.updateActionStatus();

    // enable/disable an action based on the enabled state of the scenario
    // in the current editor
    final SequenceModel model = getProcessEditorPanel().getModel();
    // The `&&` short-circuit means the root node is only read when a model exists.
    boolean editable = isEditable() && model != null;
    boolean enabled = editable && model.getRootNode().isEnabled();
    // When editable, exactly one of Enable and Disable is on. When not editable, all three actions
    // are off.
    setActionEnabled("EnableScenario", (editable && !enabled));
    setActionEnabled("DisableScenario", enabled);
    // Verify is offered only for an enabled scenario that has unsaved edits.
    setActionEnabled("VerifyChanges", enabled && getProcessEditorPanel().hasActiveEdits());
  }

  //-------------------------------------
  public void enableScenario()
  {
    final ProcessEditorPanel scenarioEditor = getProcessEditorPanel();
    final SequenceableNode modelRoot = scenarioEditor.getModel().getRootNode();

    // An invalid scenario cannot be enabled.
    if (modelRoot.isInvalid())
    {
      DevOptionPane.showMessageDialog(scenarioEditor,
          getResourceString("enableInvalidScenarioError"),
          getResourceString("enableScenarioTitle"),
          DevOptionPane.ERROR_MESSAGE);
      return;
    }

    // Save the root node...
    modelRoot.setEnabled(true);
    final String path = getItemPath();
    ProcessTaskContext context = getProcessTaskContext();
    byte[] pdl = context.saveProcess(modelRoot, path);
    // When saveProcess returns null, the undo history and dirty state are left as they were.
    if (pdl != null)
    {
      setCurrentPDL(pdl);
      scenarioEditor.discardAllEdits();
      context.setItemDirty(path);
    }
    // Runs even when the save returned null, so the actions follow the root's current flag.
    updateActionStatus();
  }

  //-------------------------------------
  public void disableScenario()
  {
    final ProcessEditorPanel scenarioEditor = getProcessEditorPanel();

    // Disabling an enabled scenario needs to be confirmed;
    // stop unless the user answered yes.
    int optionValue =
      DevOptionPane.showConfirmDialog(scenarioEditor,
                                      getResourceString("disableEnabledScenario"),
                                      getResourceString("disableScenarioTitle"),
                                      DevOptionPane.YES_NO_OPTION);

    // Any answer other than yes leaves the scenario untouched.
    if (optionValue != DevOptionPane.YES_OPTION)
      return;

    // save the root node...
    final SequenceableNode modelRoot =
      scenarioEditor.getModel().getRootNode();
    modelRoot.setEnabled(false);

    final String path = getItemPath();
    ProcessTaskContext context = getProcessTaskContext();

    byte[] pdl = context.saveProcess(modelRoot, path);
    if (pdl != null)
    {
      setCurrentPDL(pdl);
      scenarioEditor.discardAllEdits();
      context.setItemDirty(path);
    }
    updateActionStatus();
  }

}
