/*
 * Adds to the absolute name the context and the local name under which the object is bound.
 */
package atg.naming;

/** An object bound in a NameContext, knowing its name and context. */
public interface NameContextElement extends AbsoluteNameable
{
  public NameContext getNameContext();
  public String getName();
}
