/*
 * Writes two shell scripts into an application folder under a temporary directory, points the
 * eac.scriptsDir system property at that directory, and runs both through one ScriptRunner aimed
 * at localhost:8888. The test then checks the state that exec returns and the exception that
 * externalExec raises.
 */
package atg.endeca.eacclient;

import static org.junit.jupiter.api.Assertions.*;

import atg.repository.search.indexing.IndexingException;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A script started through the application controller client is waited for: a script that exits
 * normally ends NotRunning, a failing one makes externalExec throw with the failure message.
 */
public class ScriptRunnerTest {

  @Test
  void runsScriptsToTheirEnd(@TempDir Path pDir) throws Exception {
    Path app = Files.createDirectories(pDir.resolve("Shop"));
    // Both scripts sit under a folder named after the application "Shop", and each file name is
    // the script name passed to exec and externalExec.
    File ok = Files.writeString(app.resolve("BaselineUpdate"), "#!/bin/sh\nsleep 1\nexit 0\n").toFile();
    // This script exits with code 3, which the last assertion expects to find as "status 3" in the
    // exception message.
    File bad = Files.writeString(app.resolve("PartialUpdate"), "#!/bin/sh\nexit 3\n").toFile();
    assertTrue(ok.setExecutable(true) && bad.setExecutable(true));
    // The runner has to resolve a script as <this directory>/<application>/<script name>, which is
    // the layout built above.
    System.setProperty("eac.scriptsDir", pDir.toString());

    ScriptRunner runner = new ScriptRunner();
    runner.setEACHost("localhost");
    runner.setEACPort(8888);
    runner.setSleepTime(100);
    // String.valueOf turns whatever status object exec returns into text, and a null status
    // becomes "null".
    assertEquals("NotRunning", String.valueOf(runner.exec("Shop", "BaselineUpdate")));
    IndexingException e = assertThrows(IndexingException.class, () -> runner.externalExec("Shop", "PartialUpdate"));
    assertTrue(e.getMessage().contains("status 3"), e.getMessage());
  }
}
