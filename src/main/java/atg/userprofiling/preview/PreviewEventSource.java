package atg.userprofiling.preview;

import atg.dms.patchbay.MessageSink;
import atg.nucleus.GenericService;
import atg.service.ServerName;
import atg.versionmanager.DevelopmentLine;
import atg.versionmanager.VersionManager;
import atg.versionmanager.VersionManagerURI;
import atg.versionmanager.WorkingContext;
import atg.versionmanager.exceptions.VersionException;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.ObjectMessage;

/**
 * A source for preview events.  This event source is used to send preview events to multiple registered listeners.
 */

public class PreviewEventSource extends GenericService implements MessageSink {
  public static String CLASS_VERSION =
    "$Id: //product/DPS/version/10.2/Java/atg/userprofiling/preview/PreviewEventSource.java#2 $$Change: 768647 $";

  /**
   * Listeners are called in array order; a null or empty array turns every send into a no-op.
   */
  private PreviewEventListener[] mPreviewEventListeners;

  public void setPreviewEventListeners(PreviewEventListener[] pPreviewEventListeners) {
    mPreviewEventListeners = pPreviewEventListeners;
  }

  public PreviewEventListener[] getPreviewEventListeners() {
    return mPreviewEventListeners;
  }

  private ServerName mServerName;

  /**
   * The server name service. This is used to ignore sync events sent from this server.
   */
  public void setServerName(ServerName pServerName) {
    mServerName = pServerName;
  }

  /**
   * The server name service. This is used to ignore sync events sent from this server.
   */
  public ServerName getServerName() {
    return mServerName;
  }

  private VersionManager mVersionManager;

  public void setVersionManager(VersionManager pVersionManager) {
    mVersionManager = pVersionManager;
  }

  public VersionManager getVersionManager() {
    return mVersionManager;
  }

  /**
   * Sends a start preview event to listening components.  If there are no listening components {@code sendPreviewEvent}
   * will return without sending the preview event subsequently.
   *
   * @param pPreviewContext the preview context
   * @see #sendPreviewEvent(atg.userprofiling.preview.PreviewEvent)
   */
  public void sendStartPreviewEvent(PreviewContext pPreviewContext) {
    sendPreviewEvent(new PreviewEvent(this, PreviewEvent.Type.START, pPreviewContext));
  }

  /**
   * Sends a stop preview event to listening components.  If there are no listening components {@code sendPreviewEvent} will
   * return without sending the preview event subsequently.
   *
   * @param pPreviewContext the preview context
   *
   * @see #sendPreviewEvent(atg.userprofiling.preview.PreviewEvent)
   */
  public void sendStopPreviewEvent(PreviewContext pPreviewContext) {
    sendPreviewEvent(new PreviewEvent(this, PreviewEvent.Type.STOP, pPreviewContext));
  }

  //----------------------------------------
  /**
   * Sends a preview event to all registered listeners.
   */
  public synchronized void sendPreviewEvent(PreviewEvent pEvent) {
    // Both send methods lock this source, so events go out one at a time and a slow listener holds
    // up every other sender.
    if (pEvent == null || mPreviewEventListeners == null || mPreviewEventListeners.length == 0) {
      return;
    }

    for (PreviewEventListener listener : mPreviewEventListeners) {
      // An exception from a listener propagates to the sender and the remaining listeners are
      // skipped.
      listener.preview(pEvent);
    }
  }

  /**
   * Sends a preview sync event
   *
   */
  protected synchronized void sendPreviewEvent(PreviewSyncEvent pEvent) {
    if (pEvent == null || mPreviewEventListeners == null || mPreviewEventListeners.length == 0) {
      return;
    }

    for (PreviewEventListener listener : mPreviewEventListeners) {
      listener.preview(pEvent);
    }
  }

  /**
   * Receive JMS message.
   *
   * Check the event, find its workspace and reproduce on this server
   *
   * @param pPortName the port name that receives message.
   * @param pMessage the message.
   */
  @Override
  public void receiveMessage(String pPortName, Message pMessage) {
    // Only the "PreviewStartEvents" port is handled; messages on any other port, or with a null
    // port name, are ignored.
    if (pPortName != null && pPortName.equals("PreviewStartEvents")) {
      try {

        // Non-object messages and payloads other than PreviewSyncEvent are dropped silently,
        // without logging.
        if (!(pMessage instanceof ObjectMessage)) {
          return;
        }
        ObjectMessage message = (ObjectMessage) pMessage;

        Object payload = message.getObject();
        if (!(payload instanceof PreviewSyncEvent)) {
          return;
        }
        //got PreviewSyncEvent

        PreviewSyncEvent event = (PreviewSyncEvent) payload;

        // ignore events sent from this server
        String eventServerName = event.getServerName();
        // A null sender name never matches, so such an event is replayed here.
        if (mServerName.getServerName().equals(eventServerName)) {
          return;
        }

        // replay the event within the event's workspace
        VersionManagerURI devLineURI = event.getWorkspaceURI();
        // With no workspace URI or version manager, or an unknown line, the event is dropped
        // rather than delivered outside a workspace.
        if (devLineURI != null && getVersionManager() != null) {
          DevelopmentLine devLine = getVersionManager().getLine(devLineURI);
          if (devLine == null) {
            return;
          }

          // The line is pushed before delivery and popped in finally, so listeners run inside the
          // event's workspace and this thread's working context is restored even if a listener
          // throws.
          WorkingContext.pushDevelopmentLine(devLine);
          try {
            sendPreviewEvent(event);
          } finally {
            WorkingContext.popDevelopmentLine();
          }
        }
      } catch (JMSException e) {
        // Messaging and version errors are logged here instead of being thrown back to the message
        // sender.
        logError(e);
      } catch (VersionException e) {
        logError(e);
      }
    }
  }
}
