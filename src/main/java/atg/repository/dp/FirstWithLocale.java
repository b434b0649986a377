/*
 * Adds one setting to the base derivation method: the property expression for the locale property
 * of the source items. getPropertyOrigin is inherited unchanged.
 */
package atg.repository.dp;

/**
 * Derives a value from the first source expression that has one for the
 * current locale; the key expression names the locale property of the
 * items the sources refer to.
 */
public class FirstWithLocale extends DerivationMethod
{
  PropertyExpression mExpressionUsingKey;

  /** The expression of the property that holds each source item's locale, or null */
  public PropertyExpression getExpressionUsingKey()
  {
    return mExpressionUsingKey;
  }

  public void setExpressionUsingKey(PropertyExpression pExpression)
  {
    mExpressionUsingKey = pExpression;
  }
}
