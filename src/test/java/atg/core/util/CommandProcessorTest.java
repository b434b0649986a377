/*
 * Runs cat as a child process, writes a large input to it, collects its output and expects exit
 * status 0 within ten seconds.
 */
package atg.core.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import java.time.Duration;

import org.junit.jupiter.api.Test;

/**
 * A child process gets its input and gives back its output.
 */
class CommandProcessorTest {

  @Test
  void echoesInputLargerThanThePipe() throws Exception {
    // 1 << 20 gives 1,048,576 characters, far more than a common pipe buffer holds.
    String input = "x".repeat(1 << 20);
    CommandProcessor cmd = new CommandProcessor(new String[] { "cat" }, null);
    assertTimeoutPreemptively(Duration.ofSeconds(10), () -> {
      cmd.execAndReadStreams(input, new StringBuffer(), null, null);
      assertEquals(0, cmd.getProcess().waitFor());
    });
  }
}
