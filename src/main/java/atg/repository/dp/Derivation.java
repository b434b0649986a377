/*
 * Describes how a derived property gets its value: a derivation method, the ordered source
 * expressions it reads, and an optional override property. The constructor links the method back
 * to this derivation, so DerivationMethod.getPropertyOrigin can reach the expression list and the
 * override. expand checks that a property expression names a property of a given item type.
 */
package atg.repository.dp;

/**
 * How a derived property gets its value: the derivation method applied to
 * its source expressions.
 */
public class Derivation implements java.io.Serializable
{
  DerivationMethod mDerivationMethod;

  public Derivation(DerivationMethod pDerivationMethod)
  {
    mDerivationMethod = pDerivationMethod;
    // Sets the method's back-reference, which getPropertyOrigin reads to reach the expressions and
    // the override property.
    pDerivationMethod.setDerivation(this);
  }

  public DerivationMethod getDerivationMethod()
  {
    return mDerivationMethod;
  }

  /**
   * Order matters here, because getPropertyOrigin returns the first expression in this list that
   * has a value.
   */
  java.util.List mExpressionList = new java.util.ArrayList();
  atg.repository.RepositoryPropertyDescriptor mOverrideProperty;

  /** The source expressions, in order */
  public java.util.List getExpressionList()
  {
    return mExpressionList;
  }

  public void addExpression(Expression pExpression)
  {
    mExpressionList.add(pExpression);
  }

  /** The property whose value, when set, overrides the derived one, or null */
  public atg.repository.RepositoryPropertyDescriptor getOverrideProperty()
  {
    return mOverrideProperty;
  }

  public void setOverrideProperty(atg.repository.RepositoryPropertyDescriptor pOverrideProperty)
  {
    mOverrideProperty = pOverrideProperty;
  }

  /**
   * The expressions that pExpression stands for on items of pItemDescriptor: a property
   * expression is one expression of a property of those items.
   * @exception RepositoryException if the items have no such property
   */
  public java.util.List expand(atg.repository.RepositoryItemDescriptor pItemDescriptor,
                               PropertyExpression pExpression)
    throws atg.repository.RepositoryException
  {
    String name = pExpression.getPropertyDescriptor().getName();
    // A null item descriptor skips the check, and the expression comes back unchanged.
    if (pItemDescriptor != null && pItemDescriptor.getPropertyDescriptor(name) == null)
      throw new atg.repository.RepositoryException("No property " + name + " in " +
                                                   pItemDescriptor.getItemDescriptorName());
    return java.util.Collections.singletonList(pExpression);
  }
}
