/*
 * A hub task over the chart template registry. Its menu actions call newItem, newFolder, openItem
 * and deleteItem. A new template is named by the wizard, stored with default settings from
 * ReportingData, and then opened in a TemplateEditorTask through doOpenItem, which uses
 * createEditorTask. Storage errors are shown in a dialog; a cancelled wizard or a refused put
 * simply ends the action.
 */
package atg.ui.reporting;

import atg.reporting.template.ChartTemplate;
import atg.reporting.template.ChartType;
import atg.reporting.template.TimePeriod;
import atg.service.registry.RegistryException;
import atg.service.registry.RegistryTreeObject;
import atg.ui.common.DevApp;
import atg.ui.common.DevOptionPane;
import atg.ui.common.registry.interim.RegistryBrowser60;
import atg.ui.common.registry.explorer.RegistryExplorerTask;
import atg.ui.hub.task.TransientTask;
import atg.ui.reporting.tempeditor.TemplateEditorTask;
import atg.ui.reporting.wizard.ChartTemplateWizard;
import atg.ui.reporting.wizard.TemplateDefinition;
import atg.xcl.XclContext;

import java.awt.event.ActionEvent;
import java.text.MessageFormat;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;

/**
 * The hub's chart template task: browses the chart templates of the server's template
 * registry; New (ChartTemplateWizard) names a new template and opens it in the template
 * editor, Open (or a double-click) opens a template there, Delete removes it.
 */
public class TemplateTask extends RegistryExplorerTask
{
  /** The registry of chart templates */
  public static final String TEMPLATE_REGISTRY = "/atg/registry/ChartTemplates";
  /** The registry of the data sets the templates draw their values from */
  public static final String DATASET_REGISTRY = "/atg/registry/Datasets";

  public TemplateTask(String pTaskKey) {
    // The registry name is fixed to the template registry, whatever the task key is.
    super(pTaskKey, TEMPLATE_REGISTRY);
  }

  protected void buildMenuDefinition(XclContext pContext) {
    // The superclass builds its menu first, and these puts then replace any of its elements with
    // the same names, so the reporting labels and handlers are the ones used.
    super.buildMenuDefinition(pContext);
    pContext.putElement("NewItem", new TaskAction("templateTaskNew") {
        public void actionPerformed(ActionEvent pEvent) { newItem(); }
      });
    pContext.putElement("NewFolder", new TaskAction("templateTaskNewFolder") {
        public void actionPerformed(ActionEvent pEvent) { newFolder(); }
      });
    pContext.putElement("OpenItem", new TaskAction("templateTaskOpen") {
        public void actionPerformed(ActionEvent pEvent) { openItem(); }
      });
    pContext.putElement("DeleteItem", new TaskAction("templateTaskDelete") {
        public void actionPerformed(ActionEvent pEvent) { deleteItem(); }
      });
  }

  protected Action[] getItemActions() {
    XclContext context = getMenuDefinition();
    // The null entries sit between the groups of actions; whatever reads this array decides how to
    // show them.
    return new Action[] {
      (Action) context.getElement("NewItem"),
      (Action) context.getElement("NewFolder"),
      null,
      (Action) context.getElement("OpenItem"),
      null,
      (Action) context.getElement("DeleteItem")
    };
  }

  /** The explorer, whose whole table area takes the right-click for the task's actions */
  protected JComponent createComponent() {
    JComponent component = super.createComponent();
    if (getExplorer() != null)
      getExplorer().getTable().setFillsViewportHeight(true);
    return component;
  }

  protected RegistryBrowser60 createBrowser() {
    return new RegistryBrowser60(getRegistryName());
  }

  protected TransientTask createEditorTask(RegistryTreeObject pItem, boolean pEdit) {
    return new TemplateEditorTask(this, pItem.getPathname(), pEdit);
  }

  /**
   * Names a new chart template with the ChartTemplateWizard, stores it with the first chart
   * type and time period, and opens it in the editor.
   */
  public void newItem() {
    // Without an explorer, the wizard starts at the registry root.
    String folder = (getExplorer() == null) ? "/" : getExplorer().getSelectedFolder();
    TemplateDefinition definition = ChartTemplateWizard.getTemplateDefinition(DevApp.getMainFrame(), getProjectModel(), folder);
    // Null means the wizard was cancelled, so nothing is stored.
    if (definition == null)
      return;
    RegistryTreeObject item = createTemplate(definition.getPathname());
    if (item != null) {
      // The task is refreshed before the item opens, so the new template already appears in the
      // list.
      refresh();
      doOpenItem(item, true);
    }
  }

  /** Stores a new chart template at pPathname; the new item, or null */
  RegistryTreeObject createTemplate(String pPathname) {
    ChartTemplate template = new ChartTemplate();
    template.setPathname(pPathname);
    // The title is the last path segment; for example "/sales/weekly" gives "weekly", and a
    // pathname with no slash is used whole because lastIndexOf returns -1.
    template.setTitle(pPathname.substring(pPathname.lastIndexOf('/') + 1));
    ChartType[] types = ReportingData.listChartTypes();
    // Index 0 of each list is the default, which is "bar" here and "dayToDate" on the next line,
    // by the order of ReportingData's tables.
    template.setChartType(types[0]);
    TimePeriod[] periods = ReportingData.listTimePeriods();
    template.setTimePeriod(periods[0]);
    try {
      // If putItem returns false, no dialog is shown and the method returns null.
      if (getProjectModel().getRegistryClient().putItem(getRegistryName(), pPathname, template))
        return getProjectModel().getRegistryClient().getTreeObject(getRegistryName(), pPathname);
    }
    catch (RegistryException exc) {
      DevOptionPane.showMessageDialog(getContentPanel(),
        MessageFormat.format(ReportingResources.getString("templateEditorSaveError"), new Object[] { pPathname })
          + "\n" + exc.getMessage(),
        ReportingResources.getString("templateEditorErrorTitle"), DevOptionPane.ERROR_MESSAGE);
    }
    // Reached when the put was refused or threw; either way the caller opens nothing.
    return null;
  }

  /** An action of the task, named by the ReportingResources key pKey */
  abstract static class TaskAction extends AbstractAction {
    TaskAction(String pKey) {
      // The label is the ReportingResources string for pKey, which is null if the key is missing.
      super(ReportingResources.getString(pKey));
    }
  }
}
