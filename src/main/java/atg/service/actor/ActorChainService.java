/*
 * Picks one of its chains on each call. act reads the chain id that ActorUtils stored in the
 * context, falling back to defaultActorChainId when that id is null or blank. It finds the chain
 * by a linear search over the configured list and runs it.
 */
package atg.service.actor;

import atg.core.util.StringUtils;
import atg.nucleus.GenericService;

import java.util.ArrayList;
import java.util.List;

/**
 * An actor with several chains: it runs the chain whose id the context names,
 * else its default chain.
 */
public class ActorChainService extends GenericService implements VariantActor {

  private List<ActorChain> mActorChains = new ArrayList<ActorChain>();

  public List<ActorChain> getActorChains() {
    return mActorChains;
  }

  public void setActorChains(List<ActorChain> pActorChains) {
    // Null becomes an empty list, so lookups simply find nothing.
    mActorChains = (pActorChains == null) ? new ArrayList<ActorChain>() : pActorChains;
  }

  private String mDefaultActorChainId;

  public String getDefaultActorChainId() {
    return mDefaultActorChainId;
  }

  public void setDefaultActorChainId(String pDefaultActorChainId) {
    mDefaultActorChainId = pDefaultActorChainId;
  }

  private boolean mEnableValidateRegistration = true;

  /** @return whether validation reports chains that no REST registry exposes */
  public boolean isEnableValidateRegistration() {
    return mEnableValidateRegistration;
  }

  public void setEnableValidateRegistration(boolean pEnableValidateRegistration) {
    mEnableValidateRegistration = pEnableValidateRegistration;
  }

  /** @return the chain with the id, or null */
  public ActorChain getActorChain(String pId) {
    for (ActorChain chain : mActorChains) {
      // Null entries are skipped and a null id matches nothing. If ids repeat, the first chain in
      // the list wins.
      if (chain != null && pId != null && pId.equals(chain.getId()))
        return chain;
    }
    return null;
  }

  /**
   * Runs the chain named by the context, else the default chain.
   * @throws ActorException if there is no such chain
   */
  public void act(ActorContext pActorContext, ModelMap pModelMap) throws ActorException {
    String id = ActorUtils.getActorChainId(pActorContext);
    // Only a blank id falls back to the default. A named chain that is not configured throws; it
    // does not run the default.
    if (StringUtils.isBlank(id))
      id = getDefaultActorChainId();
    ActorChain chain = getActorChain(id);
    // With no default set and no id in the context, the message shows the id as null.
    if (chain == null)
      throw new ActorException("No actor chain " + id + " in " + getAbsoluteName());
    chain.act(pActorContext, pModelMap);
  }
}
