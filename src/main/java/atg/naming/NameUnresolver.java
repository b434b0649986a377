/*
 * The reverse of NameResolver: it maps an object back to its bound name.
 */
package atg.naming;

/** Finds the name under which an object is bound. */
public interface NameUnresolver
{
  public String unresolveName(Object pObject);
}
