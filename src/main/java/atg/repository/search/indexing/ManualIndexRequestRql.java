/*
 * Parses the configured RQL text and binds the request's arguments, by position, to its parameters
 * against the request's item descriptor view.
 */
package atg.repository.search.indexing;

import atg.repository.Query;
import atg.repository.RepositoryException;
import atg.repository.rql.RqlStatement;

/**
 * A manual index request whose items are selected by an RQL statement; the
 * request's arguments fill the statement's parameters (?0, ?1, ...).
 */
public class ManualIndexRequestRql extends ManualIndexRequest
{
  private String mRqlQuery;

  public String getRqlQuery() { return mRqlQuery; }
  public void setRqlQuery(String pRqlQuery) { mRqlQuery = pRqlQuery; }

  protected Query generateQuery(Object[] pArgs) throws IndexingException
  {
    // Fails before any parsing or repository access when no statement is configured.
    if (mRqlQuery == null)
      throw new IndexingException("No rqlQuery is set");
    try {
      // The statement is parsed on every call. pArgs fills ?0, ?1 and so on in order.
      return RqlStatement.parseRqlStatement(mRqlQuery).getQuery(getRepository().getView(getItemDescriptorName()), pArgs);
    }
    catch (RepositoryException e) {
      throw new IndexingException(e);
    }
  }
}
