package atg.userprofiling.preview;

/**
 * <p/>
 * The {@code PreviewEventListener} observer interface to listen for preview events.
 * <p/>
 * To listen for preview events, simply implement this interface and register to the application {@link
 * atg.userprofiling.preview.PreviewEventSource preview event source}.
 */

public interface PreviewEventListener {
  /**
   * Implementations get both overloads; plain events come from local senders, while sync events
   * are replayed from messages sent by other servers.
   */
  public static String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/userprofiling/preview/PreviewEventListener.java#2 $$Change: 768647 $";

  /**
   * Here is where the action happens.  Given the preview event, start or stop preview.
   *
   * @param pEvent the event
   */
  public void preview(PreviewEvent pEvent);

  /**
   * Handles a preview sync event.
   *
   * @param pEvent the event
   */
  public void preview(PreviewSyncEvent pEvent);
}
