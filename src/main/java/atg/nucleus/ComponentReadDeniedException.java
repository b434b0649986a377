/*
 * Denies reading a component, passing the path to ComponentSecurityException as both message and
 * pathname.
 */
package atg.nucleus;

/** Thrown when the user may not read the component. */
public class ComponentReadDeniedException extends ComponentSecurityException
{
  public ComponentReadDeniedException(String pPathname)
  {
    super(pPathname);
  }
}
