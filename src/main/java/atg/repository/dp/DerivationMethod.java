/*
 * Base of the ways a derived value is chosen from a derivation's expressions. The owning
 * Derivation sets the back-reference in its constructor. getPropertyOrigin then reads that
 * derivation's override property and expression list to find the expression that supplies an
 * item's value.
 */
package atg.repository.dp;

/**
 * A way of deriving a property value from source expressions.
 */
public abstract class DerivationMethod implements java.io.Serializable
{
  Derivation mDerivation;

  /** The derivation this method belongs to */
  public Derivation getDerivation()
  {
    return mDerivation;
  }

  void setDerivation(Derivation pDerivation)
  {
    mDerivation = pDerivation;
  }

  /**
   * The expression the value of pItem comes from: the first of the derivation's expressions
   * that has a value for it, or null if none has. If pCheckOverride and the item has a value of
   * its own in the override property, there is no origin (null).
   */
  public Expression getPropertyOrigin(Object pItem, boolean pCheckOverride)
    throws atg.repository.RepositoryException
  {
    // When the override is checked and set on the item, the value comes from no source expression,
    // so null is returned before any expression is evaluated.
    if (pCheckOverride && mDerivation.getOverrideProperty() != null &&
        new PropertyExpression(mDerivation.getOverrideProperty()).evaluate(pItem) != null)
      return null;
    java.util.Iterator expressions = mDerivation.getExpressionList().iterator();
    while (expressions.hasNext()) {
      Expression expression = (Expression) expressions.next();
      if (expression.evaluate(pItem) != null)
        return expression;
    }
    return null;
  }

  /** The method's name, display name and description (its short description) */
  public java.beans.FeatureDescriptor getFeatureDescriptor()
  {
    java.beans.FeatureDescriptor descriptor = new java.beans.FeatureDescriptor();
    String name = getClass().getName();
    // Keeps the simple class name, so FirstWithLocale becomes the display name and firstWithLocale
    // the name. A class with no package also works, since -1 + 1 starts the substring at 0.
    name = name.substring(name.lastIndexOf('.') + 1);
    descriptor.setName(java.beans.Introspector.decapitalize(name));
    descriptor.setDisplayName(name);
    descriptor.setShortDescription("");
    return descriptor;
  }
}
