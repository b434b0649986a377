/*
 * Denies writing a component, passing the path to ComponentSecurityException as both message and
 * pathname.
 */
package atg.nucleus;

/** Thrown when the user may not write the component. */
public class ComponentWriteDeniedException extends ComponentSecurityException
{
  public ComponentWriteDeniedException(String pPathname)
  {
    super(pPathname);
  }
}
