/*
 * Tests whether a content item's parentFolder is one of a set of folders, in memory and as a
 * repository query. getFolders gathers folder ids from the children, turning repository items into
 * their ids and every id into a string. Both evaluate and createQuery compare against that list.
 */
package atg.targeting.rules;

import atg.beans.DynamicBeans;
import atg.beans.PropertyNotFoundException;
import atg.naming.NameResolver;
import atg.repository.Query;
import atg.repository.QueryBuilder;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemDescriptor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * Accepts the content items filed in one of the folders its constant children list (folder ids),
 * through the item's parentFolder property.
 */
public class InFoldersRuleTree extends RuleTree
{
  static final String FOLDER_PROPERTY = "parentFolder";

  public String getOperationName() {
    return "inFolders";
  }

  Collection getFolders(NameResolver pNameResolver) throws RuleException {
    ArrayList folders = new ArrayList();
    for (int i = 0; i < getNumNodes(); i++) {
      // Children are evaluated with a null target, so only values that do not read the target work
      // here; each child may give one folder or a collection of them.
      Iterator it = RuleValues.toCollection(getNode(i).evaluate(null, pNameResolver)).iterator();
      while (it.hasNext()) {
        Object folder = it.next();
        if (folder instanceof RepositoryItem)
          folder = ((RepositoryItem)folder).getRepositoryId();
        // Null entries are skipped; ids are kept as strings so an id and an item with that id
        // compare equal.
        if (folder != null)
          folders.add(folder.toString());
      }
    }
    return folders;
  }

  public Object evaluate(Object pTarget, NameResolver pNameResolver) throws RuleException {
    // A null target has no folder and is rejected.
    if (pTarget == null)
      return Boolean.FALSE;
    Object folder;
    try {
      folder = DynamicBeans.getPropertyValue(pTarget, FOLDER_PROPERTY);
    }
    catch (PropertyNotFoundException exc) {
      // A target without a parentFolder property is an error, not a plain rejection.
      throw new RuleException("The target has no " + FOLDER_PROPERTY + " property", exc);
    }
    if (folder instanceof RepositoryItem)
      folder = ((RepositoryItem)folder).getRepositoryId();
    // The item's folder is reduced to its id string, the same form getFolders uses: a folder item
    // with id f1 against folders [f1, f2] gives TRUE.
    return Boolean.valueOf(folder != null && getFolders(pNameResolver).contains(folder.toString()));
  }

  Query createQuery(NameResolver pNameResolver, RepositoryItemDescriptor pItemDescriptor,
                    QueryBuilder pQueryBuilder)
    throws RuleException, RepositoryException
  {
    Collection folders = getFolders(pNameResolver);
    // No folders means no item can match, so the query is the negation of the unconstrained query.
    if (folders.isEmpty())
      return pQueryBuilder.createNotQuery(pQueryBuilder.createUnconstrainedQuery());
    Query[] queries = new Query[folders.size()];
    int i = 0;
    for (Iterator it = folders.iterator(); it.hasNext();) {
      queries[i++] = pQueryBuilder.createComparisonQuery(
        pQueryBuilder.createPropertyQueryExpression(FOLDER_PROPERTY),
        pQueryBuilder.createConstantQueryExpression(it.next()), QueryBuilder.EQUALS);
    }
    // Folders f1 and f2 give parentFolder = f1 OR parentFolder = f2; one folder needs no OR.
    return (queries.length == 1) ? queries[0] : pQueryBuilder.createOrQuery(queries);
  }
}
