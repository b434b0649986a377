/*
 * An Environment that also names the gear the request addresses.
 */
package atg.portal.framework;

/** The environment of a request addressed to one gear. */
public interface GearEnvironment extends Environment
{
  public Gear getGear();
}
