/*
 * Writes one rule-based content group into the server's configuration, with a rule accepting books
 * of at least 300 pages, starts a tools server, and reads the group's configuration state over an
 * admin session. The editor is built around a descriptor of that state and around a context that
 * keeps what the editor would save instead of writing it to the server. The test therefore checks
 * the saved state directly. The last constructor argument makes the editor editable or read-only.
 * createTargetingInfo is called before the component or save is used.
 */
package atg.ui.targeting.groups.editor;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import atg.nucleus.ConfigurationConstant;
import atg.nucleus.ConfigurationState;
import atg.nucleus.Nucleus;
import atg.targeting.rules.RuleSet;
import atg.ui.ToolsServer;
import atg.ui.ToolsServer.ToolsWindow;
import atg.ui.bizui.dcteditor.SourceMapModelImpl;
import atg.ui.bizui.groupeditor.GroupModel;
import atg.ui.common.model.ProjectModel;
import atg.ui.common.model.RemoteDevClientImpl;
import atg.ui.targeting.common.task.BasicTargetingTaskContext;
import atg.ui.targeting.groups.registry.ContentGroupDescriptor;
import atg.ui.targeting.groups.registry.ContentGroupRegistryTreeObject;

import java.awt.GraphicsEnvironment;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The group editor of a content group of the server: it shows the group's rule, and saving
 * writes the edited rules and description to the targeting task; a read-only editor saves nothing.
 */
class GroupEditorTaskTest {

  /** The targeting task the editor writes through: it keeps what it is given */
  static class Context implements BasicTargetingTaskContext {
    ProjectModel mModel;
    /**
     * Keyed by the path the editor passes, which for this group is the registry-relative
     * /LongBooks.
     */
    Map<String, ConfigurationState> mSaved = new HashMap<String, ConfigurationState>();
    Context(ProjectModel pModel) { mModel = pModel; }
    public ProjectModel getProjectModel() { return mModel; }
    public String getRegistryName() { return "/atg/registry/ContentGroups"; }
    /**
     * This always reports success, so a false result from save can only come from the editor.
     */
    public boolean updateTargetingComponent(String pPath, ConfigurationState pState) {
      mSaved.put(pPath, pState);
      return true;
    }
  }

  /**
   * Nucleus path of the group component whose properties file is written below.
   */
  static final String GROUP = "/atg/test/groups/LongBooks";

  @TempDir
  static Path sDir;
  static Nucleus sNucleus;
  static int sPort;

  @BeforeAll
  static void startServer() throws Exception {
    sPort = ToolsServer.freePort();
    Files.createDirectories(sDir.resolve("atg/test/groups"));
    Files.writeString(sDir.resolve("atg/test/groups/LongBooks.properties"),
      "$class=atg.targeting.RuleBasedRepositoryItemGroup\n$description=Books of 300 pages or more\n"
      + "repository=/atg/repository/test/TestRepository\nrepositoryViewName=book\n"
      + "rules=<ruleset><accepts><rule op=gteq><valueof target=\"pages\"><valueof constant=\"300\"></rule></accepts></ruleset>\n");
    sNucleus = ToolsServer.start(sDir, sPort);
  }

  @AfterAll
  static void stopServer() throws Exception {
    if (sNucleus != null)
      sNucleus.stopService();
  }

  @Test
  void editsAndSavesAContentGroup() throws Exception {
    assumeFalse(GraphicsEnvironment.isHeadless());
    // The session is reached only through the model, which is closed in finally.
    final ProjectModel model = new ProjectModel(RemoteDevClientImpl.getClient("localhost", sPort, "admin", "admin123"));
    try {
      new ToolsWindow().setProjectModel(model);
      Context context = new Context(model);
      ConfigurationState state = model.getComponentClient().getConfigurationState(GROUP);
      // The descriptor joins the server state with the registry path /LongBooks, the component
      // path and the description.
      ContentGroupRegistryTreeObject group = new ContentGroupRegistryTreeObject(
        new ContentGroupDescriptor(state, "/LongBooks", GROUP, state.getDescription(), null));

      final GroupEditorTask editor = new GroupEditorTask(context, group, new SourceMapModelImpl(model), true);
      editor.createTargetingInfo(model);
      // getComponent builds Swing parts, so it is called on the event thread.
      SwingUtilities.invokeAndWait(() -> assertNotNull(editor.getComponent()));
      GroupModel groupModel = (GroupModel) editor.getContentModel();
      RuleSet rules = groupModel.getRuleSets()[0];
      // The properties file gives exactly one accept rule.
      assertEquals(1, rules.getNumAccepts());

      // the rule is dropped and the description changed; saved, the configuration holds both
      rules.removeAccept(rules.getAccept(0));
      groupModel.setComponentDescription("No books");
      assertTrue(editor.save());
      ConfigurationState saved = context.mSaved.get("/LongBooks");
      assertEquals("No books", saved.getDescription());
      // With the accept rule removed, the stored rules text no longer holds the constant 300.
      assertFalse(String.valueOf(((ConfigurationConstant) saved.getProperty("rules")).getConstantValue()).contains("300"));

      // an editor opened only to look saves nothing
      GroupEditorTask viewer = new GroupEditorTask(context, group, new SourceMapModelImpl(model), false);
      viewer.createTargetingInfo(model);
      // The map is cleared so that any entry found afterwards could only come from the viewer.
      context.mSaved.clear();
      // The read-only editor returns false and leaves the context with nothing saved.
      assertFalse(viewer.save());
      assertTrue(context.mSaved.isEmpty());
    }
    finally {
      model.close();
    }
  }
}
