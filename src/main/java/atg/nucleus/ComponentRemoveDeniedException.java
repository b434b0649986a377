/*
 * Denies removing a component, passing the path to ComponentSecurityException as both message and
 * pathname.
 */
package atg.nucleus;

/** Thrown when the user may not remove the component. */
public class ComponentRemoveDeniedException extends ComponentSecurityException
{
  public ComponentRemoveDeniedException(String pPathname)
  {
    super(pPathname);
  }
}
