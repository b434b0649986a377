/*
 * Contract for picking targets: each overload takes the name resolver that supplies the context
 * the rules read, and the index arguments limit which slice of the selected objects comes back.
 */
package atg.targeting;

import atg.naming.NameResolver;

/**
 * Picks, from its source of targets, the objects that its rules select for the context that the
 * name resolver gives (the profile, the request, the date...).
 */
public interface Targeter
{
  public Object[] target(NameResolver pNameResolver) throws TargetingException;

  /** At most pMaxIndex objects, or all when pMaxIndex is -1. */
  public Object[] target(NameResolver pNameResolver, int pMaxIndex) throws TargetingException;

  /** The objects from pStartIndex, at most pMaxIndex - pStartIndex of them, or all when -1. */
  public Object[] target(NameResolver pNameResolver, int pStartIndex, int pMaxIndex)
    throws TargetingException;
}
