package atg.repository;

/**
 * An operand of a query: a property of the items or a constant value.
 */
public interface QueryExpression
{
  /** Returns the expression as text, in the repository query language. */
  public String getQueryRepresentation();
}
