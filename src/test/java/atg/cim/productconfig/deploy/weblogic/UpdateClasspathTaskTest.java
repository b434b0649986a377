/*
 * Writes a start script, runs updateClasspathInsertBeforeEntry with the cd line as anchor, and
 * compares the rewritten lines.
 */
package atg.cim.productconfig.deploy.weblogic;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The classpath entry and its comment are placed directly above the anchor line.
 */
class UpdateClasspathTaskTest {

  @TempDir
  Path mDir;

  /**
   * Each call overwrites the same script in the test's temp directory with the given lines and
   * returns the file as it reads after the update.
   */
  private List<String> update(String... pLines) throws Exception {
    Path script = mDir.resolve("startNodeManager.sh");
    Files.write(script, Arrays.asList(pLines));
    UpdateClasspathTask task = new UpdateClasspathTask();
    task.setClassPathAdditions("/x/a.jar");
    task.setComment("# CIM classpath");
    task.updateClasspathInsertBeforeEntry(script.toString(), "cd \"${NODEMGR_HOME}\"", false);
    return Files.readAllLines(script);
  }

  @Test
  void entryBelowAnchorAndCommentAboveMoveToTheAnchor() throws Exception {
    // Example: the comment near the top and the CLASSPATH line below the anchor are both removed
    // from where they were; /x/a.jar is appended to the existing /y/b.jar entry, and comment,
    // entry and a blank line are placed just above the cd line.
    assertEquals(Arrays.asList("#!/bin/sh", "echo start", "# CIM classpath", "CLASSPATH=${CLASSPATH}:/y/b.jar:/x/a.jar", "",
        "cd \"${NODEMGR_HOME}\"", "echo end"),
        update("#!/bin/sh", "# CIM classpath", "echo start", "cd \"${NODEMGR_HOME}\"", "CLASSPATH=${CLASSPATH}:/y/b.jar", "echo end"));
    // the comment directly above the anchor
    assertEquals(Arrays.asList("#!/bin/sh", "# CIM classpath", "CLASSPATH=${CLASSPATH}:/y/b.jar:/x/a.jar", "",
        "cd \"${NODEMGR_HOME}\"", "echo end"),
        update("#!/bin/sh", "# CIM classpath", "cd \"${NODEMGR_HOME}\"", "CLASSPATH=${CLASSPATH}:/y/b.jar", "echo end"));
  }
}
