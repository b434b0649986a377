/*
 * Runs inside the server's JVM, reading a recording preview command's request paths from the
 * global Nucleus.
 */
package atg.service.preview;

import atg.nucleus.Nucleus;

/**
 * Steps of PreviewCommandServletHttpTest that run inside the started server: what a recording
 * preview command ran for.
 */
public class PreviewCommandFixture
{
  /** @return the request paths the command of the given component ran for, separated by commas */
  public static String runs(String pPath) {
    // Gives an empty string when the command has not run.
    return String.join(",", ((RecordingPreviewCommandProcessor) Nucleus.getGlobalNucleus().resolveName(pPath)).getRuns());
  }
}
