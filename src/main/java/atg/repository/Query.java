package atg.repository;

/**
 * A condition on repository items, built by a QueryBuilder.
 */
public interface Query
{
  /** Returns the query as text, in the repository query language. */
  public String getQueryRepresentation();
}
