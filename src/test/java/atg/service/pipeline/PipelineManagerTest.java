/*
 * Resolves the test PipelineManager once and runs its chains with different parameters, capturing
 * System.out around each run because the test processors print which of them ran. ran turns that
 * output into the list of processor numbers, and run also hands back the PipelineResult through a
 * one-element array. Assertions compare the order of processors and the result's error keys, or
 * the RunProcessException thrown.
 */
package atg.service.pipeline;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import atg.nucleus.Nucleus;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Runs the test chains of src/main/config/atg/commerce/devtest/testPipeline.xml
 * through the PipelineManager component that Nucleus creates from
 * src/main/config, with the test processors of atg.commerce.devtest.pipeline.
 * The processors print which of them ran; the order is read from that output.
 */
public class PipelineManagerTest
{
  static PipelineManager sManager;

  @BeforeAll
  static void startNucleus() {
    // A Nucleus already running in this JVM is reused, since another test class may have started
    // it; only otherwise is one started here.
    Nucleus nucleus = Nucleus.getGlobalNucleus();
    if (nucleus == null)
      nucleus = Nucleus.startNucleus(new String[] { "-configPath", "src/main/config" });
    sManager = (PipelineManager) nucleus.resolveName("/atg/commerce/devtest/TestPipelineManager");
  }

  /** Runs a chain and returns the numbers of the test processors that ran, in order. */
  static List<String> run(String pChain, Object pParam, PipelineResult[] pResult) throws RunProcessException {
    // System.out is swapped for a buffer and restored in the finally even when runProcess throws.
    // The result goes into pResult[0], the caller's one-element array, because the return value is
    // the list of processors.
    PrintStream out = System.out;
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    System.setOut(new PrintStream(bytes, true));
    try {
      pResult[0] = sManager.runProcess(pChain, pParam);
    }
    finally {
      System.setOut(out);
    }
    return ran(bytes.toString());
  }

  static List<String> ran(String pOutput) {
    List<String> ran = new ArrayList<String>();
    // Group 1 catches a single-digit processor number; the exception processor prints no number
    // and is recorded as "exception".
    Matcher m = Pattern.compile("Test Processor (\\d)|Inside (TestPipelineProcessorWithException)").matcher(pOutput);
    while (m.find())
      ran.add(m.group(1) != null ? m.group(1) : "exception");
    return ran;
  }

  @Test
  void chainFollowsReturnCodesInOrder() throws Exception {
    PipelineResult[] r = new PipelineResult[1];

    // The parameter decides the path: "hello", "ab", "abc" and null each take a different branch
    // through the chain.
    assertEquals(List.of("1", "2", "3"), run("testChain", "hello", r));
    assertArrayEquals(new Object[] { "Error3" }, r[0].getErrorKeys());

    assertEquals(List.of("1", "2", "5"), run("testChain", "ab", r));
    assertFalse(r[0].hasErrors());

    // a code without a transition (TestProcessor2 returns 3) ends the chain
    assertEquals(List.of("1", "2"), run("testChain", "abc", r));

    // With a null parameter the chain jumps from 1 to 4, and both error keys come back in the
    // order shown.
    assertEquals(List.of("1", "4"), run("testChain", null, r));
    assertArrayEquals(new Object[] { "Error1", "Error4" }, r[0].getErrorKeys());
  }

  @Test
  void chainStopsOnProcessorException() {
    // The exception escapes runProcess, so output is captured here directly rather than through
    // run, and restored in the finally.
    PrintStream out = System.out;
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    System.setOut(new PrintStream(bytes, true));
    RunProcessException e;
    try {
      e = assertThrows(RunProcessException.class, () -> sManager.runProcess("exceptionChain", "x"));
    }
    finally {
      System.setOut(out);
    }
    // Processor 5 runs before the failing processor, and nothing after it prints.
    assertEquals(List.of("5", "exception"), ran(bytes.toString()));
    assertTrue(e.getSourceException().getMessage().contains("TestPipelineProcessorWithException Exception"));
    // The pipeline result travels with the exception and keeps the error recorded before the
    // failure.
    assertEquals("I just ran this processor", e.getPipelineResult().getError("Error1"));
  }

  @Test
  void unknownChainIsAnError() {
    // An unknown chain name is refused with RunProcessException.
    assertThrows(RunProcessException.class, () -> sManager.runProcess("noSuchChain", "x"));
  }
}
