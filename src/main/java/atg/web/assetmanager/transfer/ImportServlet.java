/*
 * Passes an uploaded import file to a TransferService component, whose path comes only from the
 * servlet init parameter PARAM_TRANSFER_SERVICE_PATH. An empty response body means success, and
 * any exception from the service or the cast propagates to the container.
 */
package atg.web.assetmanager.transfer;

import atg.remote.assetmanager.transfer.service.TransferService;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.servlet.DynamoServlet;

import java.io.IOException;

import javax.servlet.ServletException;

public class ImportServlet extends DynamoServlet {
  
	  /**
	   * Class version string
	   */
	  public static String CLASS_VERSION = "$Id: //product/BCC/version/10.2/src/classes/atg/web/assetmanager/transfer/ImportServlet.java#2 $$Change: 768697 $";

	  /**
	   * Parameter name that holds path of the transferService.
	   */
	  public static final String PARAM_TRANSFER_SERVICE_PATH = "PARAM_TRANSFER_SERVICE_PATH";
	  
	  /**
	   * The service method of the ImportServlet. Passes the uploaded file
	   * to the TransferService for processing.
	   *  
	   * @param pRequest Request
	   * @param pResponse Response
	   * @throws ServletException when something bad occurs
	   * @throws IOException when something bad occurs
	   */
	  public void service(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse) throws ServletException, IOException {
	    // Fetch the name of the TransferService.
	    String path = getServletConfig().getInitParameter( PARAM_TRANSFER_SERVICE_PATH );
	    
	    // Fetch the service
	    TransferService transferService = (TransferService) pRequest.resolveName( path );
	    // Receives the whole request, so the service itself reads the upload content.
	    transferService.performFileUpload(pRequest);

	    // Send empty response back to client to indicate success
	    pResponse.getWriter().println("");
	    // Reached only after performFileUpload returns normally.
	    pResponse.getWriter().flush();
	  }
}
