/*
 * Callback for code that must react when site groups' shareable types change.
 */
package atg.multisite;

/** Told when the shareable types of the site groups change. */
public interface ShareableTypeChangeListener
{
  public void shareableTypesChanged();
}
