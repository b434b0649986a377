/*
 * Filters targeted items by site, using site ids taken from the children, which are evaluated as
 * constants and flattened into strings. The same ContextFilteringRules serve both direct
 * evaluation, which tests one item's membership, and query creation, which adds a membership
 * filter, so both paths use the same site ids.
 */
package atg.targeting.rules;

import atg.naming.NameResolver;
import atg.repository.ContextFilteringRules;
import atg.repository.Query;
import atg.repository.QueryBuilder;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemDescriptor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The site filter of a rule set, written &lt;siteFilter&gt;&lt;rule op=sites&gt; with the site ids
 * as constants: targeted items must belong to one of those sites.
 */
public class SiteRuleTree extends RuleTree
{
  public String getOperationName() {
    return "sites";
  }

  String[] getSiteIds() throws RuleException {
    List ids = new ArrayList();
    for (int i = 0; i < getNumNodes(); i++) {
      // Evaluated with no target or resolver, so children must be constants; a child yielding
      // several values adds each, and nulls are skipped.
      Iterator it = RuleValues.toCollection(getNode(i).evaluate(null, null)).iterator();
      while (it.hasNext()) {
        Object id = it.next();
        if (id != null)
          ids.add(id.toString());
      }
    }
    return (String[])ids.toArray(new String[ids.size()]);
  }

  public ContextFilteringRules getContextFilteringRules() throws RuleException {
    return new ContextFilteringRules(getSiteIds());
  }

  public Object evaluate(Object pTarget, NameResolver pNameResolver) throws RuleException {
    // Null or any non-item target fails the filter instead of raising an error.
    if (!(pTarget instanceof RepositoryItem))
      return Boolean.FALSE;
    try {
      return Boolean.valueOf(getContextFilteringRules().isMember((RepositoryItem)pTarget));
    }
    catch (RepositoryException exc) {
      throw new RuleException("Cannot read the sites of " + pTarget, exc);
    }
  }

  Query createQuery(NameResolver pNameResolver, RepositoryItemDescriptor pItemDescriptor,
                    QueryBuilder pQueryBuilder)
    throws RuleException, RepositoryException
  {
    // Starts from an unconstrained query, so site membership is the only condition.
    return pQueryBuilder.addContextMembershipFilters(pQueryBuilder.createUnconstrainedQuery(),
                                                     getContextFilteringRules());
  }
}
