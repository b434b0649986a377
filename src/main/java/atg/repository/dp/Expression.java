package atg.repository.dp;

import atg.repository.RepositoryException;

/**
 * A source expression of a derivation: it gives a value for an item.
 */
public abstract class Expression implements java.io.Serializable
{
  /** The value of this expression for pItem, or null if it has none */
  public abstract Object evaluate(Object pItem) throws RepositoryException;
}
