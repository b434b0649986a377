/*
 * Starts a tools server whose configuration layer replaces the workflow agent with a plain
 * service. The tests then connect as admin and have TaskListModuleTools fill a TaskManager, once
 * from the default task list and once from a misspelt list resource. They check the task keys in
 * list order, the error strings recorded for tasks that were left out, and that selecting a task
 * starts it and gives it a component. The server is shared through static fields set before all
 * tests and stopped after them.
 */
package atg.ui.hub.task;

import static org.junit.jupiter.api.Assertions.*;

import atg.nucleus.Nucleus;
import atg.ui.ToolsServer;
import atg.ui.common.model.DevClient;
import atg.ui.common.model.ProjectModel;
import atg.ui.common.model.RemoteDevClientImpl;
import atg.ui.security.TaskStaffAdmin;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The hub's task list: after the admin logs in, the tasks whose agents the server serves are
 * made and can be selected; a task whose agent is missing or whose list entry is wrong is left
 * out with the reason.
 */
class TaskListModuleToolsTest {

  @TempDir
  static Path sDir;
  static Nucleus sNucleus;
  static int sPort;

  @BeforeAll
  static void startServer() throws Exception {
    sPort = ToolsServer.freePort();
    // this server serves no workflow agent (its component is no remote object)
    Path devtools = Files.createDirectories(sDir.resolve("atg/devtools"));
    Files.writeString(devtools.resolve("WorkflowAgent.properties"), "$class=atg.nucleus.GenericService\n");
    // The layer file is written before the server starts, so the override is in place from its
    // first lookup.
    sNucleus = ToolsServer.start(sDir, sPort);
  }

  @AfterAll
  static void stopServer() throws Exception {
    if (sNucleus != null)
      sNucleus.stopService();
  }

  /**
   * Collects keys in the manager's order, so the comparison checks order as well as content.
   */
  static List<String> keys(TaskManager pManager) {
    List<String> keys = new ArrayList<String>();
    for (Task task : pManager.getTasks())
      keys.add(task.getTaskKey());
    return keys;
  }

  @Test
  void theHubGetsTheTasksTheServerServes() throws Exception {
    DevClient client = RemoteDevClientImpl.getClient("localhost", sPort, "admin", "admin123");
    try {
      TaskListModuleTools tools = new TaskListModuleTools(new ProjectModel(client));
      TaskManager manager = new TaskManager();
      tools.initializeTaskManager(manager);

      // All tasks of the list except the workflow task, in list order.
      assertEquals(List.of("hubStaffAdminTask", "hubStaffGroupsTask", "hubTagContentTask", "hubScenarioTask", "hubTemplateTask", "hubGroupTask", "hubTargeterTask", "PipelineEditor"), keys(manager));
      assertEquals(1, tools.getErrors().size());
      // Each error is the task key, a colon and the reason.
      assertTrue(((String) tools.getErrors().get(0)).startsWith("hubWorkflowTask: "));

      Task users = manager.selectTask("hubStaffAdminTask");
      assertTrue(users instanceof TaskStaffAdmin);
      assertNotNull(users.getComponent());
      // Selecting a task that already exists returns the same instance that getTask gives.
      assertSame(manager.getTask("hubStaffGroupsTask"), manager.selectTask("hubStaffGroupsTask"));
    }
    finally {
      client.close();
    }
  }

  @Test
  void wrongEntriesAreLeftOut() throws Exception {
    DevClient client = RemoteDevClientImpl.getClient("localhost", sPort, "admin", "admin123");
    try {
      // The second argument names the task list resource to read in place of the default one.
      TaskListModuleTools tools = new TaskListModuleTools(new ProjectModel(client),
        "/atg/ui/hub/task/misspeltTaskList.xml");
      TaskManager manager = new TaskManager();
      tools.initializeTaskManager(manager);
      // No task is made, because both entries of the misspelt list are wrong.
      assertTrue(keys(manager).isEmpty());
      assertEquals("hubStaffGroupsTask: java.lang.ClassNotFoundException: atg.ui.security.TaskStaffGroup",
                   tools.getErrors().get(0));
      // The second error comes from a property name that the task's class does not have.
      assertTrue(((String) tools.getErrors().get(1)).contains("has no property accountManager"));
    }
    finally {
      client.close();
    }
  }
}
