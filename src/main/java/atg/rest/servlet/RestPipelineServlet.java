/*
 * Runs as a pipeline servlet that, when the request's _SERVLET_PATH attribute begins with the
 * required prefix (or no prefix is set), dispatches the request by HTTP method to the configured
 * RestProcessor and then passes it on down the pipeline. service wraps this work in a
 * performance-monitor operation and, when ensureTransaction is on, in a transaction begun with the
 * configured TransactionManager, with overridable hooks before and after the transaction is
 * created and committed. Expected failures become HTTP error responses and set the CANCELLED
 * request attribute; any later pipeline servlet may set the same attribute, and either way the
 * transaction is rolled back at the end. The effective method can be replaced by the
 * atg-rest-http-method parameter, and a POST can be served as a GET through the atg-rest-view
 * control parameter.
 */
package atg.rest.servlet;

import atg.core.util.StringUtils;
import atg.dtm.TransactionDemarcation;
import atg.dtm.TransactionDemarcationException;
import atg.nucleus.ServiceException;
import atg.rest.Messages;
import atg.rest.RestException;
import atg.rest.RestRuntimeException;
import atg.rest.processor.RestProcessor;
import atg.rest.util.ParameterContext;
import atg.service.perfmonitor.PerformanceMonitor;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.servlet.pipeline.PipelineableServletImpl;

import java.io.IOException;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;
import javax.transaction.Status;
import javax.transaction.SystemException;
import javax.transaction.TransactionManager;

//-------------------------------------------------------------------------------------------------
/**
 * The RestPipelineServlet is the web service end-point invoked by generated web service client
 * applications and browser clients.
 */
public class RestPipelineServlet extends PipelineableServletImpl {
  
  public static String CLASS_VERSION = "$Id: //product/REST/version/10.2/base/src/classes/atg/rest/servlet/RestPipelineServlet.java#2 $$Change: 791340 $";
  
  /**
   * Servlet path to use when requesting repository data
   */
  public static final String REPOSITORY_SERVLET_PATH = "/repository";
  
  /**
   * Servlet path to use when requesting data on exposed beans
   */
  public static final String BEAN_SERVLET_PATH = "/bean";
  
  /**
   * The context root for the REST servlets
   */
  public static final String REST_CONTEXT_ROOT = "/rest";
  
  /**
   * The request attribute key for the parsed URI.
   */
  public static final String PARSED_URI = "_PARSED_URI";
  
  /**
   * The request attribute key for the servlet path for a given request
   */
  public static final String SERVLET_PATH = "_SERVLET_PATH";
  
  /**
   * The request attribute key for the path info component for a given request
   */
  public static final String PATH_INFO = "_PATH_INFO";
  
  /**
   * The request attribute key set when a servlet of the pipeline sent an error, so that the
   * transaction an earlier servlet ensured is rolled back
   */
  public static final String CANCELLED = "_CANCELLED";
  
  //-------------------------------------------------------------------------------------------------
  private RestProcessor mRestProcessor = null;
  
  /**
   * Handles every matched request; serviceRESTRequest throws ServletException when this is null.
   */
  public RestProcessor getRestProcessor() {
    return mRestProcessor;
  }

  /**
   * Should be set before the service starts, because doStartService links the processor back to
   * this servlet only at start.
   */
  public void setRestProcessor(RestProcessor pRestProcessor) {
    mRestProcessor = pRestProcessor;
  }
  
  //-------------------------------------------------------------------------------------------------
  private String mRequiredServletPrefix = null;
  
  /**
   * @return the required servlet prefix pattern
   */
  public String getRequiredServletPrefix() {
    // A null prefix makes service skip isMatch and match every request; a blank prefix also
    // matches, inside isMatch.
    return mRequiredServletPrefix;
  }

  /**
   * Set the required servlet prefix pattern
   * @param pRequiredServletPrefix
   */
  public void setRequiredServletPrefix(String pRequiredServletPrefix) {
    // Compared case-insensitively with the start of the _SERVLET_PATH request attribute, not with
    // the container's own servlet path.
    mRequiredServletPrefix = pRequiredServletPrefix;
  }
  
  //-------------------------------------------------------------------------------------------------
  private TransactionManager mTransactionManager = null;

  /**
   * @return The transaction manager used for demarcated transactions.
   */
  public TransactionManager getTransactionManager() {
    // Used both to begin the demarcated transaction and to read its status in
    // isTransactionMarkedAsRollback; when null, that status check always reports false.
    return mTransactionManager;
  }

