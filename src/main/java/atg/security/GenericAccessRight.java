/*
 * Wraps a bare name as an AccessRight, adding nothing to the superclass.
 */
package atg.security;

/**
 * An access right known only by its name, as read from an access control list.
 */
public class GenericAccessRight extends AccessRight
{
  public GenericAccessRight(String pName)
  {
    super(pName);
  }
}
