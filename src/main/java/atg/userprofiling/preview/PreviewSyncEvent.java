/*
 * A value passed between servers, recording the kind of change, the name of the sending server and
 * the workspace URI. Its fields are set only by the constructor here and read through getters.
 * Being Serializable, it can only be written out if the VersionManagerURI it holds is serializable
 * too.
 */
package atg.userprofiling.preview;

import atg.versionmanager.VersionManagerURI;

import java.io.Serializable;

/**
 * Tells the preview servers that versioned assets of a workspace changed: which kind of change,
 * which server sent it, and the workspace.
 */
public class PreviewSyncEvent implements Serializable
{
  /** The kinds of change. */
  public enum Type {
    PROPERTIES_CHANGED, VERSION_CHECKIN, VERSION_REVERT, VERSION_NEW_ASSET, VERSION_CHECKOUT
  }

  Type mEventType;
  String mServerName;
  VersionManagerURI mWorkspaceURI;

  public PreviewSyncEvent(Type pEventType, String pServerName, VersionManagerURI pWorkspaceURI) {
    mEventType = pEventType;
    mServerName = pServerName;
    mWorkspaceURI = pWorkspaceURI;
  }

  public Type getEventType() {
    return mEventType;
  }

  /** The name of the server that sent the event. */
  public String getServerName() {
    return mServerName;
  }

  public VersionManagerURI getWorkspaceURI() {
    return mWorkspaceURI;
  }

  /**
   * Intended for logs; null fields print as "null".
   */
  public String toString() {
    return "PreviewSyncEvent[" + mEventType + "," + mServerName + "," + mWorkspaceURI + "]";
  }
}
