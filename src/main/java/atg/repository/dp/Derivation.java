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
  }

  public DerivationMethod getDerivationMethod()
  {
    return mDerivationMethod;
  }
}
