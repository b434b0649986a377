/*
 * Records, as a Nucleus service, the request URI of every preview command it processes, so a test
 * can later check which requests ran it.
 */
package atg.service.preview;

import atg.nucleus.GenericService;
import atg.servlet.DynamoHttpServletRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * A preview command of the test layer: it records the path of each request it ran for.
 */
public class RecordingPreviewCommandProcessor extends GenericService implements PreviewCommandProcessor
{
  List<String> mRuns = new ArrayList<String>();

  /**
   * Returns a copy made under the lock, so a caller can iterate it while other requests keep
   * adding runs.
   */
  public synchronized List<String> getRuns() { return new ArrayList<String>(mRuns); }

  public synchronized void processPreviewCommand(DynamoHttpServletRequest pRequest) {
    mRuns.add(pRequest.getRequestURI());
  }
}
