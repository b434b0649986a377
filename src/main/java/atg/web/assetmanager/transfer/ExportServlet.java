/*
 * Sends the output of a TransferService export to the client as a downloadable attachment. The
 * service path comes from the init parameter PARAM_TRANSFER_SERVICE_PATH, unless the request
 * supplies a "transferService" parameter. After resolving the path, the servlet checks the
 * component's type, gets the ExportResult, and copies its content type, name and buffer into the
 * response.
 */
package atg.web.assetmanager.transfer;

import atg.remote.assetmanager.transfer.model.ExportResult;
import atg.remote.assetmanager.transfer.service.TransferService;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.servlet.DynamoServlet;

import java.io.IOException;

import javax.servlet.ServletException;

public class ExportServlet extends DynamoServlet{

  /**
   * Class version string
   */
  public static String CLASS_VERSION = "$Id: //product/BCC/version/10.2/src/classes/atg/web/assetmanager/transfer/ExportServlet.java#2 $$Change: 768697 $";

  /**
   * Parameter name that holds path of the transferService.
   */
  public static final String PARAM_TRANSFER_SERVICE_PATH = "PARAM_TRANSFER_SERVICE_PATH";
  
  /**
   * Custom query string key containing the name of the TransferService 
   * instance that will perform this operation
   */
  public static final String CUSTOM_ENGINE_QUERY_STRING_KEY = "transferService";
  
  /**
   * The service method of the ExportServlet. Sends the export result of the
   * TransferService to the client as a file attachment.
   *  
   * @param pRequest Request
   * @param pResponse Response
   * @throws ServletException when something bad occurs
   * @throws IOException when something bad occurs
   */
  public void service(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse) throws ServletException, IOException {
    // Fetch the name of the TransferService.
    String path = getServletConfig().getInitParameter( PARAM_TRANSFER_SERVICE_PATH );
    
    // The configured path may create its component when resolved, but a path taken from the
    // request only finds an existing component.
    boolean create = true;
    if(pRequest.getParameter(CUSTOM_ENGINE_QUERY_STRING_KEY) != null) {
      path = pRequest.getParameter(CUSTOM_ENGINE_QUERY_STRING_KEY);
      create = false;
    }

    // Fetch the service
    Object service = pRequest.resolveName( path, create );
    // The instanceof test also fails for null, so a path that resolves to nothing gives this
    // ServletException as well.
    if (!(service instanceof TransferService)) {
      throw new ServletException("No TransferService found at the requested path");
    }
    TransferService transferService = (TransferService) service;
    ExportResult exportResult;
    
    try {
      // Any failure while building the result is wrapped in a ServletException.
      exportResult = transferService.getExportResult();
    } catch(Exception ex) {
      throw new ServletException(ex);
    }
    
    // Send the export result back to the client as an attachment
    pResponse.setContentType(exportResult.getContentType());
    // Asks the browser to save the response as a file named by the export result.
    pResponse.setHeader("Content-Disposition", "attachment; filename=" + exportResult.getName());
    
    // The whole buffer is copied to the response stream and then flushed.
    exportResult.getBuffer().writeTo(pResponse.getOutputStream());
    pResponse.getOutputStream().flush();
  }
}
