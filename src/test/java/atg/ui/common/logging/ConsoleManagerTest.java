/*
 * Checks that ConsoleManager.init replaces System.err with its own stream and that shutdown puts
 * the saved stream back. It then checks that the file logger from DevApp writes an error entry to
 * data/acc.log as tab-separated fields. The entry starts with "Error", followed by the source name
 * and the message.
 */
package atg.ui.common.logging;

import static org.junit.jupiter.api.Assertions.*;

import atg.ui.common.DevApp;

import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.jupiter.api.Test;

/**
 * The tools' console: error output is captured (with -Dnoconsole no dialog shows it) and given
 * back on shutdown; errors reported to the user go to the tools' log, data/acc.log.
 */
class ConsoleManagerTest {

  @Test
  void errorOutputIsCapturedAndReportedErrorsAreLogged() throws Exception {
    PrintStream err = System.err;
    // setProperty returns the previous value, so the finally block clears the property only when
    // it was unset before the test.
    String noconsole = System.setProperty("noconsole", "true");
    ConsoleManager console = new ConsoleManager();
    try {
      console.init();
      assertNotSame(err, System.err);
      System.err.println("captured, not shown");
    }
    finally {
      console.shutdown();
      if (noconsole == null)
        System.clearProperty("noconsole");
    }
    // An identity check: shutdown must restore the very stream that was saved before init, not
    // just an equal one.
    assertSame(err, System.err);

    // The log file sits under data in the working directory, so the folder is created before the
    // logger is fetched.
    Files.createDirectories(Paths.get("data"));
    ACCFileLogger log = DevApp.getFileLogger();
    log.addErrorEntry("Error Output", "Task left out of the hub");
    // The logger is closed before the file is read back, so the read sees the entry just written.
    log.close();
    String logged = new String(Files.readAllBytes(Paths.get("data/acc.log")), "UTF-8");
    assertTrue(logged.startsWith("Error\t"), logged);
    assertTrue(logged.contains("Error Output\tTask left out of the hub"), logged);
  }
}
