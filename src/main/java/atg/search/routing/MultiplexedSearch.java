/*
 * Sends one search request to several physical partitions at once and turns each partition's raw
 * reply into a SearchEngineResponse. search obtains an arbiter for the named environment and
 * partitions, then multiPartitionSearch wraps the request XML in a SOAP envelope and HTTP headers,
 * encodes it as UTF-8 bytes and hands it to the RequestDispatcher. search then walks the request's
 * segments, decodes each segment's response bytes and passes them, with the engine that answered,
 * to the SearchEngineService. The routing service and a dispatcher must both be set before
 * searching; the two dispatcher setter pairs share one field.
 */
package atg.search.routing;

import atg.repository.search.routing.beans.PhysicalPartition;
import atg.repository.search.routing.beans.SearchEngine;
import atg.search.routing.command.SearchEngineResponse;
import atg.search.routing.dispatch.PartitionRequest;
import atg.search.routing.dispatch.Request;
import atg.search.routing.dispatch.RequestDispatcher;
import atg.search.routing.dispatch.SearchEngineArbiter;
import atg.search.routing.dispatch.SearchOverloadException;
import atg.search.routing.utils.ListUtils;
import atg.search.routing.utils.XMLUtils;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * Makes multiplexed search requests.
 */
public class MultiplexedSearch extends SearchStrategyAlgorithm {
  
  public static String CLASS_VERSION =
    "$Id: //product/DAF/version/10.2/Search/Routing/src/classes/atg/search/routing/MultiplexedSearch.java#2 $$Change: 768669 $";

  /**
   * {@link RoutingSystemService} to use.
   */
  private RoutingSystemService routingSystemService;
  
  /** Line end character encoding used when building the http request text. */
  public static final String LINE_END = "\n";

  /**
   * Used while composing soap/http request.
   */
  private static final String ENVELOPE_START = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><e:Envelope xmlns:e=\"http://schemas.xmlsoap.org/soap/envelope/\"><e:Body e:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\" xmlns:i=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:d=\"http://www.w3.org/2001/XMLSchema\"><n0:RequestXML xmlns:n0=\"http://atg.com/SearchEngine/SoapService\"><request i:type=\"d:string\">";

  /**
   * Used while composing soap/http request.
   */
  private static final String ENVELOPE_END = "</request></n0:RequestXML></e:Body></e:Envelope>";
  
  /**
   * The header lines below are written in this order by createHTTPRequestString, each followed by
   * LINE_END.
   */
  private static final String POST_AEXML_SERVICE_HTTP_1_1 = "POST /AEXmlService/ HTTP/1.1";
  private static final String CONTENT_LENGTH = "Content-Length: ";
  private static final String CONTENT_TYPE_TEXT_XML_CHARSET_UTF_8 = "Content-Type: text/xml; charset=utf-8";
  private static final String SOAPACTION = "SOAPAction: \"\"";
  private static final String USER_AGENT_JAVA_1_5_9_11 = "UserAgent: Java/1.5.9_11";
  private static final String SEARCH_ENVIRONMENT_HOST = "SearchEnvironmentHost: \"\"";
  private static final String ACCEPT_TEXT_HTML_IMAGE_GIF_IMAGE_JPEG_Q_2_Q_2 = "Accept: text/html, image/gif, image/jpeg, *; q=.2, */*; q=.2";
  /**
   * A decoded partition reply that starts with this status line marks its SoapResponse as
   * overloaded.
   */
  public static final String HTTP_503 = "HTTP/1.1 503";
  
  /**
   * Request dispatcher.
   */
  private RequestDispatcher mDispatcher;

  /**
   * Leaves the routing service and dispatcher null; both must be set through setters before
   * search, which dereferences the service and needs the dispatcher in multiPartitionSearch.
   */
  public MultiplexedSearch() {    
  }
  
  /**
   * Convenience constructor.
   * @param routingSystemService
   * @param requestDispatcher
   */
  public MultiplexedSearch(RoutingSystemService routingSystemService,
      RequestDispatcher requestDispatcher) {
    this.routingSystemService = routingSystemService;
    mDispatcher = requestDispatcher;
  }

  public RoutingSystemService getRoutingSystemService() {
    return this.routingSystemService;
  }

  public void setRoutingSystemService(RoutingSystemService pRoutingSystemService) {
    this.routingSystemService = pRoutingSystemService;
  }

