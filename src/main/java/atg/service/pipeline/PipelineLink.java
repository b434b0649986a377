/*
 * Plain holder whose processor names and transitions are filled directly by PipelineManager
 * through package access; it has no setters.
 */
package atg.service.pipeline;

import java.util.HashMap;
import java.util.Map;

/**
 * A link of a pipeline chain: the processor it runs (a Nucleus path or a
 * class name) and the next link for each return code.
 */
public class PipelineLink
{
  String mName;
  String mProcessorPath;
  String mProcessorClass;
  /**
   * Keyed by return code; each code maps to at most one link name, and a code absent from the map
   * ends the chain.
   */
  Map<Integer, String> mTransitions = new HashMap<Integer, String>();

  public PipelineLink(String pName) {
    mName = pName;
  }

  public String getName() {
    return mName;
  }

  /** The Nucleus path of the processor, or null */
  public String getProcessorPath() {
    return mProcessorPath;
  }

  /** The class name of the processor, or null */
  public String getProcessorClass() {
    return mProcessorClass;
  }

  /** The name of the link that follows return code pCode, or null */
  public String getTransition(int pCode) {
    return mTransitions.get(Integer.valueOf(pCode));
  }
}
