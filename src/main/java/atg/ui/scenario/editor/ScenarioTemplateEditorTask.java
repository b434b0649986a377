package atg.ui.scenario.editor;

import atg.ui.common.DevResourceBundle;
import atg.ui.common.HelpAction;
import atg.ui.common.registry.RegistryTaskContext;
import atg.ui.process.editor.ProcessEditorPanel;
import atg.ui.process.rmi.ProcessClient;
import atg.ui.scenario.view.ScenarioTemplateViewFactory;
import atg.ui.xuill.Xuill;
import atg.xcl.XclContext;
import atg.xcl.XclTemplate;

public class ScenarioTemplateEditorTask
  extends ScenarioEditorTask
{
  public static String CLASS_VERSION =
    "$Id: //product/DSS/version/10.2/Java/atg/ui/scenario/editor/ScenarioTemplateEditorTask.java#2 $$Change: 768666 $";

  public static DevResourceBundle RESOURCES =
    DevResourceBundle.getBundle("atg.ui.scenario.editor.ScenarioTemplateEditorTaskResources");

  /**
   * This class's own cache, separate from the parent's static field of the same name.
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
  public ScenarioTemplateEditorTask(RegistryTaskContext pRegistryTaskContext,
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
    // The parent builds first, so its menus exist before this template extends them.
    super.buildMenuDefinition(pContext);
    if (sMenuTemplate == null)
      sMenuTemplate = Xuill.getTemplate("atg.ui.scenario.editor.ScenarioTemplateEditorTaskMenu");

    sMenuTemplate.buildContext(pContext);

    // Set up the help URL
    HelpAction help = (HelpAction) pContext.getElement("Help");
    // A different help ID from the instance editor, so help opens the template-editor topic.
    help.setHelpID("scenarioTemplateEditorHelpURL");
  }

  //-------------------------------------
  protected ProcessEditorPanel createProcessEditorPanel()
  {
    // The parent returns a ScenarioEditorPanel built with ScenarioViewFactory. Its factory is
    // replaced afterwards so template views are used instead.
    ProcessEditorPanel panel =  super.createProcessEditorPanel();
    panel.setViewFactory(new ScenarioTemplateViewFactory(panel));
    return panel;
  }
}
