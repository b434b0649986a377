/*
 * In-memory SearchEnvironment home with finders by content label and target, current deployment,
 * name, temporary status and type.
 */
package atg.repository.search.routing.beans;

import javax.ejb.FinderException;

/**
 * The SearchEnvironment home whose beans are kept in memory.
 */
public class _SearchEnvironmentHome_BeanImpl extends RoutingHomeImpl<SearchEnvironment> implements SearchEnvironmentHome {

  public _SearchEnvironmentHome_BeanImpl() {
    super(SearchEnvironment.class, false);
  }

  /**
   * Both the content label and the target name must match for the one environment returned.
   */
  public SearchEnvironment findByContentLabelAndTargetType(String pContentLabel, String pTargetName) throws FinderException {
    return findOne(b -> same(b.getContentLabel(), pContentLabel) && same(b.getTargetName(), pTargetName), pContentLabel + "/" + pTargetName);
  }

  /**
   * Matches on the id of the current deployment, so callers pass an id rather than a bean.
   */
  public java.util.Collection findByCurrentDeployment(String pDeploymentId) throws FinderException {
    return find(b -> same(idOf(b.getCurrentDeployment()), pDeploymentId));
  }

  public SearchEnvironment findByName(String pEnvName) throws FinderException {
    return findOne(b -> same(b.getEnvName(), pEnvName), "name " + pEnvName);
  }

  /**
   * Passing true selects temporary environments; passing false selects all the others.
   */
  public java.util.Collection findByTemporaryStatus(boolean pTempEnv) throws FinderException {
    return find(b -> b.isTempEnv() == pTempEnv);
  }

  public java.util.Collection findByType(SearchEnvironmentEnvType pEnvType) throws FinderException {
    return find(b -> same(b.getEnvType(), pEnvType));
  }
}
