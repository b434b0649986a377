/*
 * Listens for HTTP session events and, when a session ends, asks the UploadEngine component at a
 * fixed Nucleus path to remove the uploaded file stored under that session's id.
 */
package atg.web.assetmanager.transfer;

import atg.nucleus.Nucleus;
import atg.remote.assetmanager.transfer.service.UploadEngine;

import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

/**
 * A SessionListener implementation that tells the UploadEngine to remove the uploaded
 * file associated with a session when that session is destroyed.
 */
public class UploadSessionListener implements HttpSessionListener {

  /**
   * Class version string
   */
  public static String CLASS_VERSION = "$Id: //product/BCC/version/10.2/src/classes/atg/web/assetmanager/transfer/UploadSessionListener.java#2 $$Change: 768697 $";
  
  /**
   * Value representing the path to the UploadEngine instance
   */
  public static String UPLOAD_ENGINE_PATH = "/atg/remote/assetmanager/transfer/service/UploadEngine";

  /**
   * When a session is destroyed notifies the UploadEngine so that any associated
   * uploaded files can be removed. 
   * @param pEvent
   */
  public void sessionDestroyed(HttpSessionEvent pEvent) {
    // The session id is the key the UploadEngine uses for the uploaded file.
    String sessionId = pEvent.getSession().getId();
    
    // Resolve the service
    UploadEngine uploadEngine = (UploadEngine) Nucleus.getGlobalNucleus().resolveName(UPLOAD_ENGINE_PATH);
    // The engine is looked up again on every session end, through the global Nucleus.
    uploadEngine.removeUploadedFile(sessionId);
  }

  /**
   * Nothing is uploaded at creation, so there is nothing to do.
   */
  public void sessionCreated(HttpSessionEvent pEvent) {}
}
