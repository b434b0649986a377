package atg.diff;

/** A change of one value into another. */
public abstract class Change
{
  /** @return the value after the change, given the value before it */
  public abstract Object apply(Object pValue);
}
