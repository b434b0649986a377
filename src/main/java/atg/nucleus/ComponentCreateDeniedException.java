/*
 * Denies creating a component, passing the path to ComponentSecurityException as both message and
 * pathname.
 */
package atg.nucleus;

/** Thrown when the user may not create the component. */
public class ComponentCreateDeniedException extends ComponentSecurityException
{
  public ComponentCreateDeniedException(String pPathname)
  {
    super(pPathname);
  }
}
