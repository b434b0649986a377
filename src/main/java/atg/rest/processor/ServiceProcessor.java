package atg.rest.processor;

import atg.repository.Repository;
import atg.repository.seo.IndirectUrlTemplate;
import atg.repository.seo.ItemLinkException;
import atg.rest.Messages;
import atg.rest.RestException;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;

import java.io.IOException;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

/**
 * This RestProcessor works differently from other RestProcessors in that it doesn't actually process the
 * response or assist in writing getting/setting components.
 * 
 * This RestProcessor tries to use a set of URI 
 * templates (SEO templates) to translate inbound URIs into 
 * forwards to other application resources (AKA application controllers). 
 * A template that supports the browser type of the inbound request is preferred;
 * otherwise the first matching template is used.
 * 
 */
public class ServiceProcessor 
  extends GenericRestProcessor {


  /**
   * CLASS_VERSION String identifies the version of this class
   */
  public static String CLASS_VERSION = "$Id: //product/REST/version/10.2/base/src/classes/atg/rest/processor/ServiceProcessor.java#2 $$Change: 791340 $";

  
  /**
   * The templates property. ServiceProcessor uses a set of IndirectUrlTemplates 
   * in order to do matching for forwarding.
   */
  private IndirectUrlTemplate[] mTemplates;

  /**
   * @return the templates property.
   */
  public IndirectUrlTemplate[] getTemplates ()
  {
    return mTemplates;
  }

  
  /**
   * The templates property. ServiceProcessor uses a set of IndirectUrlTemplates 
   * in order to do matching for forwarding.
   * 
   * @param pTemplates the templates to set.
   */
  public void setTemplates (IndirectUrlTemplate[] pTemplates)
  {
    // Array order matters because it decides which match counts as first.
    mTemplates = pTemplates;
  }

  
  /**
   * The default repository passed to the templates when computing forward URLs.
   */
  private Repository mDefaultRepository;

  
  /**
   * @return the default repository passed to the templates when computing forward URLs.
   */
  public Repository getDefaultRepository() {
    return mDefaultRepository;
  }

  
  /**
   * @param pDefaultRepository the default repository passed to the templates when computing forward URLs.
   */
  public void setDefaultRepository(Repository pDefaultRepository) {
    mDefaultRepository = pDefaultRepository;
  }


  // RESTFUL request methods
  

  /**
   * Performs a service GET request on the specified generic request.  This request forwards requests based on 
   * the templates set up for the ServiceProcessor.  The handling is actually performed by the
   * ServiceProcessor.handleRequest method.
   * 
   * @param pRequest DynamoHttpServletRequest
   * @param pResponse DynamoHttpServletResponse
   * @exception IOException Thrown if there is an IO error.
   * @exception RestException Thrown if there is an error executing the REST API
   */
  public void doRESTGet(DynamoHttpServletRequest pRequest, 
      DynamoHttpServletResponse pResponse)
    throws IOException, RestException {
    
    // All four HTTP methods are routed the same way, and the verb takes no part in template
    // matching.
    handleRequest(pRequest, pResponse);
  }

  
  /**
   * Performs a service POST request on the specified generic request.  This request forwards requests based on 
   * the templates set up for the ServiceProcessor.  The handling is actually performed by the
   * ServiceProcessor.handleRequest method.
   * 
   * @param pRequest DynamoHttpServletRequest
   * @param pResponse DynamoHttpServletResponse
   * @exception IOException Thrown if there is an IO error.
   * @exception RestException Thrown if there is an error executing the REST API
   */
  public void doRESTPost(DynamoHttpServletRequest pRequest, 
      DynamoHttpServletResponse pResponse)
    throws IOException, RestException {
    
    handleRequest(pRequest, pResponse);
  }

  
  /**
   * Performs a service PUT request on the specified generic request.  This request forwards requests based on 
   * the templates set up for the ServiceProcessor.  The handling is actually performed by the
   * ServiceProcessor.handleRequest method.
   * 
   * @param pRequest DynamoHttpServletRequest
   * @param pResponse DynamoHttpServletResponse
   * @exception IOException Thrown if there is an IO error.
   * @exception RestException Thrown if there is an error executing the REST API
   */
  public void doRESTPut(DynamoHttpServletRequest pRequest, 
      DynamoHttpServletResponse pResponse)
    throws IOException, RestException {
    
    handleRequest(pRequest, pResponse);
  }

  
  /**
   * Performs a service DELETE request on the specified generic request.  This request forwards requests based on 
   * the templates set up for the ServiceProcessor.  The handling is actually performed by the
   * ServiceProcessor.handleRequest method.
   * 
   * @param pRequest DynamoHttpServletRequest
   * @param pResponse DynamoHttpServletResponse
   * @exception IOException Thrown if there is an IO error.
   * @exception RestException Thrown if there is an error executing the REST API
   */
  public void doRESTDelete(DynamoHttpServletRequest pRequest, 
      DynamoHttpServletResponse pResponse)
    throws IOException, RestException {
    
    handleRequest(pRequest, pResponse);
  }

  
  /**
   * Actual handler for the service request
   * 
   * @param pRequest  The servlet request
   * @param pResponse  The servlet response
   * @exception IOException Thrown if there is an IO error.
   * @exception RestException Thrown if there is an error executing the REST API
   */
  protected void handleRequest( DynamoHttpServletRequest pRequest, 
      DynamoHttpServletResponse pResponse)
    throws IOException, RestException {


    IndirectUrlTemplate template = null;
    String forwardUrl = null; // useable forward URL found
    String firstMatchUrl = null; // first matching URL
    String exactMatchUrl = null; // match supported by the browser type (if any)

    // getRequestURI includes the context path and excludes the query string, so templates match
    // against the full path only.
    String inboundUrl = pRequest.getRequestURI();

    // For each template, ask it to set up a forward URL
    IndirectUrlTemplate[] templates = getTemplates();
    if (templates != null)  {
      for (int i = 0; i < templates.length; i++) {
        template = templates[ i];

        // The template may throw an ItemLinkException
        try {
          // Every template gets the same arguments, including the null third one and the default
          // repository. A null result means the template did not match.
          forwardUrl = template.getForwardUrl( pRequest,
              inboundUrl,
              null,
              getDefaultRepository());


          if (isLoggingDebug()) {
            logDebug("forward url is <" + forwardUrl + ">");
          }

          // If the template was matched -
          if (forwardUrl != null) {

            // remember first for possible use
            if (firstMatchUrl == null) {
              if (isLoggingDebug()) {
                logDebug("Got first matching URL");
              }

              // The first match is kept even if its template does not support the browser type. It
              // is the fallback used when no supporting template matches.
              firstMatchUrl = forwardUrl;
            }

            if (template.isSupported( pRequest)) {
              // Found exact match, save it 
              if (isLoggingDebug()) {
                logDebug("Template supports the browser type");
              }

              exactMatchUrl = forwardUrl;
              // The first match whose template supports the browser type wins, and later templates
              // are not consulted.
              break;
            } else {
              // Match but not supported - clear forward URL
              if (isLoggingDebug()) {
                logDebug("Template does not support the browser type");
              }

              forwardUrl = null;
            }
          }
        } catch (ItemLinkException ile) {
          // Log the error, and continue with the next template.
          if (isLoggingDebug()) {
            // An ItemLinkException only skips this template. It is logged only at debug level and
            // never reaches the caller.
            logDebug("Error detected when using template <" + 
                template + "> to find match for inbound URL <" +
                inboundUrl);

          }
        }

      } // for
    } // if templates != null 

    // The value left by the loop is discarded. The choice below depends only on exactMatchUrl and
    // firstMatchUrl.
    forwardUrl = null;

    // Find the forward URL
    // If exact match, use that

    if (exactMatchUrl != null) {
      if (isLoggingDebug()) {
        logDebug("Using exact match URL <" + exactMatchUrl + ">");
      }
      forwardUrl = exactMatchUrl;
    } else if (firstMatchUrl != null) {
      if (isLoggingDebug()) {
        logDebug("Using first match URL");
      }

      forwardUrl = firstMatchUrl;
    }


    if (forwardUrl != null) {
      if (isLoggingDebug()) {
        logDebug("Forwarding to URL <" + forwardUrl + ">");
      }

      try {
        // In order to work with servlet containers that do not allow 
        //  cross context dispatching we need to determine the context for the 
        //  forwardURL (note that we need to split the context path from the URL)
        ServletContext context = getServletContext( pRequest, forwardUrl);

        // Bail out if the context is null since we have no place to send the user
        if (context == null) {
          // A missing context surfaces as a NullPointerException with a message, not as a
          // RestException, so it carries no HTTP status.
          throw new NullPointerException(Messages.getString("ServiceProcessor.ServletContextNotFound",
              new Object[]{forwardUrl}));
        }

        // Now trim off the context that matches the servletcontext
        String trimmedUrl = forwardUrl.substring(context.getContextPath().length());

        // The URL is made relative to the target context. For example, "/store/browse/item.jsp" in
        // context "/store" becomes "/browse/item.jsp".
        RequestDispatcher dispatcher = context.getRequestDispatcher( trimmedUrl);
        // Forwarding uses the wrapped container request and response. An IOException from the
        // forward propagates unchanged.
        dispatcher.forward( pRequest.getRequest(), pResponse.getResponse());
      } catch (ServletException se) {
        // A ServletException from the forward is reported as 400.
        throw new RestException(se, pResponse, HttpServletResponse.SC_BAD_REQUEST);                  
      }
      
      // Else no matches
    } else {
      
      // Reached when no template matched or templates is null, and gives 404.
      throw new RestException(Messages.getString("BeanProcessor.CannotFindResource"), 
        pResponse, HttpServletResponse.SC_NOT_FOUND);
    }
    

  } // handleRequest

  
  /**
   * This method finds the servletContext for the specific URL.  If no servlet context can be found null 
   * will be returned.
   * <P>
   * In order to work with servlet containers that do not allow 
   *  cross context dispatching we need to determine the context for the 
   *  forwardURL (note that we need to split the context path from the forward URL)
   * 
   * @param pRequest The request we're processing. This is used to get the servlet context.
   * @param pUrl  The URL we are using to find a matching servlet context.
   * 
   * @return the servlet context for the URL or null
   */
  protected ServletContext getServletContext( DynamoHttpServletRequest pRequest, String pUrl) {

    ServletContext context = null;
    
    // The path up to the last "/" picks the context. For example, "/store/browse/item.jsp" gives
    // "/store/browse", which getContext resolves to the context serving that path.
    String urlPath = pUrl.substring(0, pUrl.lastIndexOf("/"));
    
    // getSession() creates a session if none exists. getContext returns null when the container
    // finds no match or refuses cross-context access.
    context = pRequest.getSession().getServletContext().getContext(urlPath);

    return context;
  }


} // ServiceProcessor
