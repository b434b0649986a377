/*
 * Keeps the errors of one chain run in an insertion-ordered map under keys the caller chooses.
 * Every error method except copyInto and toString locks the instance. copyInto merges another
 * result into this one through addError, one key at a time, so keys already present take the other
 * result's errors.
 */
package atg.service.pipeline;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The PipelineResult that the PipelineManager creates for each run of a
 * chain. Errors keep the order in which they were added.
 */
public class PipelineResultImpl
  implements PipelineResult, java.io.Serializable
{
  /** The errors by key */
  Map<Object, Object> mErrors = new LinkedHashMap<Object, Object>();

  public synchronized void addError(Object pKey, Object pError) {
    // A key already present keeps its place in the order, and only its error is replaced.
    mErrors.put(pKey, pError);
  }

  public synchronized boolean hasErrors() {
    return !mErrors.isEmpty();
  }

  public synchronized Object[] getErrors() {
    return mErrors.values().toArray();
  }

  public synchronized Object[] getErrorKeys() {
    return mErrors.keySet().toArray();
  }

  public synchronized Object getError(Object pKey) {
    return mErrors.get(pKey);
  }

  public synchronized void removeError(Object pKey) {
    mErrors.remove(pKey);
  }

  public void copyInto(PipelineResult pResult) {
    if (pResult == null || pResult == this)
      return;
    Object[] keys = pResult.getErrorKeys();
    for (int i = 0; i < keys.length; i++)
      addError(keys[i], pResult.getError(keys[i]));
  }

  public String toString() {
    return "PipelineResult" + mErrors;
  }
}
