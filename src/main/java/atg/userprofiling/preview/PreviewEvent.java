package atg.userprofiling.preview;

import java.util.EventObject;

/**
 * A preview event.  This event is used to broadcast a preview start or stop to preview listeners.
 */
public class PreviewEvent extends EventObject {
  public static String CLASS_VERSION =
    "$Id: //product/DPS/version/10.2/Java/atg/userprofiling/preview/PreviewEvent.java#2 $$Change: 768647 $";

  /**
   * A type enum.  This enum is used to describe the important events types to our PreviewEventListeners
   */
  public enum Type {
    /**
     * The source's helper methods only build START and STOP events, so a PAGE_VIEW event has to be
     * constructed directly.
     */
    START, STOP, PAGE_VIEW
  }

  private PreviewContext mPreviewContext;

  public void setPreviewContext(PreviewContext pPreviewContext) {
    mPreviewContext = pPreviewContext;
  }

  public PreviewContext getPreviewContext() {
    return mPreviewContext;
  }

  private Type mType;

  public void setType(Type pType) {
    mType = pType;
  }

  public Type getType() {
    return mType;
  }


  /**
   * Not set by the constructor; stays null unless setWorkspaceId is called.
   */
  private String mWorkspaceId;

  public void setWorkspaceId(String pWorkspaceId) {
    mWorkspaceId = pWorkspaceId;
  }

  public String getWorkspaceId() {
    return mWorkspaceId;
  }

  public PreviewEvent(Object pEventSource, Type pEventType, PreviewContext pPreviewContext) {
    super(pEventSource);
    mType = pEventType;
    mPreviewContext = pPreviewContext;
  }


  /**
   * Compares only the {@link Type event type} to determine if the events are similar.
   */
  public boolean equals(Object pObject) {
    // Source, context and workspace id are ignored, so any two events of the same type are equal.
    if (pObject == this) {
      return true;
    }

    if (!(pObject instanceof PreviewEvent)) {
      return false;
    }

    PreviewEvent other = (PreviewEvent) pObject;
    Type otherType = other.getType();

    // An event with a null type equals only itself.
    return (mType != null && mType.equals(otherType));
  }
}
