/*
 * Denies control of a component, passing the path to ComponentSecurityException as both message
 * and pathname.
 */
package atg.nucleus;

/** Thrown when the user may not control the component. */
public class ComponentControlDeniedException extends ComponentSecurityException
{
  public ComponentControlDeniedException(String pPathname)
  {
    super(pPathname);
  }
}
