/*
 * Describes a J2EE module, its name, root and paths, and the applications it holds, each looked up
 * by name; it extends Serializable, so implementations can be serialized.
 */
package atg.ui.j2edit.model;

import java.io.Serializable;

/**
 * J2eeModuleInfo Interface provides a standard for all classes which describe a module.
 */
public interface J2eeModuleInfo extends Serializable {
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/ui/j2edit/model/J2eeModuleInfo.java#2 $$Change: 768621 $";
  
  public String getModuleName();
  
  public String getModuleRoot();
  
  public String getRelativeModulePath();
  
  /**
   * J2eeDirUtils.makeCacheKey builds its cache key from this root, turning backslashes into
   * slashes and ensuring a trailing slash.
   */
  public String getStagingDirectoryRoot();

  public String[] getApplicationNames();
  
  public Application getApplication(String pAppName);
  
  public String getSourceArchiveFileName(String pAppName);
  
  public boolean containsApplication(String pAppName);
  
  public String toString();
}
