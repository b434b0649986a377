/*
 * Denies renaming a component, passing the path to ComponentSecurityException as both message and
 * pathname.
 */
package atg.nucleus;

/** Thrown when the user may not rename the component. */
public class ComponentRenameDeniedException extends ComponentSecurityException
{
  public ComponentRenameDeniedException(String pPathname)
  {
    super(pPathname);
  }
}
