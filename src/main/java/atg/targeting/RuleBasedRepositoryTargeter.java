/*
 * target gets the view (the configured one or the repository's default), has getQuery turn the
 * current rule set into a repository query, narrowed by the site filter when there is one, gets
 * the sort order from getSortDirectives, and runs the query over the index range asked for. Rule
 * and repository exceptions are all wrapped in TargetingException. The rule set comes from
 * getRuleSet of the parent class, so a site override there changes which items are targeted.
 */
package atg.targeting;

import atg.naming.NameResolver;
import atg.repository.Query;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryView;
import atg.repository.SortDirectives;
import atg.targeting.rules.RuleException;
import atg.targeting.rules.RuleNode;
import atg.targeting.rules.RuleSet;
import atg.targeting.rules.RuleSetException;
import atg.targeting.rules.SiteRuleTree;
import atg.targeting.rules.SortDirectivesReference;

/**
 * Targets the items of a repository view: the rule set is turned into a repository query (with
 * the site filter of the rule set, if any) that the view runs, sorted as the rule set says.
 */
public class RuleBasedRepositoryTargeter extends RuleSetEvaluator
  implements Targeter, RepositoryTargeter
{
  Repository mRepository;
  /**
   * Null means the repository's default view; see getRepositoryView.
   */
  String mRepositoryViewName;

  public Repository getRepository() {
    return mRepository;
  }

  public void setRepository(Repository pRepository) {
    mRepository = pRepository;
  }

  /** The view (item descriptor) targeted; the repository's default view when not set. */
  public String getRepositoryViewName() {
    return mRepositoryViewName;
  }

  public void setRepositoryViewName(String pRepositoryViewName) {
    mRepositoryViewName = pRepositoryViewName;
  }

  public RepositoryView getRepositoryView() throws RepositoryException {
    // Fails with a RepositoryException rather than returning null, and target wraps that.
    if (mRepository == null)
      throw new RepositoryException("The targeter " + getAbsoluteName() + " has no repository");
    String name = (mRepositoryViewName != null) ? mRepositoryViewName : mRepository.getDefaultViewName();
    return mRepository.getView(name);
  }

  /**
   * Only logs warnings; a targeter missing its repository or rule set service still starts, and
   * fails later in target.
   */
  public void start() throws TargetingException {
    if (getRepository() == null && isLoggingWarning())
      logWarning("The targeter has no repository");
    if (getRuleSetService() == null && isLoggingWarning())
      logWarning("The targeter has no rule set service");
  }

  /**
   * The query of the rule set for pNameResolver, narrowed by its site filter; null when there is
   * no rule set.
   */
  protected Query getQuery(NameResolver pNameResolver, RepositoryView pView)
    throws TargetingException
  {
    try {
      RuleSet ruleSet = getRuleSet();
      // Callers treat null as no rule set; target turns it into an error.
      if (ruleSet == null)
        return null;
      RuleNode rules = ruleSet.getRules();
      // The rules are turned into a query against the view's item descriptor, with values resolved
      // through pNameResolver.
      Query query = rules.createQueryWithConversion(pNameResolver, pView.getItemDescriptor(),
                                                    pView.getQueryBuilder());
      SiteRuleTree sites = ruleSet.getSiteFilter();
      // The site filter narrows the query built from the rules, with the same query builder.
      if (sites != null)
        query = pView.getQueryBuilder().addContextMembershipFilters(query, sites.getContextFilteringRules());
      if (isLoggingDebug())
        logDebug("query: " + query);
      return query;
    }
    catch (RuleSetException exc) {
      throw new TargetingException(exc.toString(), exc);
    }
    catch (RuleException exc) {
      throw new TargetingException(exc.toString(), exc);
    }
    catch (RepositoryException exc) {
      throw new TargetingException(exc.toString(), exc);
    }
  }

  public Object[] target(NameResolver pNameResolver) throws TargetingException {
    // A maximum of -1 means no limit.
    return target(pNameResolver, 0, -1);
  }

  public Object[] target(NameResolver pNameResolver, int pMaxIndex) throws TargetingException {
    return target(pNameResolver, 0, pMaxIndex);
  }

  /** The items the rule set accepts, from pStartIndex, at most pMaxIndex of them (-1: all). */
  public Object[] target(NameResolver pNameResolver, int pStartIndex, int pMaxIndex)
    throws TargetingException
  {
    // Checked before any repository work. A service that is set but holds no rule set gets past
    // this check and fails below, when the query is null.
    if (getRuleSetService() == null)
      throw new TargetingException("The targeter " + getAbsoluteName() + " has no rule set service");
    try {
      RepositoryView view = getRepositoryView();
      Query query = getQuery(pNameResolver, view);
      if (query == null)
        throw new TargetingException("The rule set is null");
      SortDirectives sortby = getSortDirectives(pNameResolver);
      // The maximum is a count, turned here into an end index: start 10 and maximum 5 give the end
      // 15, and a negative maximum gives the end -1.
      int end = (pMaxIndex < 0) ? -1 : pStartIndex + pMaxIndex;
      RepositoryItem[] items = view.executeQuery(query, pStartIndex, end, sortby);
      // A null result becomes an empty array, so callers never get null.
      return (items == null) ? new RepositoryItem[0] : items;
    }
    catch (RepositoryException exc) {
      throw new TargetingException(exc.toString(), exc);
    }
  }

  /** The sort order of the rule set, a reference to one resolved through pNameResolver. */
  protected SortDirectives getSortDirectives(NameResolver pNameResolver) throws TargetingException {
    try {
      RuleSet ruleSet = getRuleSet();
      // The sort value may be a reference that has to be resolved for the current request, or
      // SortDirectives already.
      Object sortby = (ruleSet == null) ? null : ruleSet.getSortby();
      if (sortby instanceof SortDirectivesReference)
        return ((SortDirectivesReference)sortby).resolveReference(pNameResolver);
      // A null sort value, from a missing rule set or a rule set without sorting, is returned as
      // null.
      return (SortDirectives)sortby;
    }
    catch (RuleSetException exc) {
      throw new TargetingException(exc.toString(), exc);
    }
  }
}
