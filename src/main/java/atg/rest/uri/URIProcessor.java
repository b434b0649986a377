package atg.rest.uri;

import atg.rest.resolver.ComponentResolver;
import atg.rest.util.ParameterContext;
import atg.rest.util.ParsedURI;
import atg.servlet.DynamoHttpServletRequest;

/**
 * Base interface for all URIProcessor implementations. 
 */
public interface URIProcessor {

  // ---------------------------------------------------------------------------
  // Constants

  public static String CLASS_VERSION = "$Id: //product/REST/version/10.2/base/src/classes/atg/rest/uri/URIProcessor.java#2 $$Change: 791340 $"; //$NON-NLS-1$


  // ---------------------------------------------------------------------------
  // Methods

  /**
   * Get the next processor in the chain.
   *
   * @return the next processor, or null if there is none.
   *
   */
  URIProcessor getNext();

  /**
   * Resolves the resource container of pURI into pParsedURI and may add control parameters to
   * pParameterContext. Each implementation decides whether to pass on to getNext().
   */
  void processURI(ComponentResolver pResolver, DynamoHttpServletRequest pRequest, ParsedURI pParsedURI, ParameterContext pParameterContext, String pURI);
}
