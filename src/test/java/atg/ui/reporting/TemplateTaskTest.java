/*
 * Runs the hub's chart-template task against a tools server whose chart-template registry writes
 * to a temporary directory. The task manager is built from TaskListModuleTools without a hub, and
 * the task is selected by its key. The test creates a template, steps through the editor's
 * sections with next, and saves. It then checks the template through the registry resolved in the
 * server's Nucleus and through a second editor.
 */
package atg.ui.reporting;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import atg.nucleus.Nucleus;
import atg.reporting.template.ChartTemplate;
import atg.service.registry.Registry;
import atg.service.registry.RegistryTreeObject;
import atg.ui.ToolsServer;
import atg.ui.ToolsServer.ToolsWindow;
import atg.ui.common.model.DevClient;
import atg.ui.common.model.ProjectModel;
import atg.ui.common.model.RemoteDevClientImpl;
import atg.ui.hub.task.TaskListModuleTools;
import atg.ui.hub.task.TaskManager;
import atg.ui.reporting.tempeditor.TemplateEditor;

import java.awt.GraphicsEnvironment;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Define a chart template: the hub's Chart Templates task creates a template in the server's
 * template registry; its editor shows the sections one after the other (the value from the
 * server's data sets, the axis, the legend) and saves the template, which the server then holds
 * and a new editor reads back. An editor of a path that holds no template cannot save.
 */
class TemplateTaskTest {

  /**
   * Holds both the layer the server starts from and the templates directory the registry writes
   * into.
   */
  @TempDir
  static Path sDir;
  static Nucleus sNucleus;
  static int sPort;

  @BeforeAll
  static void startServer() throws Exception {
    sPort = ToolsServer.freePort();
    Path templates = Files.createDirectories(sDir.resolve("templates"));
    // Backslashes become forward slashes because a backslash in a properties value is read as an
    // escape character.
    Files.writeString(Files.createDirectories(sDir.resolve("layer/atg/registry")).resolve("ChartTemplates.properties"),
                      "rootDirectory=" + templates.toString().replace('\\', '/') + "\n");
    // The server starts from the layer subdirectory, which holds the properties file written just
    // above.
    sNucleus = ToolsServer.start(sDir.resolve("layer"), sPort);
  }

  @AfterAll
  static void stopServer() throws Exception {
    if (sNucleus != null)
      sNucleus.stopService();
  }

  @Test
  void definesAChartTemplateTheServerHolds() throws Exception {
    assumeFalse(GraphicsEnvironment.isHeadless());
    DevClient client = RemoteDevClientImpl.getClient("localhost", sPort, "admin", "admin123");
    try {
      ProjectModel model = new ProjectModel(client);
      ToolsWindow window = new ToolsWindow();
      window.setProjectModel(model);
      TaskListModuleTools tools = new TaskListModuleTools(model);
      TaskManager manager = new TaskManager();
      tools.initializeTaskManager(manager);
      TemplateTask task = (TemplateTask) manager.selectTask("hubTemplateTask");
      assertNotNull(task.getComponent());

      RegistryTreeObject item = task.createTemplate("/salesBySku");
      assertEquals("/salesBySku", item.getPathname());
      TemplateEditor editor = new TemplateEditor(model, TemplateTask.TEMPLATE_REGISTRY, "/salesBySku", true);
      ChartTemplate template = (ChartTemplate) editor.getTemplate();
      // A new template's title is its path's last segment without the leading slash, here
      // salesBySku.
      assertEquals("salesBySku", template.getTitle());
      assertTrue(template.getValues().isEmpty());
      editor.next();   // the value: the first number column of the first data set
      editor.next();   // the axis
      editor.next();   // the legend
      // The legend step alone adds one legend item before anything is saved.
      assertEquals(1, template.getLegendItems().size());
      assertTrue(editor.save());

      Registry registry = (Registry) sNucleus.resolveName(TemplateTask.TEMPLATE_REGISTRY);
      ChartTemplate held = (ChartTemplate) registry.getItem("/salesBySku", null, null);
      // The saved value is the first number column of the first data set, named by the first step
      // comment: quantity of lineItem.
      assertEquals("lineItem", held.getValue(0).getDataset());
      assertEquals("quantity", held.getValue(0).getColumn());
      assertEquals(1, held.getAxisItems().size());
      assertEquals(1, held.getLegendItems().size());

      // a new editor reads the held template with every section
      ChartTemplate reread = (ChartTemplate) new TemplateEditor(model, TemplateTask.TEMPLATE_REGISTRY, "/salesBySku", true).getTemplate();
      assertEquals("quantity", reread.getValue(0).getColumn());
      assertEquals(String.valueOf(held.getLegendItem(0)), String.valueOf(reread.getLegendItem(0)));

      // A path that holds no template gives a null template, and save then returns false.
      TemplateEditor missing = new TemplateEditor(model, TemplateTask.TEMPLATE_REGISTRY, "/missing", true);
      assertNull(missing.getTemplate());
      assertFalse(missing.save());
    }
    finally {
      client.close();
    }
  }
}
