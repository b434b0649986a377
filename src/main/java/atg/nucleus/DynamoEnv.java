/*
 * Looks up settings in three layers: the in-process map first, then system properties, then
 * environment variables. This lets setProperty override either of the other two for this process
 * only.
 */
package atg.nucleus;

/**
 * Settings of the running installation: a property set here, then a
 * system property, then an environment variable of the same name.
 */
public class DynamoEnv
{
  static final java.util.Map<String, String> sProperties = new java.util.concurrent.ConcurrentHashMap<String, String>();

  public static String getProperty(String pName)
  {
    if (pName == null) return null;
    String value = sProperties.get(pName);
    if (value == null) value = System.getProperty(pName);
    if (value == null) value = System.getenv(pName);
    return value;
  }

  public static void setProperty(String pName, String pValue)
  {
    // A null value removes the override, so the system property or environment variable shows
    // through again; the concurrent map cannot hold nulls in any case.
    if (pValue == null) sProperties.remove(pName);
    else sProperties.put(pName, pValue);
  }

  /** True when the platform runs on its own rather than inside an application server */
  public static boolean getStandaloneMode()
  {
    return Boolean.parseBoolean(getProperty("atg.standalone"));
  }
}
