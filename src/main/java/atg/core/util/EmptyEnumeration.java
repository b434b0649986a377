/*
 * An Enumeration that is always exhausted: hasMoreElements is false and nextElement always throws
 * NoSuchElementException.
 */
package atg.core.util;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * An Enumeration with no elements.
 */
public class EmptyEnumeration implements Enumeration
{
  public boolean hasMoreElements() { return false; }

  public Object nextElement() { throw new NoSuchElementException(); }
}