  /**
   * @param pTransactionManager The transaction manager to use for demarcating transactions.
   */
  public void setTransactionManager(TransactionManager pTransactionManager) {
    mTransactionManager = pTransactionManager;
  }
  
  //-------------------------------------------------------------------------------------------------
  private boolean mEnsureTransaction = false;
  
  /**
   * Set whether the servlet should create and maintain its own transaction.
   * @param pEnsureTransaction Whether the servlet should create and maintain its own transaction.
   */
  public void setEnsureTransaction( boolean pEnsureTransaction )
  {
    // Read by service on each request, so a change applies to requests that start afterwards.
    this.mEnsureTransaction = pEnsureTransaction;
  }

  /**
   * @return Whether to create and demarcate a transaction for each request.
   */
  public boolean isEnsureTransaction()
  {
    return mEnsureTransaction;
  }

  //-----------------------------------    
  /**
   * Starts the RestPipelineServlet and passes itself as the parent servlet to
   * the rest processor.
   */
  public void doStartService() throws ServiceException {
    // Start still succeeds without a processor; matching requests then fail in serviceRESTRequest
    // with a ServletException.
    if ( getRestProcessor() != null ) {
      // Gives the processor a back-reference to this servlet.
      getRestProcessor().setParentServlet(this);
    }
  }

  //-------------------------------------------------------------------------------------------------
  /**
   * This method is called immediately prior to creating the transaction.
   *   The transaction is not available at this point.
   * @param pRequest A <code>DynamoHttpServletRequest</code> that contains the client request.
   * @param pResponse The <code>DynamoHttpServletResponse</code> for the client.
   * @exception RestException Thrown when an error occurs during the request
   */
  protected void preCreateTransaction( DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse ) 
    throws RestException
  {
    // do nothing in this base implementation
  }
  
  /**
   * This method is called immediately after creating the transaction.
   * @param pRequest A <code>DynamoHttpServletRequest</code> that contains the client request.
   * @param pResponse The <code>DynamoHttpServletResponse</code> for the client.
   * @exception RestException Thrown when an error occurs during the request
   */
  protected void postCreateTransaction( DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse ) 
    throws RestException, IOException
  {
    // do nothing in this base implementation
  }

  /**
   * This method is called immediately prior to committing the transaction.
   *   The transaction demarcation is still available.
   * @param pRequest A <code>DynamoHttpServletRequest</code> that contains the client request.
   * @param pResponse The <code>DynamoHttpServletResponse</code> for the client.
   */
  protected void preCommitTransaction( DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse )
  {
    // do nothing in this base implementation
  }
  
  /**
   * This method is called immediately after committing the transaction.
   *   The transaction demarcation is no longer available.
   * @param pRequest A <code>DynamoHttpServletRequest</code> that contains the client request.
   * @param pResponse The <code>DynamoHttpServletResponse</code> for the client.
   */
  protected void postCommitTransaction( DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse )
  {
    // do nothing in this base implementation
  }
  
