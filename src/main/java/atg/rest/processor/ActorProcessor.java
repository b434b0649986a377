/*
 * Serves REST requests for an actor by passing GET and POST requests on to the configured
 * RestActorManager, which does all the actor work. PUT and DELETE are refused: each logs the path
 * at debug level and throws a RestException carrying the response and a 400 Bad Request status.
 * The restActorManager property is declared required on the Service annotation, and it must be set
 * before any GET or POST arrives, since handleRequest uses it directly.
 */
package atg.rest.processor;

import atg.nucleus.GenericService;
import atg.nucleus.annotation.Service;
import atg.rest.Messages;
import atg.rest.RestActorManager;
import atg.rest.RestException;
import atg.rest.servlet.RestPipelineServlet;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;

import java.io.IOException;

import javax.servlet.http.HttpServletResponse;

/**
 * This servlet is responsible for processing a defined actor.
 */
@Service(requiredProperties="restActorManager")
public class ActorProcessor
  extends GenericService
  implements RestProcessor
{
  /** Class version string */
  public static String CLASS_VERSION = "$Id: //product/REST/version/10.2/base/src/classes/atg/rest/processor/ActorProcessor.java#2 $$Change: 791340 $";

  //-------------------------------------
  // member variables
  //-------------------------------------

  /** Rest actor manager */
  private RestActorManager mRestActorManager = null;

  /**
   * Getter for the restActorManager property
   * @return the restActorManager
   */
  public RestActorManager getRestActorManager()
  {
    return mRestActorManager;
  }

  /**
   * Setter for the restActorManager property
   * @param pRestActorManager new value for property
   */
  public void setRestActorManager(RestActorManager pRestActorManager)
  {
    // The manager injected here is the only collaborator that handleRequest calls, so replacing it
    // changes how every GET and POST is processed.
    mRestActorManager = pRestActorManager;
  }

  
  private RestPipelineServlet mParentServlet = null;

  
  public RestPipelineServlet getParentServlet() {
    return mParentServlet;
  }

  
  public void setParentServlet(RestPipelineServlet pParentServlet) {
    this.mParentServlet = pParentServlet;
  }


  //-------------------------------------
  // ctors
  //-------------------------------------

  /**
   * Constructor of ActorProcessor
   */
  public ActorProcessor()
  {
  }


  //-------------------------------------
  // methods - RestProcessor methods
  //-------------------------------------

  /**
   * @see atg.rest.processor.RestProcessor#doRESTGet(atg.servlet.DynamoHttpServletRequest, atg.servlet.DynamoHttpServletResponse)
   */
  public void doRESTGet(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws IOException, RestException
  {
    // GET and POST take the same path, so the actor cannot tell them apart here; any split by
    // method must happen inside the manager.
    handleRequest(pRequest, pResponse);
  }
  
  /**
   * @see atg.rest.processor.RestProcessor#doRESTPost(atg.servlet.DynamoHttpServletRequest, atg.servlet.DynamoHttpServletResponse)
   */
  public void doRESTPost(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws IOException, RestException
  {
    handleRequest(pRequest, pResponse);
  }
    
  /**
   * @see atg.rest.processor.RestProcessor#doRESTPut(atg.servlet.DynamoHttpServletRequest, atg.servlet.DynamoHttpServletResponse)
   */
  public void doRESTPut(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws IOException, RestException
  {
    // The debug check comes first so the log string is only built when debug logging is on.
    if (isLoggingDebug())
    {
        logDebug("Received PUT request for " + pRequest.getPathInfo() +
                 ". Nothing to be done by this servlet for a PUT request.");
    }

    // Throwing instead of returning hands the response and the 400 status to the RestException,
    // with the message text looked up by key through Messages.
    throw new RestException(Messages.getString("ModelProducerProcessor.PutIsNotValid"), pResponse, HttpServletResponse.SC_BAD_REQUEST);
  }

  /**
   * @see atg.rest.processor.RestProcessor#doRESTDelete(atg.servlet.DynamoHttpServletRequest, atg.servlet.DynamoHttpServletResponse)
   */
  public void doRESTDelete(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws IOException, RestException
  {
    if (isLoggingDebug())
    {
      logDebug("Received DELETE request for " + pRequest.getPathInfo() + ". Nothing to be done by this " +
               "servlet for a DELETE request.");
    }
    
    // DELETE is rejected the same way as PUT, with status 400 and a message fetched by key.
    throw new RestException(Messages.getString("ModelProducerProcessor.DeleteIsNotValid"), pResponse, HttpServletResponse.SC_BAD_REQUEST);
  }
  
  /**
   * Overriding this method in a subclass changes GET and POST handling together, because both
   * delegate here.
   */
  protected void handleRequest(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws IOException, RestException
  {
    // Any IOException or RestException from processActor reaches the caller of doRESTGet or
    // doRESTPost unchanged.
    getRestActorManager().processActor(pRequest, pResponse);
  }
}
