/*
 * Stores and reads the chain id under the one context attribute ACTOR_CHAIN_ID, which
 * ActorChainService reads to pick its chain.
 */
package atg.service.actor;

/**
 * Helpers of actors.
 */
public class ActorUtils {

  /** the context attribute holding the id of the chain to run */
  public static final String ACTOR_CHAIN_ID = "actorChainId";

  public static void putActorChainId(ActorContext pContext, String pChainId) {
    pContext.setAttribute(ACTOR_CHAIN_ID, pChainId);
  }

  public static String getActorChainId(ActorContext pContext) {
    // The cast throws if something other than a String was set under this name directly.
    return (String) pContext.getAttribute(ACTOR_CHAIN_ID);
  }
}
