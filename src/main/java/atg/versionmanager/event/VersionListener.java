/*
 * VersionManager calls managedItemChanged once per check-out, check-in or revert.
 */
package atg.versionmanager.event;

/** Told of check-outs, check-ins and reverts of versioned assets. */
public interface VersionListener
{
  public void managedItemChanged(VersionEvent pEvent);
}
