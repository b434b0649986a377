/*
 * Handles a file-upload request by reading three request parameters and passing them, with the
 * request, to an AssetEditorService component. The component's path comes from the servlet init
 * parameter PARAM_ASSETEDITOR_SERVICE_PATH. An empty response body means success, and any
 * exception from the service propagates to the container.
 */
package atg.web.assetmanager.editor;

import atg.remote.assetmanager.editor.service.AssetEditorService;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.servlet.DynamoServlet;

import java.io.IOException;

import javax.servlet.ServletException;

public class UploadFileServlet extends DynamoServlet {

  /**
   * Class version string
   */
  public static String CLASS_VERSION = "$Id: //product/BCC/version/10.2/src/classes/atg/web/assetmanager/editor/UploadFileServlet.java#2 $$Change: 768697 $";

  /**
   * Parameter name that holds path of the assetEditorService.
   */
  public static final String PARAM_ASSETEDITOR_SERVICE_PATH = "PARAM_ASSETEDITOR_SERVICE_PATH";
  
  /**
   * Parameter name to contain the propertyName
   */
  public static final String PARAM_PROPERTY_NAME = "propertyName";
  
  /**
   * Parameter name to contain the uploadSessionId
   */
  public static final String PARAM_UPLOAD_SESSION_ID = "uploadSessionId";

  /**
   * Parameter name to contain the viewUID
   */
  public static final String PARAM_VIEW_UID = "viewUID";
  
  /**
   * The service method of the UploadFileServlet. Passes the uploaded file
   * to the AssetEditorService for processing.
   *  
   * @param pRequest Request
   * @param pResponse Response
   * @throws ServletException when something bad occurs
   * @throws IOException when something bad occurs
   */
  public void service(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse) throws ServletException, IOException {
    // Fetch the name of the AssetEditorService.
    String path = getServletConfig().getInitParameter( PARAM_ASSETEDITOR_SERVICE_PATH );
    
    // Each value is cast to String, and a missing parameter is passed on as null.
    String viewUID = (String) pRequest.getObjectParameter(PARAM_VIEW_UID);
    String propertyName = (String) pRequest.getObjectParameter(PARAM_PROPERTY_NAME);
    String sessionId = (String) pRequest.getObjectParameter(PARAM_UPLOAD_SESSION_ID);

    // Fetch the service
    AssetEditorService assetEditorService = (AssetEditorService) pRequest.resolveName( path );

    // The resolved component is not checked before use, so an unresolvable path fails here with an
    // exception.
    assetEditorService.performFileUpload(pRequest, viewUID, sessionId, propertyName);

    // Send empty response back to client to indicate success
    pResponse.getWriter().println("");
    // Runs only if the upload returned normally; the body is just a line terminator.
    pResponse.getWriter().flush();
  }
}
