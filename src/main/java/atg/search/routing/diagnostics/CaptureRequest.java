/*
 * Carries the capture type and the index and storage file paths; Capturer.capture reads only the
 * two path lists.
 */
package atg.search.routing.diagnostics;

import java.io.Serializable;
import java.util.List;

/**
 * What a diagnostics capture is to collect, and for which kind of caller.
 */
public class CaptureRequest implements Serializable {

  /** Where the capture runs. */
  public enum Type { RoutingInstance, StandaloneLauncher }

  /**
   * Defaults to RoutingInstance when no type is set.
   */
  private Type mCaptureType = Type.RoutingInstance;
  private List<String> mIndexFilesToGet;
  /**
   * Like the index list, each path here is opened as a File on the capturing machine, and a path
   * that cannot be read becomes a warning in the response.
   */
  private List<String> mStorageFilesToGet;

  public Type getCaptureType() {
    return mCaptureType;
  }

  public void setCaptureType(Type pCaptureType) {
    mCaptureType = pCaptureType;
  }

  /** @return paths of index files to copy into the response, or null for none */
  public List<String> getIndexFilesToGet() {
    return mIndexFilesToGet;
  }

  public void setIndexFilesToGet(List<String> pIndexFilesToGet) {
    mIndexFilesToGet = pIndexFilesToGet;
  }

  /** @return paths of storage files to copy into the response, or null for none */
  public List<String> getStorageFilesToGet() {
    return mStorageFilesToGet;
  }

  public void setStorageFilesToGet(List<String> pStorageFilesToGet) {
    mStorageFilesToGet = pStorageFilesToGet;
  }
}
