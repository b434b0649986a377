/*
 * Holds the server's operating system, its version, the JVM vendor and the Java version as a
 * serializable bean for a support case; the fields have package access.
 */
package atg.ui.support.model;

import java.io.Serializable;

/**
 * The operating system and Java of the server, for a support case.
 */
public class SupportPlatformInfo implements Serializable {

  String mOS;
  String mOSVersion;
  String mJVMVendor;
  String mJavaVersion;

  public String getOS() { return mOS; }
  public void setOS(String pOS) { mOS = pOS; }

  public String getOSVersion() { return mOSVersion; }
  public void setOSVersion(String pOSVersion) { mOSVersion = pOSVersion; }

  public String getJVMVendor() { return mJVMVendor; }
  public void setJVMVendor(String pJVMVendor) { mJVMVendor = pJVMVendor; }

  public String getJavaVersion() { return mJavaVersion; }
  public void setJavaVersion(String pJavaVersion) { mJavaVersion = pJavaVersion; }
}
