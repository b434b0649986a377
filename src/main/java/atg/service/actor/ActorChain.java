/*
 * Holds an ordered array of actors under an id and runs each on the same context and model map.
 * Later actors therefore see what earlier ones put there.
 */
package atg.service.actor;

import atg.nucleus.GenericService;

/**
 * An identified sequence of actors, run in order on one context and model.
 */
public class ActorChain extends GenericService {

  private String mId;

  public String getId() {
    return mId;
  }

  public void setId(String pId) {
    mId = pId;
  }

  private Actor[] mActors = new Actor[0];

  public Actor[] getActors() {
    return mActors;
  }

  public void setActors(Actor[] pActors) {
    // Null becomes an empty array, so an unconfigured chain runs nothing.
    mActors = (pActors == null) ? new Actor[0] : pActors;
  }

  /** Runs the actors in order */
  public void act(ActorContext pActorContext, ModelMap pModelMap) throws ActorException {
    for (Actor actor : mActors) {
      if (isLoggingDebug())
        logDebug("Chain " + mId + " runs " + actor);
      // An exception from an actor ends the run, and the actors after it do not act.
      actor.act(pActorContext, pModelMap);
    }
  }
}
