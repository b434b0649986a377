/*
 * Checks, during actor-chain validation, that the REST registry's URLs resolve to actor components
 * and that each actor chain of a service is registered for REST. preValidate scans the registry
 * once per instance, using the current request to resolve each URL and adding ERROR messages keyed
 * by URL. validateActorChainService adds INFO messages keyed by the service's absolute name for
 * unregistered chains. Both methods add to the shared result map passed in and return nothing to
 * the caller.
 */
package atg.rest.actor;

import atg.nucleus.annotation.Service;
import atg.rest.Messages;
import atg.rest.RestException;
import atg.rest.registry.ActorChainRestRegistry;
import atg.service.actor.Actor;
import atg.service.actor.ActorChain;
import atg.service.actor.ActorChainService;
import atg.service.actor.ActorChainValidationService;
import atg.service.actor.ActorException;
import atg.service.actor.GenericActorChainValidationServiceCallback;
import atg.service.actor.VariantActor;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.ServletUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

@Service(requiredProperties={"actorChainRestRegistry"})
public class RestActorChainValidationServiceCallback extends GenericActorChainValidationServiceCallback {

	/**
	 * Class version string
	 * 
	 * @beaninfo attribute: defaultValueNotEditable
	 */
	public static String CLASS_VERSION = "$Id: //product/REST/version/10.2/base/src/classes/atg/rest/actor/RestActorChainValidationServiceCallback.java#2 $$Change: 791340 $"; //$NON-NLS-1$;
  // Derived from the version string's hash, so it changes whenever that string changes.
  public static final long serialVersionUID = CLASS_VERSION.hashCode();
	// Message keys resolved through Messages.getString; the two "not found" keys take the URL as
	// their single argument.
	private static final String ERROR_COMPONENT_NOT_FOUND_IN_REST_REGISTRY = "atg.rest.actor.RestActorChainValidationService.errorComponentNotFoundInRestRegistry";
  private static final String ERROR_NO_REQUEST          = "atg.rest.actor.RestActorChainValidationService.errorNoRequest";
  private static final String ERROR_COMPONENT_NOT_FOUND = "atg.rest.actor.RestActorChainValidationService.errorComponentNotFound";
  private static final String INFO_ACTOR_CHAIN_NOT_REGISTERED = 
      "atg.rest.actor.RestActorChainValidationService.infoActorChainNotRegistered";

	//-------------------------------------
	// property: ActorChainRestRegistry
	private ActorChainRestRegistry mActorChainRestRegistry;

	public ActorChainRestRegistry getActorChainRestRegistry() {
		return this.mActorChainRestRegistry;
	}

	public void setActorChainRestRegistry(
			ActorChainRestRegistry pActorChainRestRegistry) {
		this.mActorChainRestRegistry = pActorChainRestRegistry;
	}
  
  // Set once by preValidate; after the first call it stays true, so the registry scan never
  // repeats for this instance.
  AtomicBoolean mRestRegistryInitialized = new AtomicBoolean(false); 
  
	@Override
	public Object preValidate(
			Map<String,
				List<atg.service.actor.ActorChainValidationService.ActorChainValidationMessage>> pValidationResults)

