package atg.rest.processor;

import atg.rest.RestException;
import atg.rest.servlet.RestPipelineServlet;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;

import java.io.IOException;

/**
 * This interface defines methods to process RESTful requests.
 */
public interface RestProcessor {
	/**
	 * CLASS_VERSION String identifies the version of this class
	 */
  public static final String CLASS_VERSION = 
    "$Id: //product/REST/version/10.2/base/src/classes/atg/rest/processor/RestProcessor.java#2 $$Change: 791340 $";
  

  /**
   * Set the Servlet object this RestProcessor is attached to. For this
   * RestProcessor handle REST requests.
   * 
   * @param pServlet The parent servlet.
   */
  public void setParentServlet(RestPipelineServlet pServlet);
  
  
  /**
   * Performs a get request on the specified object or property.
   * 
   * @param pRequest DynamoHttpServletRequest
   * @param pResponse DynamoHttpServletResponse
   * @exception IOException Thrown if there is an IO error.
   * @exception RestException Thrown if there is an error executing the REST API
   */
  public void doRESTGet(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws IOException, RestException;

  /**
   * Performs a post request on the specified object or property. 
   * 
   * @param pRequest DynamoHttpServletRequest
   * @param pResponse DynamoHttpServletResponse
   * @exception IOException Thrown if there is an IO error.
   * @exception RestException Thrown if there is an error executing the REST API
   */
  public void doRESTPost(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws IOException, RestException;

  /**
   * Performs a put request on the specified object or property.  
   * 
   * @param pRequest DynamoHttpServletRequest
   * @param pResponse DynamoHttpServletResponse
   * @exception IOException Thrown if there is an IO error.
   * @exception RestException Thrown if there is an error executing the REST API
   */
  public void doRESTPut(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws IOException, RestException;

  
  /**
   * Performs a delete request on the specified object or property
   * 
   * @param pRequest DynamoHttpServletRequest
   * @param pResponse DynamoHttpServletResponse
   * @exception IOException Thrown if there is an IO error.
   * @exception RestException Thrown if there is an error executing the REST API
   */
  public void doRESTDelete(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws IOException, RestException;

  
}
