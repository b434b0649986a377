package atg.repository.dp;

import atg.repository.RepositoryPropertyDescriptor;

/**
 * A source expression of a derivation that reads one property.
 */
public class PropertyExpression implements java.io.Serializable
{
  RepositoryPropertyDescriptor mPropertyDescriptor;

  public PropertyExpression(RepositoryPropertyDescriptor pPropertyDescriptor)
  {
    mPropertyDescriptor = pPropertyDescriptor;
  }

  public RepositoryPropertyDescriptor getPropertyDescriptor()
  {
    return mPropertyDescriptor;
  }
}
