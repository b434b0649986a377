/*
 * Adds nothing to Hashtable, so its rules hold: null keys and null values are rejected, and each
 * access is synchronized.
 */
package atg.nucleus;

import java.util.Hashtable;

/**
 * A map property whose values are components: in a properties file each
 * value names a component that Nucleus resolves.
 */
@SuppressWarnings("rawtypes")
public class ServiceMap extends Hashtable
{
  public ServiceMap() { super(); }
}
