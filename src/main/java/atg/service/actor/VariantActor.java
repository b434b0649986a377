package atg.service.actor;

/**
 * An actor that runs one of several actor chains, chosen by the chain id of
 * the actor context (ActorUtils.getActorChainId), else its default chain.
 */
public interface VariantActor extends Actor {

  /** @return the id of the chain run when the context names none */
  public String getDefaultActorChainId() throws ActorException;
}
