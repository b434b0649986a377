package atg.rest.registry;

import atg.nucleus.GenericService;
import atg.nucleus.ServiceException;
import atg.rest.RestException;
import atg.rest.resolver.ComponentResolver;
import atg.rest.util.ModelURI;
import atg.rest.util.ParsedURI;
import atg.service.actor.Actor;
import atg.service.actor.ActorChainService;
import atg.service.actor.ActorException;
import atg.service.actor.VariantActor;
import atg.servlet.DynamoHttpServletRequest;

import java.util.HashSet;
import java.util.Set;

import javax.servlet.http.HttpServletResponse;

/**
  * The ActorChainRestRegistry maintains a registry of exposed REST URLs. Only 
  * registered URLs may be invoked.
  */
public class ActorChainRestRegistry
  extends GenericService
  implements RestRegistry
{
  /** Class version string */
  public static String CLASS_VERSION = "$Id: //product/REST/version/10.2/base/src/classes/atg/rest/registry/ActorChainRestRegistry.java#2 $$Change: 791340 $";

  /** Serial version UID */
  public static final long serialVersionUID = CLASS_VERSION.hashCode();

  /**
   * An array of URLs to be registered at startup with this registry. Entries are of the form
   * <ul>
   * <li>/atg/service/ActorChainComponentName</li>
   * <li>/atg/service/ActorChainComponentName/actorChainName</li>
   * <li>/atg/service/ActorChainableComponentName/actorChainName</li>
   * </ul>
   */
  private String[] mRegisteredUrls = null;

  /**
   * An array of URLs to be registered at startup with this registry. Entries are of the form
   * <ul>
   * <li>/atg/service/ActorChainComponentName</li>
   * <li>/atg/service/ActorChainComponentName/actorChainName</li>
   * <li>/atg/service/ActorChainableComponentName/actorChainName</li>
   * </ul>
   */
  public String[] getRegisteredUrls()
  {
    return mRegisteredUrls;
  }

  /**
   * An array of URLs to be registered at startup with this registry. Entries are of the form
   * <ul>
   * <li>/atg/service/ActorChainComponentName</li>
   * <li>/atg/service/ActorChainComponentName/actorChainName</li>
   * <li>/atg/service/ActorChainableComponentName/actorChainName</li>
   * </ul>
   */
  public void setRegisteredUrls(String[] pRegisteredUrls)
  {
    mRegisteredUrls = pRegisteredUrls;
  }

  /**
   * Gets The ComponentResolver to resolve Dynamo components.
   */
  public ComponentResolver getComponentResolver()
  {
    return mComponentResolver;
  }

  /**
   * Sets The ComponentResolver to resolve Dynamo components.
   */
  public void setComponentResolver(ComponentResolver pComponentResolver)
  {
    mComponentResolver = pComponentResolver;
  }

  /**
   * The ComponentResolver to resolve Dynamo components.
   */
  protected ComponentResolver mComponentResolver = null;

  /**
   * A Set of either ACC or ACC+chainId for registered Actor Chain Components (ACC) and/or Actor Chains (AC).
   */
  protected Set<String> mRegisteredUrlSet = new HashSet<String>(1000);

  /**
   * Get Rest Registration by Actor Chain Component.
   * Check the registry for the Model and its Actor Chain (Optional).
   * If the chain is not set and there is no explicit registration, then attempt to
   * get the default chain and re-check.
   *
   * @param pRequest the current servlet request
   * @param pParsedURI the parsed URI to check for registration
   * @return true if the component name is registered
   * @throws RestException if resolving the actor fails
   */
  public boolean isRegistered(DynamoHttpServletRequest pRequest,
                              ParsedURI pParsedURI)
    throws RestException
  {
    try {
      // The parsed URI must be a ModelURI; any other ParsedURI type makes this cast throw
      // ClassCastException.
      ModelURI parsedURI = (ModelURI)pParsedURI;
      String url = parsedURI.getResourceContainer();
      String chainId = parsedURI.getChainId();
      boolean registered = false;
      // With no chain in the request, a bare component entry is enough; otherwise only the exact
      // component/chain key can match.
      if (chainId==null) {
        registered = mRegisteredUrlSet.contains(url);
        if (!registered) {
          // Get the default chain and re-check.
          Actor actor = (Actor) getComponentResolver().findComponent(url, pRequest);
          if (actor instanceof VariantActor) {
            chainId = ((VariantActor)actor).getDefaultActorChainId();
            // Keys join component path and chain id with one slash, e.g. "/atg/service/X" with
            // chain "c" gives "/atg/service/X/c".
            url = url+'/'+chainId;
            registered= mRegisteredUrlSet.contains(url);
          }
        }
      } else {
        // An explicit chain id is checked only in component/chain form; a bare component entry
        // does not admit it.
        url = url+'/'+chainId;
        registered = mRegisteredUrlSet.contains(url);
      }
      return registered;
    } catch (ActorException e) {
      // An ActorException is logged and then reaches the client as HTTP 500.
      if (isLoggingError()) {
        logError(e);
      }
      throw new RestException(e, pRequest.getResponse(), HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
    }
  }

  /**
   * Get Rest Registration by Actor Chain Component. 
   * Get Rest Registration for an Actor Chain by its chain id.
   *
   * @param pActorChainService the service, which may be hosted by multiple components
   * @param pChainId the actor chain id
   * @return true if the component name is registered
   * @throws RestException declared by the registration check
   */
  public boolean isRegistered(ActorChainService pActorChainService,
                              String pChainId)
    throws RestException
  {
    // Always checks the component/chain form, so a bare component registration never matches here.
    String url = pActorChainService.getAbsoluteName()+'/'+pChainId;
    return mRegisteredUrlSet.contains(url);
  }


  /**
   * Performs initialization of this service.
   * @throws ServiceException - if a problem occurs while starting the service
   */
  public void doStartService ()
    throws ServiceException
  {
    // Rebuilds the lookup set from registeredUrls each time the service starts.
    reinitialize();
  }

  /**
   * Clear and build set of registered URLs
   */
  public void reinitialize ()
  {
    // Clearing first drops entries removed from the configuration; a null array leaves the set
    // empty, so every check returns false.
    mRegisteredUrlSet.clear();
    if (mRegisteredUrls==null) {
      return;
    }
    // Matching is exact string equality, so a trailing slash or different case is a different key;
    // duplicate entries collapse into one.
    for (String registeredUrl : mRegisteredUrls) {
      mRegisteredUrlSet.add(registeredUrl);
    }
  }

}
