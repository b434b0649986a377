/*
 * Records a CIM session into a batch file, then replays it in a new CIM home and checks that the
 * recorded task ran there again. The recording run selects Tomcat and runs the sample wizard under
 * menu C, which stores a lookup value. It then saves the session from menu B, either encrypted
 * behind a password or as a plain properties file. Replays run on a separate folder with only the
 * batch password, or nothing, on input, and CimProcess.lookup reads the value back.
 */
package atg.cim;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Menu B with -Dcim.record=true: the session is saved as an encrypted batch file, which
 * -Dcim.batch=true replays after asking for its password.
 */
class BatchRecordReplayTest {

  @TempDir
  Path mDir;

  @Test
  void recordsEncryptedBatchFileAndReplaysIt() throws Exception {
    CimProcess cim = new CimProcess(mDir);
    Path tomcat = CimProcess.tomcatStandIn(mDir, "9.0.1.0");
    Path batch = mDir.resolve("session.cim");
    // The wizard answer under C is the value a replay has to restore; under B the batch password
    // is typed twice before the file path.
    CimProcess.Result recorded = cim.run(CimProcess.SET_PASSWORD + "P\n3\nD\nA\n4\n" + tomcat + "\n"
        + "C\nS\nRecorded\nS\nM\n"
        + "B\nbatchpw\nbatchpw\nC\n" + batch + "\nS\nQ\n", "-Dcim.record=true");
    assertEquals(0, recorded.mExitCode, recorded.toString());
    byte[] bytes = Files.readAllBytes(batch);
    // The header literal has 22 ASCII characters, so decoding exactly the first 22 bytes must give
    // it back when the file starts with it.
    assertTrue(new String(bytes, 0, 22, StandardCharsets.UTF_8).equals("---ENCRYPTED_BY_CIM---"), recorded.toString());

    // three wrong passwords end the replay with a failure
    CimProcess.Result refused = new CimProcess(mDir.resolve("refused")).run("a\nb\nc\n", false, "-Dcim.batch=true",
        "-Dcim.batch.inputFileName=" + batch);
    // Input stays open here, so CIM cannot end by reaching end of input; exit code 1 can only come
    // from its own refusal after three wrong passwords.
    assertEquals(1, refused.mExitCode, refused.toString());

    // replay on a new home: a wrong password is refused, the right one runs the recorded tasks
    CimProcess replayHome = new CimProcess(mDir.resolve("replay"));
    // The replay folder has its own empty lookup store, so any value found there afterwards must
    // come from the batch file.
    CimProcess.Result replayed = replayHome.run("wrong\nbatchpw\n", false, "-Dcim.batch=true",
        "-Dcim.batch.inputFileName=" + batch);
    assertEquals(0, replayed.mExitCode, replayed.toString());
    assertTrue(replayed.mOutput.contains("The password is not correct"), replayed.toString());
    assertTrue(replayed.mOutput.contains("Finish: atg.cim.worker.common.LookupPersisterTask"), replayed.toString());
    assertEquals("Recorded", replayHome.lookup("sample.greeting"));
  }

  @Test
  void recordsPropertiesBatchFileWithoutEncryptionAndReplaysIt() throws Exception {
    CimProcess cim = new CimProcess(mDir);
    Path tomcat = CimProcess.tomcatStandIn(mDir, "9.0.1.0");
    Path batch = mDir.resolve("session.properties");
    // format 2 = properties file
    CimProcess.Result recorded = cim.run(CimProcess.SET_PASSWORD + "P\n3\nD\nA\n4\n" + tomcat + "\n"
        + "C\nS\nPlain\nS\nM\n"
        + "B\n2\nC\n" + batch + "\nS\nQ\n", "-Dcim.record=true", "-Dcim.encryption=false");
    assertEquals(0, recorded.mExitCode, recorded.toString());
    String text = new String(Files.readAllBytes(batch), StandardCharsets.UTF_8);
    // The recorded value is written in plain text, under a key made of the task's class name and
    // ".value".
    assertTrue(text.contains("atg.cim.worker.common.LookupPersisterTask.value=Plain"), text);

    CimProcess replayHome = new CimProcess(mDir.resolve("replay"));
    // Nothing is typed: a properties batch replays without asking for a password and still ends
    // with exit code 0.
    CimProcess.Result replayed = replayHome.run("", false, "-Dcim.batch=true", "-Dcim.batch.inputFileName=" + batch);
    assertEquals(0, replayed.mExitCode, replayed.toString());
    assertEquals("Plain", replayHome.lookup("sample.greeting"));
  }
}
