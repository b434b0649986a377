/*
 * Adds a resolveName overload that takes a ComponentName beside NameResolver's own lookups.
 */
package atg.nucleus.naming;

import atg.naming.NameResolver;

/** A NameResolver that also resolves interned ComponentNames. */
public interface ComponentNameResolver extends NameResolver
{
  public Object resolveName(ComponentName pName);
}
