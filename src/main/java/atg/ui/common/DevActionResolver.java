package atg.ui.common;

/**
 * Finds the action of a key that a DevActionSet does not hold itself.
 */
public interface DevActionResolver
{
  /** @return the action of pKey, or null */
  public DevAction resolveDevActionForKey(String pKey);
}
