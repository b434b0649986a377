/*
 * Collects messages and file contents in insertion order; Capturer fills one per machine and
 * doMegaCapture merges them.
 */
package atg.search.routing.diagnostics;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The diagnostics captured on one or more machines: the files read, keyed by
 * "host:port/path", and the messages about what could not be read.
 */
public class CaptureResponse implements Serializable {

  private final List<CaptureMessage> mMessages = new ArrayList<CaptureMessage>();
  /**
   * LinkedHashMap keeps files in the order added; adding a name again replaces its content but
   * keeps its position.
   */
  private final Map<String, byte[]> mFiles = new LinkedHashMap<String, byte[]>();

  public void addMessage(CaptureMessage pMessage) {
    mMessages.add(pMessage);
  }

  public List<CaptureMessage> getMessages() {
    // Returns the live list, not a copy.
    return mMessages;
  }

  public void addFile(String pName, byte[] pContent) {
    mFiles.put(pName, pContent);
  }

  /** @return captured file contents by name */
  public Map<String, byte[]> getFiles() {
    return mFiles;
  }
}