  /**
   * Return the dispatcher.
   *
   * @return the dispatcher
   */
  public RequestDispatcher getDispatcher() {
    return mDispatcher;
  }
  
  /**
   * Set the new dispatcher.
   *
   * @param pDispatcher
   */
  public void setDispatcher(RequestDispatcher pDispatcher) {
    // Writes the same field as setRequestDispatcher, so either setter replaces the dispatcher used
    // by multiPartitionSearch.
    mDispatcher = pDispatcher;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public List search(String pEnvName, List<PhysicalPartition> pPartitions, 
      PreparedRequest pRequest, 
      SearchEngineArbiterService.ArbiterType pArbiterType)
    throws RoutingSearchException {
    // Taken once before arbiter lookup and dispatch, then passed to processRequest for every
    // partition, so all responses share the start of the whole multiplexed call.
    long startTime = System.nanoTime();
    
    List xmlResponses;
    
    xmlResponses = new ArrayList();
    
    SearchEngineArbiter arbiter = null;
    try {
       // On overload no request is sent at all; the caller gets a one-element list holding a
       // response flagged as overloaded instead of an exception.
       arbiter = SearchEngineArbiterService.getArbiter(
           pArbiterType,
           getRoutingSystemService(),
           getRoutingSystemService().getSearchEnvironmentByName(pEnvName),
           pPartitions);
    } catch (SearchOverloadException cause) {
      // Returns a response flagged as overloaded.
      SearchEngineResponse overloadResponse = new SearchEngineResponse();
      overloadResponse.setOverloaded(true);
      return ListUtils.makeList(overloadResponse);
    }
    Request req;
    req = multiPartitionSearch(pRequest.getRequest(),
      arbiter);
    
    // turn SE request responses into Soap-like responses that
    // the rest of the system knows how to deal with
    for (PartitionRequest partition : req.getSegments()) {

      // Failed or timed-out segments are only logged; they are still decoded and processed below,
      // so the result list holds one response per segment.
      if ((partition.getError() != null) || (partition.isTimedout()))
      {
        getLogging().logError("Multiplexed search: error in partition: " + partition);
      }
      
      String decodedResponse;
      try {
        // The Java platform must support UTF-8, so the default-charset fallback is not expected to
        // run.
        decodedResponse = new String(partition.getResponseArray(), "UTF-8");
      } catch (UnsupportedEncodingException e) {
        getLogging().logError("Multiplexed search: Unable to decode response using UTF-8, trying default charset", e);
        decodedResponse = new String(partition.getResponseArray());
      }
      
      SearchEngine engine = partition.getLastAnswerServer();
      
      SearchEngineService ses = routingSystemService.getSearchEngineService();
      
      SoapResponse sr = new SoapResponse();
      
      // The timeout flag comes from the whole request rather than this segment, so every
      // SoapResponse in one call carries the same value.
      sr.setTimedOut(req.isTimedout());
      
      sr.setResponse(decodedResponse);
      
      // Overload is detected only from an HTTP 503 status line at the very start of the
      // partition's raw reply.
      sr.setOverloaded((decodedResponse != null) ? decodedResponse.startsWith(HTTP_503) : false);
      
      // A fresh PreparedRequest is built per partition from the caller's fields but with the
      // segment's original request text; that text is also passed as the fourth argument only when
      // the segment has an error, otherwise an empty string.
      SearchEngineResponse resp = ses.processRequest(0, engine,
          
          new PreparedRequest(pRequest.getEnvId(),
                  
              partition.getRequest().getOriginalRequest(),
              
              pRequest.getRequestIdentifier(),
              
              pRequest.getRequestTime(), 
              
              pRequest.isLoggingThisRequest(),
              
              pRequest.isGeneratingXml(),
              
              pRequest.isDecodeOnly()),
          
          (partition.getError() != null) ? partition.getRequest().getOriginalRequest() : "",
   
          sr,
          
          startTime);
      
      xmlResponses.add(resp);
    }

    return xmlResponses;
  }

  /**
   * Build a properly formatted soap/http request from the given request xml.
   * 
   * @param pRequestXML - The request portion wrapped by the soap/http request.
   * @return The properly formatted soap/http request.
   */
  protected String createHTTPRequestString(String pRequestXML) {
    // Build request xml
    StringBuilder request = new StringBuilder();
    
    request.append(MultiplexedSearch.ENVELOPE_START);
    // The request XML is XML-encoded so it can sit as character data inside the envelope's request
    // element without breaking the SOAP markup.
    request.append(XMLUtils.encodeXML(pRequestXML.toCharArray()));
    request.append(MultiplexedSearch.ENVELOPE_END);
    String req = request.toString();
    
    // Build header
    StringBuilder buffer = new StringBuilder();
    
    buffer.append(MultiplexedSearch.POST_AEXML_SERVICE_HTTP_1_1);
    buffer.append(MultiplexedSearch.LINE_END);
    
    buffer.append(MultiplexedSearch.CONTENT_LENGTH);
    // Content-Length counts UTF-8 bytes, not characters: an envelope of 300 ASCII characters plus
    // one two-byte character gives 302. The LINE_END appended after the body is not included in
    // this count.
    buffer.append(Integer.toString(req.getBytes(Charset.forName("UTF-8")).length));
    buffer.append(MultiplexedSearch.LINE_END);
    
    buffer.append(MultiplexedSearch.CONTENT_TYPE_TEXT_XML_CHARSET_UTF_8);
    buffer.append(MultiplexedSearch.LINE_END);
    
    buffer.append(MultiplexedSearch.SOAPACTION);
    buffer.append(MultiplexedSearch.LINE_END);
    
    buffer.append(MultiplexedSearch.USER_AGENT_JAVA_1_5_9_11);
    buffer.append(MultiplexedSearch.LINE_END);
    
    buffer.append(MultiplexedSearch.SEARCH_ENVIRONMENT_HOST);
    buffer.append(MultiplexedSearch.LINE_END);

    buffer.append(MultiplexedSearch.ACCEPT_TEXT_HTML_IMAGE_GIF_IMAGE_JPEG_Q_2_Q_2);
    buffer.append(MultiplexedSearch.LINE_END);
    
    // The blank line ends the header block; everything after it is the body.
    buffer.append(MultiplexedSearch.LINE_END);
    
    buffer.append(req);
    buffer.append(MultiplexedSearch.LINE_END);
    
    String str = buffer.toString();
    
    // Debug log
    if (getLogging().isLoggingDebug()) {
      getLogging().logDebug("HTTP request: " + str);
    }

    return str;
  }

  /**
   * Search multiple partitions.
   * 
   * @param pRequestXML - The request xml
   * @param pArbiter - Partition arbiter.
   * @return The Request object that containing the partition request objects and responses.
   * @throws RoutingSearchException If there was an error making the search request.
   */
  protected Request multiPartitionSearch(String pRequestXML,
      SearchEngineArbiter pArbiter) throws RoutingSearchException {
    
    String originalRequest = pRequestXML;
    
    // A null request becomes an empty string, so the envelope is still built and the dispatched
    // Request keeps a non-null original request.
    if (originalRequest == null) {
      originalRequest = "";
    }
    
    // Build http request
    String httpRequestString = createHTTPRequestString(originalRequest);

    if (getLogging().isLoggingDebug()) {
      this.getLogging().logDebug("executing multiPartitionSearch");
    }

    Request request;
    try {
      // The text is turned into UTF-8 bytes, matching the charset declared in the headers and used
      // for Content-Length.
      request = new Request(httpRequestString.getBytes("UTF-8"));
    } catch (UnsupportedEncodingException e) {
      throw new RoutingSearchException(e);
    }
    
    request.setOriginalRequest(originalRequest);
    // The segment retry interval is twice the request timeout, for example 5000 ms gives a 10000
    // ms retry interval.
    request.setTimeToLive(getRequestTimeoutMs());
    request.setSegmentRetryInterval(2 * getRequestTimeoutMs());
    request.setArbiter(pArbiter);


    // The dispatcher is checked only after the Request is built; without one the search fails with
    // RoutingSearchException rather than returning empty results.
    if (getRequestDispatcher() != null) {
      getRequestDispatcher().dispatch(request);
    } else {
      throw new RoutingSearchException("No RequestDispatcher");
    }

    return request;
  }

  /**
   * @param pDispatcher the requestDispatcher to set
   */
  public void setRequestDispatcher(RequestDispatcher pDispatcher) {
    // Shares mDispatcher with setDispatcher; whichever setter runs last wins.
    mDispatcher = pDispatcher;
  }

  /**
   * @return the requestDispatcher
   */
  public RequestDispatcher getRequestDispatcher() {
    return mDispatcher;
  }

}
