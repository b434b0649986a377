/*
 * Declares how an expression turns into repository query expressions, either over subjects alone
 * or over process instances using both a subject and a process instance query builder.
 */
package atg.process.expression;

import atg.process.ProcessException;
import atg.repository.QueryBuilder;
import atg.repository.QueryExpression;
import atg.repository.RepositoryException;

/** An expression that can be turned into a repository query expression over subjects or process instances. */
public interface QueryableExpression
{
  public QueryExpression createSubjectQueryExpression(QueryBuilder pSubjectQueryBuilder)
    throws RepositoryException, ProcessException;

  public QueryExpression createProcessInstanceQueryExpression
    (QueryBuilder pSubjectQueryBuilder, QueryBuilder pProcessInstanceQueryBuilder)
    throws RepositoryException, ProcessException;
}
