/*
 * Writes two targeter configurations into the test's layer before the server starts, then edits
 * one of them through the tools. The configuration state read over the component client feeds a
 * DynamicContentTargeterModel, which a BusinessRulesPanel accepts on the event dispatch thread.
 * After a rule is removed, the updated configuration is written back and checked in the layer's
 * properties file. The second targeter's rule is refused by the panel.
 */
package atg.ui.bizui.dcteditor;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import atg.nucleus.ConfigurationState;
import atg.nucleus.Nucleus;
import atg.targeting.rules.RuleSet;
import atg.ui.ToolsServer;
import atg.ui.ToolsServer.ToolsWindow;
import atg.ui.common.model.ProjectModel;
import atg.ui.common.model.RemoteDevClientImpl;
import atg.ui.component.model.ComponentClient;

import java.awt.GraphicsEnvironment;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The rules editor of a targeter of the server: the business rules panel shows the targeter's
 * rule set; the edited rules, written back through the component client, are what the server's
 * configuration then holds. A targeter whose rule is no AND of tagged clauses is refused.
 */
class TargeterRulesEditTest {

  /**
   * The component's properties file is LongBooks.properties under atg/test/targeters in the test's
   * layer.
   */
  static final String TARGETER = "/atg/test/targeters/LongBooks";

  /** A rule that shows the content items the condition pCondition accepts */
  static String show(String pCondition) {
    // Wraps pCondition in Show, Content and ContentConditions AND rules, the tagged nesting the
    // editor reads as a content clause.
    return "<rule op=and tag=\"Show\"><rule op=and tag=\"Content\"><rule op=and tag=\"ContentConditions\">"
      + pCondition + "</rule></rule></rule>";
  }

  @TempDir
  static Path sDir;
  static Nucleus sNucleus;
  static int sPort;

  @BeforeAll
  static void startServer() throws Exception {
    sPort = ToolsServer.freePort();
    Path targeters = Files.createDirectories(sDir.resolve("atg/test/targeters"));
    // LongBooks accepts two Show rules, books of 300 pages or more and the book titled Atlas,
    // written on one properties line.
    Files.writeString(targeters.resolve("LongBooks.properties"),
      "$class=atg.targeting.RuleBasedRepositoryTargeter\nrepository=/atg/repository/test/TestRepository\n"
      + "repositoryViewName=book\n"
      + "rules=<ruleset><accepts>" + show("<rule op=gteq><valueof target=\"pages\"><valueof constant=\"300\"></rule>")
      + show("<rule op=eq><valueof target=\"title\"><valueof constant=\"Atlas\"></rule>") + "</accepts></ruleset>\n");
    // Plain's only accept is a bare comparison with no tagged AND around it.
    Files.writeString(targeters.resolve("Plain.properties"),
      "$class=atg.targeting.RuleBasedRepositoryTargeter\nrepository=/atg/repository/test/TestRepository\n"
      + "repositoryViewName=book\n"
      + "rules=<ruleset><accepts><rule op=gteq><valueof target=\"pages\"><valueof constant=\"300\"></rule></accepts></ruleset>\n");
    sNucleus = ToolsServer.start(sDir, sPort);
  }

  @AfterAll
  static void stopServer() throws Exception {
    if (sNucleus != null)
      sNucleus.stopService();
  }

  @Test
  void editsTheRulesOfATargeter() throws Exception {
    assumeFalse(GraphicsEnvironment.isHeadless());
    final ProjectModel model = new ProjectModel(RemoteDevClientImpl.getClient("localhost", sPort, "admin", "admin123"));
    try {
      // Ties the model to a ToolsWindow, whose status and progress methods do nothing, before the
      // targeter model is built.
      new ToolsWindow().setProjectModel(model);
      ComponentClient components = model.getComponentClient();
      final SourceMapModel sources = new SourceMapModelImpl(model);
      final DynamicContentTargeterModel targeter =
        new DynamicContentTargeterModel(model, sources, components.getConfigurationState(TARGETER));
      // The first rule set holds LongBooks's two accepts, in file order.
      RuleSet rules = targeter.getRuleSets()[0];
      assertEquals(2, rules.getNumAccepts());
      SwingUtilities.invokeAndWait(() -> {
          BusinessRulesPanel panel = new BusinessRulesPanel();
          panel.initialize(sources);
          try {
            panel.setTargeter(targeter);
          }
          catch (DCTNotEditableException | atg.security.SecurityException exc) {
            // The Runnable cannot throw checked exceptions, so they are wrapped; invokeAndWait
            // then reports them, and the test fails.
            throw new RuntimeException(exc);
          }
          assertSame(targeter, panel.getTargeter());
        });

      // the title rule is dropped; the server's configuration then holds the page rule alone
      rules.removeAccept(rules.getAccept(1));
      assertTrue(targeter.isModified());
      // updateConfiguration gives the new state, and setConfigurationState sends it to the server;
      // the file read next shows where it was stored.
      components.setConfigurationState(TARGETER, targeter.updateConfiguration());
      String file = Files.readString(sDir.resolve("atg/test/targeters/LongBooks.properties"));
      // The page rule's "300" remains, while "Atlas" is gone; the file text is the failure
      // message.
      assertTrue(file.contains("300"), file);
      assertFalse(file.contains("Atlas"), file);

      // a rule that is no AND of clauses can't be edited here
      final DynamicContentTargeterModel plain =
        new DynamicContentTargeterModel(model, sources, components.getConfigurationState("/atg/test/targeters/Plain"));
      SwingUtilities.invokeAndWait(() -> {
          BusinessRulesPanel panel = new BusinessRulesPanel();
          panel.initialize(sources);
          // The refusal comes from setTargeter, in the panel.
          assertThrows(DCTNotEditableException.class, () -> panel.setTargeter(plain));
        });
    }
    finally {
      model.close();
    }
  }
}
