/*
 * Resolves the GSA repository a deployment writes to for a live repository path, and caches it
 * until the next reset. The path is first mapped through the agent's shadow repository map and
 * then looked up in the agent's Nucleus, or the global one. Secured repository wrappers are peeled
 * off the result, and resetShadowDestinations() empties the cache.
 */
package atg.deployment.agent;

import atg.adapter.gsa.GSARepository;
import atg.adapter.secure.GenericSecuredRepository;
import atg.deployment.common.DeploymentException;
import atg.deployment.manifest.ManifestException;
import atg.nucleus.Nucleus;

import java.util.HashMap;
import java.util.Map;

/**
 * The repositories a deployment writes to at its target: for a live repository, the shadow
 * repository its agent names for it (in a switch deployment), or the live repository itself.
 */
public class ShadowDestinations
{
  private final DeploymentAgent mAgent;
  private final Map<String, GSARepository> mResolved = new HashMap<String, GSARepository>();

  public ShadowDestinations(DeploymentAgent pAgent) {
    mAgent = pAgent;
  }

  /**
   * @param pRepositoryPath the Nucleus path of the live repository
   * @param pCreate whether the component may be created
   * @return the repository the deployment writes to for it
   * @exception ManifestException if no GSA repository is found for the path
   */
  public synchronized GSARepository resolveRepository(String pRepositoryPath, boolean pCreate) throws ManifestException {
    // Keyed by the live path, so the shadow map and pCreate are only consulted the first time a
    // path is resolved after a reset.
    GSARepository repository = mResolved.get(pRepositoryPath);
    if (repository != null)
      return repository;
    Map<String, String> shadows = mAgent.getShadowRepositories();
    // Example: with shadows {/A=/A_shadow}, /A resolves /A_shadow, while /B, having no entry,
    // resolves /B itself.
    String path = (shadows != null && shadows.get(pRepositoryPath) != null) ? shadows.get(pRepositoryPath) : pRepositoryPath;
    Nucleus nucleus = mAgent.getNucleus() != null ? mAgent.getNucleus() : Nucleus.getGlobalNucleus();
    Object resolved = nucleus == null ? null : nucleus.resolveName(path, pCreate);
    while (resolved instanceof GenericSecuredRepository)
      resolved = ((GenericSecuredRepository) resolved).getRepository();
    // Also thrown when no Nucleus is available or the name resolves to nothing, since null fails
    // the instanceof test.
    if (!(resolved instanceof GSARepository))
      throw new ManifestException("No repository " + path + " to deploy " + pRepositoryPath + " to");
    repository = (GSARepository) resolved;
    mResolved.put(pRepositoryPath, repository);
    return repository;
  }

  /** Forgets the repositories resolved for the deployment that ended; the next one resolves them again. */
  public synchronized void resetShadowDestinations() throws DeploymentException {
    mResolved.clear();
  }
}