  //-------------------------------------------------------------------------------------------------
  /**
   * Process a valid, legal http request dispatched from a client to the
   * service to obtain or manipulate locations (resources) via the entity
   * body and header information. This method should be overridden in
   * subclasses to provide additional functionality.
   *
   * @param pRequest - A <code>DynamoHttpServletRequest</code> that contains the client request.
   * @param pResponse - The <code>DynamoHttpServletResponse</code> for the client.
   * @exception IOException
   * @exception ServletException
   */
  @Override
  public void service(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
  throws IOException, ServletException {
    // Stays null when no transaction is ensured or when beginning one failed, and the finally
    // block then skips ending it.
    TransactionDemarcation td = null;
    // The same operation and component names must reach start, cancel and end so the monitor can
    // pair the calls.
    final String PERFMON_OP = "Execute REST Pipeline Servlet";
    String componentName = getAbsoluteName();
    // Set by every catch branch; it decides whether CANCELLED is set and whether the monitor
    // operation is ended or was already cancelled.
    boolean cancelled = false;
    // The null check short-circuits, so isMatch runs only when a prefix is configured.
    boolean match = ((getRequiredServletPrefix() == null) || isMatch(pRequest));
    
    if (match == false) {
      // Non-matching requests skip the monitor, the hooks, the transaction and the processor, and
      // go straight to the next pipeline servlet.
      super.service( pRequest, pResponse );
    } else {
      // IOException and ServletException are not caught here: they leave service after the finally
      // block has run with cancelled still false, so the monitor operation is ended normally and
      // the transaction ends without CANCELLED having been set by this servlet.
      try {
        
        // Started before the first hook, so a RestException thrown by preCreateTransaction is
        // still recorded as a cancelled operation.
        PerformanceMonitor.startOperation(PERFMON_OP, componentName);
        
        
        // Runs before any transaction exists; if it throws, td stays null and neither the
        // processor nor the rest of the pipeline runs.
        preCreateTransaction( pRequest, pResponse );
        if ( isEnsureTransaction() ) {
          td = new TransactionDemarcation();
          // A failure to begin raises TransactionDemarcationException, which is answered with a
          // 500 response below.
          td.begin( getTransactionManager() );
        }
        postCreateTransaction( pRequest, pResponse );
        
        // The processor runs first, and the rest of the pipeline runs only if it returns normally,
        // so a failed REST call never reaches later servlets.
        serviceRESTRequest(pRequest, pResponse);
        super.service( pRequest, pResponse );
      } catch ( RestException e ) {
        // Cancelled rather than ended; the finally block relies on cancelled to avoid ending it a
        // second time.
        PerformanceMonitor.cancelOperation(PERFMON_OP, componentName);
        cancelled = true;
        // catch the web service exceptions, send the error and log the message
        Throwable ex = e.getCause();
        // With a cause, its message is appended after a newline: a message "Bad id" with a cause
        // message "not found" is sent as "Bad id\nnot found".
        if (ex != null) {
          // send an error code to the client
          if (!pResponse.isCommitted()) {
            pResponse.sendError(e.getErrorCode(), e.getMessage() + "\n" + ex.getMessage());
          }

          
          if (isLoggingError()) {
            logError("Error code: " + e.getErrorCode() + "\n" + e.getMessage() + "\n" + ex.getMessage(), e);
          }
        } else {
          // send an error code to the client
          if (!pResponse.isCommitted()) {
            pResponse.sendError(e.getErrorCode(), e.getMessage());
          }

          
          if (isLoggingError()) {
            logError("Error code: " + e.getErrorCode() + "\n" + e.getMessage(), e);
          }
        }
      } catch ( RestRuntimeException e ) {
        // Handled the same way as RestException, with the status code again taken from the
        // exception.
        PerformanceMonitor.cancelOperation(PERFMON_OP, componentName);
        cancelled = true;
        // catch the web service exceptions, send the error and log the message
        Throwable ex = e.getCause();
        if (ex != null) {
          // send an error code to the client
          if (!pResponse.isCommitted()) {
            pResponse.sendError(e.getErrorCode(), e.getMessage() + "\n" + ex.getMessage());
          }
    
          if (isLoggingError()) {
            logError("Error code: " + e.getErrorCode() + "\n" + e.getMessage() + "\n" + ex.getMessage(), e);
          }
        } else {
          // send an error code to the client
          if (!pResponse.isCommitted()) {
            pResponse.sendError(e.getErrorCode(), e.getMessage());
          }

          if (isLoggingError()) {
            logError("Error code: " + e.getErrorCode() + "\n" + e.getMessage(), e);
          }
        }
      } catch ( RuntimeException e ) {
        // Any other unchecked exception is answered with 500; toString includes the exception's
        // class name as well as its message.
        PerformanceMonitor.cancelOperation(PERFMON_OP, componentName);
        cancelled = true;
        // catch any unhandled runtime exceptions, send the error and log the message
        Throwable ex = e.getCause();
        if (ex != null) {
          // send an error code to the client
          if (!pResponse.isCommitted()) {
            pResponse.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, e.toString() + "\n" + ex.toString());
          }

          
          if (isLoggingError()) {
            logError("Error code: " + HttpServletResponse.SC_INTERNAL_SERVER_ERROR + "\n"  + ex.toString(), e);
          }
        } else {
          // send an error code to the client
          if (!pResponse.isCommitted()) {
            pResponse.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, e.toString());
          }

          if (isLoggingError()) {
            // Without a cause, the log line holds only the status code, and the exception itself
            // carries the message and stack trace.
            logError("Error code: " + HttpServletResponse.SC_INTERNAL_SERVER_ERROR + "\n", e);
          }
        }
      } catch ( TransactionDemarcationException e ) {
        // In this try block only td.begin can raise this; the td.end call in the finally block has
        // its own catch.
        PerformanceMonitor.cancelOperation(PERFMON_OP, componentName);
        cancelled = true;
        // catch the transaction demarcation exceptions, send the error and log the message
        Throwable ex = e.getCause();
        if (ex != null) {
          // send an error code to the client
          if (!pResponse.isCommitted()) {
            pResponse.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, e.toString() + "\n" + ex.toString());
          }
    
          if (isLoggingError()) {
            logError("Error code: " + HttpServletResponse.SC_INTERNAL_SERVER_ERROR + "\n"  + ex.toString(), e);
          }
        } else {
          // send an error code to the client
          if (!pResponse.isCommitted()) {
            pResponse.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, e.toString());
          }

          if (isLoggingError()) {
            logError("Error code: " + HttpServletResponse.SC_INTERNAL_SERVER_ERROR + "\n", e);
          }
        }
      } finally {
        try {

          // Set before preCommitTransaction so the hook can see that this servlet failed.
          if ( cancelled ) {
            pRequest.setAttribute( CANCELLED, Boolean.TRUE );
          }
          // Runs on every matched request, success or failure, while the transaction is still
          // open.
          preCommitTransaction( pRequest, pResponse );
          if ( isEnsureTransaction() && td != null) {
            // Passes true to roll back when this or a later servlet set CANCELLED, or when the
            // transaction was marked rollback-only; otherwise it commits. A later servlet that
            // sets CANCELLED after this one succeeded still causes a rollback.
            td.end( pRequest.getAttribute( CANCELLED ) != null || isTransactionMarkedAsRollback() );
          }
        } catch ( TransactionDemarcationException exc ) {
          // A failure to end is only logged; the response is left unchanged.
          if ( isLoggingError()) {
            logError( exc );
          }          
        } finally {
          // Runs even when ending the transaction failed.
          postCommitTransaction( pRequest, pResponse );
          // Ended only on success, since every catch branch has already cancelled the operation.
          if(!cancelled) {
            PerformanceMonitor.endOperation(PERFMON_OP, componentName);
          }
        }
      }
    }
  }
  
  /**
   * Reports whether the transaction tied to the current thread is marked rollback-only; a
   * SystemException is logged and counted as not marked.
   */
  protected boolean isTransactionMarkedAsRollback() {
    boolean isMarked = false;
    try {
      TransactionManager tm = getTransactionManager();
      if ( tm != null ) {
        // With no transaction on the thread, JTA reports STATUS_NO_TRANSACTION, so the result is
        // false.
        int transactionStatus = tm.getStatus();
        if ( transactionStatus == Status.STATUS_MARKED_ROLLBACK ) {
          isMarked = true;
        }
      }
    } catch ( SystemException exc ) {
      if ( isLoggingError() ) {
        logError( exc );
      }          
    }
    return isMarked;
}
  
  //-------------------------------------------------------------------------------------------------
  /**
   * @param pRequest The HTTP request object
   * @return whether the request's servlet path starts with the required servlet prefix
   */
  protected boolean isMatch(DynamoHttpServletRequest pRequest) {
    boolean result = false;
    // A blank prefix falls through to the else branch and matches every request.
    if (!StringUtils.isBlank(getRequiredServletPrefix())) {
      // An earlier pipeline servlet must have set this attribute; if it is missing, the request
      // never matches.
      String servletPath = (String) pRequest.getAttribute(RestPipelineServlet.SERVLET_PATH);
      
      // The length check keeps substring from throwing when the path is shorter than the prefix.
      if (StringUtils.isBlank(servletPath) || (servletPath.length() < getRequiredServletPrefix().length())) {
        
        // Not enough data to even determine the servlet prefix so we know we don't match
        result = false;
        if (isLoggingDebug()) {
          logDebug("Request for " + pRequest.getPathInfo() + " does not start with " + getRequiredServletPrefix() + ". Passing to next servlet.");
        }
      } else { 
      
        // Take the leading part of the servlet path, as long as the required prefix
        String servletPathPrefix = servletPath.substring(0, getRequiredServletPrefix().length());
        
        // The request matches if the servlet path prefix equals the required prefix
        if (servletPathPrefix.equalsIgnoreCase(getRequiredServletPrefix())) {
          // Only the leading characters are compared: with prefix "/rest", both "/REST/bean" and
          // "/restful" match.
          result = true;
        } else {
          result = false;
          if (isLoggingDebug()) {
            // Logs the path info, not the servlet path that was compared.
            logDebug("Request for " + pRequest.getPathInfo() + " does not start with " + getRequiredServletPrefix() + ". Passing to next servlet.");
          }
        }
      }
    } else {
      // No Match specified, default to matching
      result = true;
    }
    
    return result;
  }
  
  /**
   * Calls the appropriate rest method depending on the http method of the
   * original request.
   *
   * @param pRequest       a <code>DynamoHttpServletRequest</code> value
   * @param pResponse      a <code>DynamoHttpServletResponse</code> value
   * @exception RestException if an error occurs
   * @exception IOException if an error occurs
   * @exception ServletException if an error occurs
   */
  public void serviceRESTRequest(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws RestException, IOException, ServletException {
    
    if (isLoggingDebug()) {
      logDebug("Received REST web service request: " + pRequest.getPathInfo());
    }
    
    RestProcessor rp = getRestProcessor();
    if (rp != null) {
      
      // Can differ from the real HTTP method: a POST carrying atg-rest-http-method=DELETE is sent
      // to doRESTDelete.
      String method = getMethod(pRequest);
      
      // The comparison ignores case, so "get" is accepted as well.
      if (method.equalsIgnoreCase("GET")) {
        // handle GET
        try {
          // A separate monitor operation nested inside the one in service; finally ends it even
          // when the processor throws.
          PerformanceMonitor.startOperation("Execute REST GET Request", getAbsoluteName());
          rp.doRESTGet(pRequest, pResponse);
        } finally {
          PerformanceMonitor.endOperation("Execute REST GET Request", getAbsoluteName());
        }
      } else if (method.equalsIgnoreCase("PUT")) {
        // handle PUT
        try {
          PerformanceMonitor.startOperation("Execute REST PUT Request", getAbsoluteName());
          rp.doRESTPut(pRequest, pResponse);
        } finally {
          PerformanceMonitor.endOperation("Execute REST PUT Request", getAbsoluteName());
        }
      } else if (method.equalsIgnoreCase("POST")) {
        // handle POST
        try {
          boolean value = false;
          // Control parameters come from the ParameterContext of the current thread and may be
          // null.
          final Map<String, Object> controlParams = ParameterContext.getParameterContext().getControlParameters();
          if ((controlParams != null) &&
              (controlParams.get("atg-rest-view") != null)) {
            final Object obj = controlParams.get("atg-rest-view");
            if (obj instanceof String) {
              // Boolean.valueOf returns true only for "true", ignoring case; any other text, or a
              // value that is not a String, leaves the request a POST.
              value = Boolean.valueOf((String) obj);
            }
          }
          
          PerformanceMonitor.startOperation("Execute REST POST Request", getAbsoluteName());
          if (value == true) {
            // A POST with atg-rest-view=true is served as a GET.
            rp.doRESTGet(pRequest, pResponse);
          } else {
            rp.doRESTPost(pRequest, pResponse);
          }
        } finally {
          PerformanceMonitor.endOperation("Execute REST POST Request", getAbsoluteName());
        }
      } else if (method.equalsIgnoreCase("DELETE")) {
        // handle DELETE
        try {
          PerformanceMonitor.startOperation("Execute REST DELETE Request", getAbsoluteName());
          rp.doRESTDelete(pRequest, pResponse);
        } finally {
          PerformanceMonitor.endOperation("Execute REST DELETE Request", getAbsoluteName());
        }
      } else {
        // client sent us an invalid method type to respond to
        throw new ServletException(Messages.getString("RestPipelineServlet.UnsupportedMethodType", new Object[]{method})); //$NON-NLS-1$
      }
      
    } else { // rp == null
      // Not caught by service either, so no error response is sent from here.
      throw new ServletException(Messages.getString("RestPipelineServlet.RestProcessorIsNull")); //$NON-NLS-1$
    }
  }

  /**
   * @param pRequest
   * @return the HTTP method override parameter if set, otherwise the request's HTTP method
   */
  public String getMethod(DynamoHttpServletRequest pRequest) {
    // Read from the ParameterContext of the current thread; the cast expects a String value.
    String method = (String)ParameterContext.getParameterContext().getParameter("atg-rest-http-method");
    // A null or blank override falls back to the method of the HTTP request.
    if (StringUtils.isBlank(method)) {
      method = pRequest.getMethod();
    }
    return method;
  }

}
