package atg.rest.uri;

import atg.nucleus.GenericService;
import atg.rest.resolver.ComponentResolver;
import atg.rest.util.ParameterContext;
import atg.rest.util.ParsedURI;
import atg.servlet.DynamoHttpServletRequest;

/**
 * First {@link URIProcessor} of the chain; it hands the URI on to the next processor, if one is set.
 */
public class HeadURIProcessor extends GenericService implements URIProcessor {

  // ---------------------------------------------------------------------------
  // Constants

  public static String CLASS_VERSION = "$Id: //product/REST/version/10.2/base/src/classes/atg/rest/uri/HeadURIProcessor.java#2 $$Change: 791340 $"; //$NON-NLS-1$

  /** Serial version UUID */
  public static final long serialVersionUID = CLASS_VERSION.hashCode();


  // ---------------------------------------------------------------------------
  // Property: Next
  /**
   * Property Next
   */
  private URIProcessor mNext;

  /**
   * Get the value of property {@link #mNext}.
   *
   * @return the value of property {@link #mNext}.
   *
   */
  public URIProcessor getNext() {
    return mNext;
  }

  /**
   * Set the property {@link #mNext}.
   *
   * @param pNext - the new value of property pNext.
   *
   */
  public void setNext(URIProcessor pNext) {
    mNext = pNext;
  }

  /**
   * Only delegates, with the same arguments. With no next processor nothing is resolved, and the
   * parsed URI keeps no resource container.
   */
  public void processURI(ComponentResolver pResolver, DynamoHttpServletRequest pRequest, ParsedURI pParsedURI, ParameterContext pParameterContext, String pURI) {
    if (getNext() != null) {
      getNext().processURI(pResolver, pRequest, pParsedURI, pParameterContext, pURI);
    }
  }
}
