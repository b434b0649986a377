/*
 * Implementations put their post-startup work in performAction, which takes and returns nothing.
 */
package atg.nucleus;

/** Work that runs once Nucleus has finished starting up. */
public interface PostStartupAction
{
  public void performAction();
}
