/*
 * Accepts a repository item when its id is among the ids its children give. getIds gathers those
 * ids once, with no target, and both paths use that same list: evaluate tests one item against it,
 * and createQuery turns it into an id-matching query.
 */
package atg.targeting.rules;

import atg.naming.NameResolver;
import atg.repository.Query;
import atg.repository.QueryBuilder;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemDescriptor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/** Accepts the repository items whose ids its constant children list. */
public class MatchIdRuleTree extends RuleTree
{
  public String getOperationName() {
    return "matchId";
  }

  /**
   * Evaluates each child with a null target, so child values cannot depend on the item. Items
   * found in the values count by their repository id, null values are dropped, and each id is kept
   * as its toString text; duplicates stay in the list.
   */
  Collection getIds(NameResolver pNameResolver) throws RuleException {
    ArrayList ids = new ArrayList();
    for (int i = 0; i < getNumNodes(); i++) {
      Iterator it = RuleValues.toCollection(getNode(i).evaluate(null, pNameResolver)).iterator();
      while (it.hasNext()) {
        Object id = it.next();
        if (id instanceof RepositoryItem)
          id = ((RepositoryItem)id).getRepositoryId();
        if (id != null)
          ids.add(id.toString());
      }
    }
    return ids;
  }

  public Object evaluate(Object pTarget, NameResolver pNameResolver) throws RuleException {
    if (!(pTarget instanceof RepositoryItem))
      return Boolean.FALSE;
    return Boolean.valueOf(getIds(pNameResolver).contains(((RepositoryItem)pTarget).getRepositoryId()));
  }

  Query createQuery(NameResolver pNameResolver, RepositoryItemDescriptor pItemDescriptor,
                    QueryBuilder pQueryBuilder)
    throws RuleException, RepositoryException
  {
    return pQueryBuilder.createIdMatchingQuery((String[])getIds(pNameResolver).toArray(new String[0]));
  }
}
