package atg.rest.uri;

import atg.core.util.StringUtils;
import atg.nucleus.GenericContext;
import atg.nucleus.GenericService;
import atg.rest.resolver.ComponentResolver;
import atg.rest.util.ParameterContext;
import atg.rest.util.ParsedURI;
import atg.servlet.DynamoHttpServletRequest;

/**
 * {@link URIProcessor} that walks the URI back towards its root until it finds a component, which becomes the
 * resource container. The last path segment stripped along the way is stored as the chain id control
 * parameter, unless one was already given.
 */
public class ActorChainURIProcessor extends GenericService implements URIProcessor {

  // ---------------------------------------------------------------------------
  // Constants

  public static String CLASS_VERSION = "$Id: //product/REST/version/10.2/base/src/classes/atg/rest/uri/ActorChainURIProcessor.java#2 $$Change: 791340 $"; //$NON-NLS-1$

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
   * Walks from the full path towards the root until it finds a component that is not a
   * GenericContext, and records that path as the resource container. It never calls getNext(). If
   * nothing is found before the top-level segment, no container and no chain id are set.
   */
  public void processURI(ComponentResolver pResolver, DynamoHttpServletRequest pRequest, ParsedURI pParsedURI, ParameterContext pParameterContext, String pURI) {
    int slash;
    String uri = pURI;
    String parentURI;

    String atgListenerChainId = (String) pParameterContext.getControlParameters().get("atg-rest-chain-id");
    // True only when the caller gave no chain id. Only then is a chain id taken from the path
    // written back.
    boolean requestParameter = (atgListenerChainId == null);

    slash = uri.lastIndexOf('/');
    while (slash != -1) {
      Object resourceContainer = pResolver.findComponent(uri, pRequest);
      // GenericContext components act only as folders, so the walk continues past them to their
      // parent.
      if ((resourceContainer != null) && (!(resourceContainer instanceof GenericContext))) {
        pParsedURI.setResourceContainer(uri);
        // A blank segment is never stored as the chain id.
        if (requestParameter && (!StringUtils.isBlank(atgListenerChainId))) {
          pParameterContext.getControlParameters().put("atg-rest-chain-id", atgListenerChainId);
        }
        break;
      }
      else {
        slash = uri.lastIndexOf('/');
        // Stops once a single top-level segment such as "/a" has been tried, so the path is never
        // cut down to an empty string.
        if (slash <= 0) {
          break;
        }
        parentURI = uri.substring(0, slash);
        // Only the first segment stripped, which is the last segment of the URI, is kept. For
        // "/a/b/c" where only "/a" resolves, the chain id is "c".
        if (atgListenerChainId == null) {
          atgListenerChainId = uri.substring(slash+1);
        }
        uri = parentURI;
      }
    }
  }
}
