/*
 * Lookup from a name to its object; BeanConfigurator resolves component references through it.
 */
package atg.naming;

/** Turns a name into the object bound to it. */
public interface NameResolver
{
  public Object resolveName(String pName);
}