					throws ActorException {
    
    synchronized (mRestRegistryInitialized) {
      // The flag is set before the request check, so a first call made with no current request
      // skips the scan for good.
      if (mRestRegistryInitialized.compareAndSet(false, true)) {
        DynamoHttpServletRequest request = ServletUtil.getCurrentRequest();
        if (request == null) {
          String msg = Messages.getString(ERROR_NO_REQUEST);
          if (isLoggingError()) {
            logError(msg);
          }
          return null; // No validation can be done, so return without warnings
        }
        // Component lookups need a request, so the one fetched above is reused for every URL.
        String[] urls = getActorChainRestRegistry().getRegisteredUrls();
        for (String url : urls) {
          try {
            // Blank URLs are skipped; a null URL goes on to the lookup, and any exception there is
            // caught and logged below.
            if (url != null) {
              // skip blank urls
              if (url.trim().length() == 0) {
                continue;
              }
            }
            Actor actor = (Actor) getActorChainRestRegistry().getComponentResolver().findComponent(url, request);
            // A null lookup result also fails this test, so an unresolved URL falls back to its
            // parent path.
            if (!(actor instanceof VariantActor)) {
              int idx = url.lastIndexOf('/');
              // For "/a/b/c" the index is 4 and the parent is "/a/b"; a URL with no slash or only
              // a leading one (index 0 or -1) is not checked further.
              if (idx > 0) {
                String parentUrl = url.substring(0, idx);
                actor = (Actor) getActorChainRestRegistry().getComponentResolver().findComponent(parentUrl, request);
                if (actor == null) {
                  // Report the missing component
                  String msg = Messages.getString(ERROR_COMPONENT_NOT_FOUND_IN_REST_REGISTRY,
                      new Object[] { url });
                  ActorChainValidationService.ActorChainValidationMessage message =
                      new ActorChainValidationService.ActorChainValidationMessage(null, msg, null,
                      ActorChainValidationService.ActorChainValidationMessage.Level.ERROR);
                  List<ActorChainValidationService.ActorChainValidationMessage> resultsList =
                      pValidationResults.get(url);
                  // Several URLs may share a result entry, so messages are appended to an existing
                  // list rather than replacing it.
                  if (resultsList == null) {
                    resultsList = new ArrayList<ActorChainValidationService.ActorChainValidationMessage>(5);
                    pValidationResults.put(url, resultsList);
                  }
                  resultsList.add(message);
                }
              }
            }
          } catch (Exception e) {
            // Any failure for one URL, including a cast failure if the component is not an Actor,
            // is logged and the loop moves on to the next URL.
            String msg = Messages.getString(ERROR_COMPONENT_NOT_FOUND,
                new Object[] { url });
            if (isLoggingError()) {
              logError(msg, e);
            }
          }
        }
      }
    }
    return null;
  }
  
  public void validateActorChainService(Map<String, 
      List<ActorChainValidationService.ActorChainValidationMessage>> pValidationResults,
						  ActorChainService pActorChainService)
						    throws ActorException {
    List<ActorChainValidationService.ActorChainValidationMessage> messages =
        new ArrayList<ActorChainValidationService.ActorChainValidationMessage>(3);
    if (pActorChainService.isEnableValidateRegistration()) {
      List<ActorChain> chains = pActorChainService.getActorChains();

      for (ActorChain chain : chains) {
        try {
          String chainId = chain.getId();
          // A RestException from this check aborts the whole validation as an ActorException
          // instead of being reported per chain.
          if (!getActorChainRestRegistry().isRegistered(pActorChainService, chainId)) {
            String msg = Messages.getString(INFO_ACTOR_CHAIN_NOT_REGISTERED);
            ActorChainValidationService.ActorChainValidationMessage validationMessage =
                new ActorChainValidationService.ActorChainValidationMessage(pActorChainService,
                msg, chainId, ActorChainValidationService.ActorChainValidationMessage.Level.INFO);
            messages.add(validationMessage);
          }
        } catch (RestException e) {
          throw new ActorException(e);
        }
      }
    }
    // Nothing is written or logged when no chain is missing, so services with registration checks
    // disabled leave the map untouched.
    if (messages.size() > 0){
      String path = pActorChainService.getAbsoluteName();
      List<ActorChainValidationService.ActorChainValidationMessage> resultMessages =
          pValidationResults.get(path);
      if (resultMessages == null) {
        pValidationResults.put(path, messages);
      } else {
        // Merges with messages already stored under the same service name instead of replacing
        // them.
        resultMessages.addAll(messages);
      }
      for (ActorChainValidationService.ActorChainValidationMessage message : messages) {
        logValidationMessage(pActorChainService, message);
      }
    }
  }	
}
