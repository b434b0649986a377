/*
 * Carries one run's request and response and a mutable name-to-value attribute map that every
 * actor in the run shares. ActorUtils passes the chain id through this map.
 */
package atg.service.actor;

import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * What the actors of one run share: the request and response being served,
 * and named attributes (such as the id of the chain to run).
 */
public class ActorContext {

  private DynamoHttpServletRequest mRequest;
  private DynamoHttpServletResponse mResponse;
  /**
   * A plain HashMap. Setting a name again replaces its value, and getAttribute returns null for a
   * name never set.
   */
  private final Map<String, Object> mAttributes = new HashMap<String, Object>();

  /**
   * Both may be null when the context is made outside a request.
   */
  public ActorContext(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse) {
    mRequest = pRequest;
    mResponse = pResponse;
  }

  public DynamoHttpServletRequest getRequest() {
    return mRequest;
  }

  public DynamoHttpServletResponse getResponse() {
    return mResponse;
  }

  public Object getAttribute(String pName) {
    return mAttributes.get(pName);
  }

  public void setAttribute(String pName, Object pValue) {
    mAttributes.put(pName, pValue);
  }
}
