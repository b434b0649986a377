/*
 * One Nucleus, with its CIM log redirected to a temp folder, serves both tests because AntTask
 * output goes to that log. Each test writes a build file with targets one and two into its own
 * temp directory and runs both targets through a single AntTask, first with the build file set on
 * the task and then passed with each call. Targets write "target value" to a file and set a result
 * property, so the outputs show which target and which properties each call actually used.
 */
package atg.cim.worker;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import atg.cim.SessionContext;

/**
 * Each call on one AntTask runs the target and properties given to that call.
 */
class AntTaskTest {

  /**
   * Static and shared by all tests for the log; mDir is a new directory for each test's build file
   * and outputs.
   */
  @TempDir
  static Path sLogDir;

  @TempDir
  Path mDir;

  /** Ant output goes to the CIM log, which lives in the Nucleus; the log is moved to a temp folder */
  @BeforeAll
  static void startNucleus() throws Exception {
    Path logConfig = sLogDir.resolve("config/atg/dynamo/service/logging/CimLog.properties");
    Files.createDirectories(logConfig.getParent());
    // Backslashes become '/' because a backslash is an escape character in a properties file.
    Files.write(logConfig, ("logFilePath=" + sLogDir.toString().replace('\\', '/') + "\n").getBytes(StandardCharsets.ISO_8859_1));
    // The temp layer follows src/main/config, so its logFilePath overrides the default for the CIM
    // log.
    SessionContext.startNucleus(AntTaskTest.class.getClassLoader(),
        new String[] { "-configPath", "src/main/config;" + sLogDir.resolve("config") });
  }

  @AfterAll
  static void stopNucleus() throws Exception {
    SessionContext.getNucleus().stopService();
  }

  /** A build file whose targets write "target value" to ${out} and set ${result} */
  private File buildFile() throws Exception {
    Path build = mDir.resolve("build.xml");
    // An Ant property keeps its first value, so the second call returning "two 2" rather than "one
    // 1" shows it did not reuse the first call's properties.
    Files.write(build, ("<project>\n"
        + "<target name=\"one\"><echo file=\"${out}\" message=\"one ${v}\"/><property name=\"result\" value=\"one ${v}\"/></target>\n"
        + "<target name=\"two\"><echo file=\"${out}\" message=\"two ${v}\"/><property name=\"result\" value=\"two ${v}\"/></target>\n"
        + "</project>\n").getBytes(StandardCharsets.UTF_8));
    return build.toFile();
  }

  private Properties props(String pOut, String pValue) {
    Properties props = new Properties();
    props.put("out", mDir.resolve(pOut).toString());
    props.put("v", pValue);
    return props;
  }

  private String read(String pOut) throws Exception {
    // trim drops any trailing whitespace in the echoed file before comparing.
    return new String(Files.readAllBytes(mDir.resolve(pOut)), StandardCharsets.UTF_8).trim();
  }

  private static AntTask task() {
    // Empty implementations of AntTask's abstract methods; only the executeAntTarget methods are
    // exercised.
    return new AntTask() {
      public void execute(IProgressMonitor pMonitor) { }
      public boolean canExecute() { return true; }
      public void undo(IProgressMonitor pMonitor) { }
      public boolean canUndo() { return false; }
    };
  }

  @Test
  void secondCallRunsItsOwnTargetAndProperties() throws Exception {
    File build = buildFile();
    AntTask task = task();
    task.setAntFile(build);
    task.executeAntTarget("one", props("a.txt", "1"));
    task.executeAntTarget("two", props("b.txt", "2"));
    assertEquals("one 1", read("a.txt"));
    assertEquals("two 2", read("b.txt"));

    AntTask withFile = task();
    withFile.executeAntTarget("one", props("c.txt", "3"), build);
    withFile.executeAntTarget("two", props("d.txt", "4"), build);
    // Only the second output is checked here; the first call's output is not read.
    assertEquals("two 4", read("d.txt"));
  }

  @Test
  void secondCallWithOutputRunsItsOwnTargetAndProperties() throws Exception {
    File build = buildFile();
    AntTask task = task();
    task.setAntFile(build);
    assertEquals("one 1", task.executeAntTargetwithOutput("one", props("a.txt", "1"), "result"));
    assertEquals("two 2", task.executeAntTargetwithOutput("two", props("b.txt", "2"), "result"));

    AntTask withFile = task();
    // The result property's value after the target ran is what executeAntTargetwithOutput returns.
    assertEquals("one 3", withFile.executeAntTargetwithOutput("one", props("c.txt", "3"), "result", build));
    assertEquals("two 4", withFile.executeAntTargetwithOutput("two", props("d.txt", "4"), "result", build));
  }
}
