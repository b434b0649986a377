/*
 * Denies listing a component, passing the path to ComponentSecurityException as both message and
 * pathname.
 */
package atg.nucleus;

/** Thrown when the user may not list the component. */
public class ComponentListDeniedException extends ComponentSecurityException
{
  public ComponentListDeniedException(String pPathname)
  {
    super(pPathname);
  }
}
