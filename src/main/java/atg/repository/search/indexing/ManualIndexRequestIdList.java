/*
 * Treats each request argument as an item id and builds an id-matching query on the request's item
 * descriptor view.
 */
package atg.repository.search.indexing;

import atg.repository.Query;
import atg.repository.RepositoryException;

/**
 * A manual index request for items given by id: the request's arguments are
 * the ids (or their string forms).
 */
public class ManualIndexRequestIdList extends ManualIndexRequest
{
  protected Query generateQuery(Object[] pArgs) throws IndexingException
  {
    // Null arguments give an empty id array. Each argument is converted with String.valueOf, so
    // the Integer 42 becomes "42".
    String[] ids = new String[(pArgs == null) ? 0 : pArgs.length];
    for (int i = 0; i < ids.length; i++)
      ids[i] = String.valueOf(pArgs[i]);
    try {
      return getRepository().getView(getItemDescriptorName()).getQueryBuilder().createIdMatchingQuery(ids);
    }
    catch (RepositoryException e) {
      throw new IndexingException(e);
    }
  }
}
