/*
 * Picks the item mapping to use for an item type. It queries every itemMapping item with the given
 * name and mode, then ranks the results in memory. A mapping for exactly the given repository path
 * and type wins at once; otherwise the first type match with no path is kept, and failing that the
 * first mapping for any type.
 */
package atg.web.viewmapping.r2j;

import atg.repository.Query;
import atg.repository.QueryBuilder;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryView;

import javax.ejb.FinderException;

/** Finds the item mappings of the view mapping repository. */
public class ItemMappingHome
{
  public static final String ITEM_TYPE = "itemMapping";
  /** The item name of a mapping that maps items of any type. */
  public static final String ANY_ITEM_NAME = "*";

  private Repository mRepository;

  public ItemMappingHome(Repository pRepository) {
    mRepository = pRepository;
  }

  /**
   * @return the item mapping with the name and mode for items of the type in
   * the repository at the path: one for exactly that repository and type
   * first, then one for the type in any repository, then one for any type;
   * null if there is none
   */
  public ItemMapping findByItemType(String pName, String pMode, String pItemPath, String pItemType)
    throws FinderException
  {
    // Without a name or a mode there is nothing to query, so the lookup returns null rather than
    // matching every mapping.
    if (pName == null || pMode == null)
      return null;
    try {
      RepositoryView view = mRepository.getView(ITEM_TYPE);
      QueryBuilder qb = view.getQueryBuilder();
      Query query = qb.createAndQuery(new Query[] {
        qb.createComparisonQuery(qb.createPropertyQueryExpression("name"), qb.createConstantQueryExpression(pName), QueryBuilder.EQUALS),
        qb.createComparisonQuery(qb.createPropertyQueryExpression("mode"), qb.createConstantQueryExpression(pMode), QueryBuilder.EQUALS) });
      RepositoryItem[] items = view.executeQuery(query);
      RepositoryItem forType = null;
      RepositoryItem forAny = null;
      for (int i = 0; items != null && i < items.length; i++) {
        String path = (String) items[i].getPropertyValue("itemPath");
        String type = (String) items[i].getPropertyValue("itemName");
        // A mapping with no itemPath applies to every repository; a mapping with a different path
        // is dropped.
        boolean pathMatches = path == null || path.equals(pItemPath);
        if (!pathMatches)
          continue;
        // Example: for path /r and type user, with results A (no path, user), B (/r, user) and C
        // (no path, *), A is kept as forType and B is returned at once; for path /x, B is skipped
        // and A is returned ahead of C.
        if (type != null && type.equals(pItemType)) {
          if (path != null)
            return new ItemMapping(items[i]);
          if (forType == null)
            forType = items[i];
        }
        else if ((type == null || ANY_ITEM_NAME.equals(type)) && forAny == null)
          forAny = items[i];
      }
      // A type match without a path beats any mapping for any type; a null item name counts as any
      // type, like "*", and only the first such mapping in query order is kept.
      RepositoryItem found = (forType != null) ? forType : forAny;
      return (found == null) ? null : new ItemMapping(found);
    }
    catch (RepositoryException e) {
      throw new FinderException(e.getMessage());
    }
  }
}
