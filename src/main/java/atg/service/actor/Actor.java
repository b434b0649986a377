package atg.service.actor;

/**
 * A step that shapes a model: it reads what it needs from the actor context
 * (the request, the chain to run ...) and puts its results into the model map.
 */
public interface Actor {

  /**
   * Acts on the context, adding its results to the model map.
   */
  public void act(ActorContext pActorContext, ModelMap pModelMap) throws ActorException;
}
