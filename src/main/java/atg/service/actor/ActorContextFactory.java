/*
 * Builds a new actor context from the request bound to the current thread and that request's
 * response.
 */
package atg.service.actor;

import atg.nucleus.GenericService;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.ServletUtil;

/**
 * Creates the actor context of a run for the current request.
 */
public class ActorContextFactory extends GenericService {

  /** @return a new context over the current request and its response */
  public ActorContext createActorContext() {
    DynamoHttpServletRequest request = ServletUtil.getCurrentRequest();
    // Outside a request both are null, and actors that need a request, such as FormActor, then
    // throw.
    return new ActorContext(request, request == null ? null : request.getResponse());
  }
}
