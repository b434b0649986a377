/*
 * Splits a request URI into the deepest path prefix that resolves to a component, recorded as the
 * resource container, and the segments after it, recorded as a resource name and a resource
 * property path. parseURI cuts off the query or session suffix, then asks the resolver for the
 * current prefix and drops its last segment until a component matches.
 */
package atg.rest.util;

import atg.core.util.StringUtils;
import atg.nucleus.GenericContext;
import atg.rest.resolver.ComponentResolver;
import atg.servlet.DynamoHttpServletRequest;

import java.util.Map;
import java.util.Properties;

public class BeanURI extends ParsedURI {

  public static String CLASS_VERSION = "$Id: //product/REST/version/10.2/base/src/classes/atg/rest/util/BeanURI.java#2 $$Change: 791340 $"; //$NON-NLS-1$

  private String mResource;

  public String getResource() {
    return mResource;
  }

  public void setResource(String pResource) {
    mResource = pResource;
  }


  private Object mRootContainer;

  /**
   * @param pRootContainer the rootContainer to set
   */
  public void setRootContainer(Object pRootContainer) {
    mRootContainer = pRootContainer;
  }

  /**
   * @return the rootContainer
   */
  public Object getRootContainer() {
    return mRootContainer;
  }

  private Map<Integer, Properties> mContainerMap;

  /**
   * @param pContainerMap the containerMap to set
   */
  public void setContainerMap(Map<Integer, Properties> pContainerMap) {
    mContainerMap = pContainerMap;
  }

  /**
   * @return the containerMap
   */
  public Map<Integer, Properties> getContainerMap() {
    return mContainerMap;
  }

  public BeanURI(ComponentResolver pResolver, DynamoHttpServletRequest pRequest, String pRequiredServletPrefix) {
    super(pResolver, pRequest, pRequiredServletPrefix);
  }


  /**
   * Traced on "/a/b/c/d?x=1" where only "/a/b" resolves: the probes are "/a/b/c/d", "/a/b/c" and
   * "/a/b", while resource grows from "d" to "c/d", giving resource "c" and a property list split
   * from "d".
   */
  protected void parseURI(ComponentResolver pResolver, DynamoHttpServletRequest pRequest) {
    String uri = getURI();
    if (StringUtils.isBlank(uri)) {
      return;
    }
    String resContainer = uri;
    String resource = null;
    int slash;

    int end = uri.indexOf('?');
    int jsess = uri.indexOf(";jsessionid");

    // the path ends at whichever of '?' and ";jsessionid" comes first
    if ((jsess<end && end!=-1 && jsess!=-1) || (end==-1 && jsess!=-1)) {
      end = jsess;
    }

    if (end != -1) {
      resContainer = uri.substring(0, end);
    }
    if (resContainer.endsWith("/")) {
      resContainer = resContainer.substring(0, resContainer.length() - 1);
    }

    slash = resContainer.lastIndexOf('/');
    while (slash != -1) {
      // A GenericContext match does not count, so the walk keeps climbing past such a container.
      Object container = pResolver.findComponent(resContainer, pRequest);
      if ((container != null) && (!(container instanceof GenericContext))) {
        setResourceContainer(resContainer);
        if (StringUtils.isBlank(resource)) {
          setResource(null);
        }
        else {
          slash = resource.indexOf('/');
          if (slash == -1) {
            setResource(resource);
          }
          else {
            setResource(resource.substring(0, slash));
            setResourceProperty(StringUtils.splitStringAtCharacter(resource.substring(slash + 1), '/'));
          }
        }
        break;
      }
      slash = resContainer.lastIndexOf('/');
      // Stopping at slash 0 means a top-level segment such as "/a" is never probed alone, and if
      // no prefix matches, neither container nor resource is set.
      if (slash <= 0) {
        break;
      }
      resContainer = resContainer.substring(0, slash);
      if (end==-1) {
        // Indices taken from resContainer are valid in uri because resContainer is always a prefix
        // of it, so resource holds every segment after the current prefix up to end.
        resource = uri.substring(slash+1);
      } else {
        resource = uri.substring(slash+1, end);
      }
      if (resource.endsWith("/")) {
        resource = resource.substring(0, resource.length() - 1);
      }
    }
  }
}
