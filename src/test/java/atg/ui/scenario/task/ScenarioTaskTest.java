/*
 * Starts a tools server whose configuration layer points the scenario registry and the scenario
 * manager at a temp directory holding one scenario file. The test then drives the hub's task
 * manager over a remote admin session to check three things: the registry listing, the
 * cross-reference lookup and saving a new scenario. The server is shared by the class: it is
 * started once before the test and stopped after it, with its state in static fields. The test
 * reads the saved file straight from the temp directory, so the registry root and the test must
 * name the same directory.
 */
package atg.ui.scenario.task;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import atg.nucleus.Nucleus;
import atg.service.registry.RegistryTreeObject;
import atg.ui.ToolsServer;
import atg.ui.ToolsServer.ToolsWindow;
import atg.ui.common.model.DevClient;
import atg.ui.common.model.ProjectModel;
import atg.ui.common.model.RemoteDevClientImpl;
import atg.ui.hub.task.TaskListModuleTools;
import atg.ui.hub.task.TaskManager;
import atg.ui.scenario.common.ScenarioConstants;
import atg.ui.scenario.rmi.ScenarioClient;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The hub's Scenarios task lists the scenario definitions of the server's scenario registry,
 * the scenario agent tells what the running scenarios refer to, and a new scenario saved by
 * the task is held by the registry.
 */
class ScenarioTaskTest {

  @TempDir
  static Path sDir;
  static Path sScenarios;
  static Nucleus sNucleus;
  static int sPort;

  @BeforeAll
  static void startServer() throws Exception {
    sPort = ToolsServer.freePort();
    Path layer = Files.createDirectories(sDir.resolve("layer"));
    sScenarios = Files.createDirectories(sDir.resolve("scenarios"));
    // The source path is relative, so the test has to run from the project root where
    // src/test/config exists.
    Files.copy(new File("src/test/config/atg/scenario/test/welcome.sdl").toPath(), sScenarios.resolve("welcome.sdl"));
    Files.createDirectories(layer.resolve("atg/registry"));
    // The scenarios directory is the registry's root, so the files in it are its items and the
    // save at the end lands here too.
    Files.writeString(layer.resolve("atg/registry/Scenarios.properties"), "rootDirectory=" + sScenarios + "\n");
    Files.createDirectories(layer.resolve("atg/scenario"));
    Files.writeString(layer.resolve("atg/scenario/ScenarioManager.properties"),
      "processDefinitionFiles=" + sScenarios.resolve("welcome.sdl") + "\n");
    // The layer directory is handed to the server, so these properties files configure its
    // components.
    sNucleus = ToolsServer.start(layer, sPort);
  }

  @AfterAll
  static void stopServer() throws Exception {
    // This is null when startup failed, so only a started server is stopped.
    if (sNucleus != null)
      sNucleus.stopService();
  }

  @Test
  void listsAndSavesScenarios() throws Exception {
    // The test is skipped without a display, since the task and the tools window build Swing
    // parts.
    assumeFalse(GraphicsEnvironment.isHeadless());
    DevClient client = RemoteDevClientImpl.getClient("localhost", sPort, "admin", "admin123");
    try {
      ProjectModel model = new ProjectModel(client);
      ToolsWindow tools = new ToolsWindow();
      tools.setProjectModel(model);
      TaskManager manager = new TaskManager();
      new TaskListModuleTools(model).initializeTaskManager(manager);
      ScenarioTask task = (ScenarioTask) manager.selectTask("hubScenarioTask");
      assertNotNull(task.getComponent());

      RegistryTreeObject[] items = model.getRegistryClient().listItems(task.getRegistryName(), "/");
      // Only the copied scenario file exists at this point, so it is the first item.
      assertEquals("welcome", items[0].getName());

      ScenarioClient scenarios = (ScenarioClient) model.getTool(ScenarioConstants.SCENARIO_CLIENT);
      assertTrue(Arrays.asList(scenarios.getXrefItems(new String[] { "welcome" })).toString().contains("atg.dps.Login"));

      assertNotNull(task.saveProcess(task.createDefaultProcess(), "/newScenario"));
      // Saving under /newScenario writes newScenario.sdl into the registry root.
      byte[] saved = Files.readAllBytes(sScenarios.resolve("newScenario.sdl"));
      // The default process parses back from the saved bytes with a single child.
      assertEquals(1, task.parseProcess(saved).getChildCount());
      // The listing now starts with the new item instead of welcome.
      assertEquals("newScenario", model.getRegistryClient().listItems(task.getRegistryName(), "/")[0].getName());
    }
    finally {
      // Closing in finally releases the remote session even when an assertion fails.
      client.close();
    }
  }
}
