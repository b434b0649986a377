/*
 * Denies executing a component, passing the path to ComponentSecurityException as both message and
 * pathname.
 */
package atg.nucleus;

/** Thrown when the user may not execute the component. */
public class ComponentExecuteDeniedException extends ComponentSecurityException
{
  public ComponentExecuteDeniedException(String pPathname)
  {
    super(pPathname);
  }
}
