/*
 * Prepares a URI for the URI processor chain by stripping the query or session suffix and a
 * trailing slash. It then hands the path, itself and the shared ParameterContext to the processor
 * found at the head path, which forwards it on so that a later processor such as
 * ActorChainURIProcessor can set the resource container and chain id.
 */
package atg.rest.util;

import atg.core.util.StringUtils;
import atg.rest.resolver.ComponentResolver;
import atg.rest.uri.URIProcessor;
import atg.servlet.DynamoHttpServletRequest;

public class ModelURI extends ParsedURI {

  public static String CLASS_VERSION = "$Id: //product/REST/version/10.2/base/src/classes/atg/rest/util/ModelURI.java#2 $$Change: 791340 $"; //$NON-NLS-1$

  public static final long serialVersionUID = CLASS_VERSION.hashCode();

  private static String HEAD_URI_PROCESSOR = "/atg/rest/uri/HeadURIProcessor";

  /**
   * The chain id lives in the ParameterContext control parameters under "atg-rest-chain-id", not
   * in this object, so it is the same value ActorChainURIProcessor reads and writes.
   */
  public String getChainId() {
    return (String) ParameterContext.getParameterContext().getControlParameters().get("atg-rest-chain-id");
  }

  public void setChainId(String pChainId) {
    ParameterContext.getParameterContext().getControlParameters().put("atg-rest-chain-id", pChainId);
  }

  private Object mRootContainer;

  public Object getRootContainer() {
    return mRootContainer;
  }

  public void setRootContainer(Object pArg) {
    mRootContainer = pArg;
  }

  private URIProcessor mHeadURIProcessor;

  private URIProcessor getHeadURIProcessor() {
    return mHeadURIProcessor;
  }

  public ModelURI(ComponentResolver pResolver, DynamoHttpServletRequest pRequest, String pRequiredServletPrefix) {
    super(pResolver, pRequest, pRequiredServletPrefix);
  }

  protected void parseURI(ComponentResolver pResolver, DynamoHttpServletRequest pRequest) {
    // The head processor is looked up once and cached; if the lookup returns null it is retried on
    // the next parse, and this parse sets no container.
    if (mHeadURIProcessor==null) {
      mHeadURIProcessor = (URIProcessor) pResolver.findComponent(HEAD_URI_PROCESSOR, pRequest);
    }

    String uri = getURI();
    // The lookup above runs even for a blank URI, which then ends parsing with nothing set.
    if (StringUtils.isBlank(uri)) {
      return;
    }

    String resourceContainerName = uri;

    int q = uri.indexOf('?');
    int jsessionId = uri.indexOf(";jsessionid");
    // the path ends at whichever of '?' and ";jsessionid" comes first
    if ((jsessionId<q && q!=-1 && jsessionId!=-1) || (q==-1 && jsessionId!=-1)) {
      q = jsessionId;
    }
    if (q != -1) {
      resourceContainerName = uri.substring(0, q);
    }
    if (resourceContainerName.endsWith("/")) {
      resourceContainerName = resourceContainerName.substring(0, resourceContainerName.length() - 1);
    }


    if (getHeadURIProcessor()!=null) {
      getHeadURIProcessor().processURI(pResolver, pRequest, this, ParameterContext.getParameterContext(), resourceContainerName);
    }
  }
}
