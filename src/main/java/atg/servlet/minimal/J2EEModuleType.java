/*
 * Six named constants stand for the module kinds, each carrying a name that toString returns. The
 * constructor is package-private, so code outside this package cannot make further instances.
 */
package atg.servlet.minimal;

/**
 * The kinds of J2EE module an archive or directory can hold, told apart by its deployment
 * descriptor.
 */
public class J2EEModuleType implements java.io.Serializable
{
  public static final J2EEModuleType MODULE_TYPE_NONE = new J2EEModuleType("none");
  public static final J2EEModuleType MODULE_TYPE_WAR = new J2EEModuleType("war");
  public static final J2EEModuleType MODULE_TYPE_EJB_JAR = new J2EEModuleType("ejb-jar");
  public static final J2EEModuleType MODULE_TYPE_CONNECTOR = new J2EEModuleType("connector");
  public static final J2EEModuleType MODULE_TYPE_APPCLIENT = new J2EEModuleType("appclient");
  public static final J2EEModuleType MODULE_TYPE_APPLICATION = new J2EEModuleType("application");

  /**
   * One of the names given to the constants, such as "war" or "ejb-jar".
   */
  String mName;

  J2EEModuleType(String pName)
  {
    mName = pName;
  }

  public String toString()
  {
    return mName;
  }
}
