package atg.ui.j2edit.model;

import atg.vfs.VirtualFile;
import atg.vfs.VirtualPath;
import atg.vfs.zip.ZipFileSystem;

import java.io.File;
import java.io.IOException;

/**
 *  A collection of utility methods used to manipulate J2EE staging directories.
 */

public class J2eeDirUtils {
  public static String CLASS_VERSION = 
    "$Id: //product/DAS/version/10.2/Java/atg/ui/j2edit/model/J2eeDirUtils.java#2 $$Change: 768621 $";
    
  private static final String [] APPLICATION_DIR_TEST = { "META-INF" + File.separator + "application.xml" };
  private static final String [] WAR_DIR_TEST = { "WEB-INF" + File.separator + "web.xml" };
  private static final String [] EJB_DIR_TEST = { "META-INF" + File.separator + "ejb-jar.xml" };
  private static final String [] CONNECTOR_DIR_TEST = { "META-INF" + File.separator + "ra.xml" };

  /**
   * Built from the same path text as EJB_DIR_TEST, with File.separator as its separator, so the
   * archive check and the directory check look for the same descriptor.
   */
  private static final VirtualPath ZIP_EJB_DIR_TEST = new VirtualPath(EJB_DIR_TEST[0], File.separator);
  
  /**
   *  Test if the supplied pattern is valid with the supplied
   *  directory hierarchy being passed in.
   *
   *  @param pDirPattern The pattern representing the directory.
   *  @param pRoot File representing a directory.
   *
   *  @return True if the pattern matches the supplied directory.
   */

  public static boolean dirMatch(String [] pDirPattern, File pRoot) {
    boolean match = true;
    
    // The loop stops at the first entry that is missing or unreadable. An empty pattern array
    // matches any root.
    for (int ii=0; match && ii < pDirPattern.length; ii++) {
      File test = new File(pRoot, pDirPattern[ii]);
      match &= test.exists() && test.canRead();
    }
    return match;
  }

  /**
   *  Test if the supplied file is a valid J2EE directory by checking for pre-determined J2EE directory
   *  patterns in the supplied directories.
   *
   *  @param pRoot File representing the root directory of the J2EE hierarchy to check.
   *
   *  @return True if the supplied directory pattern matches.
   */

  public static boolean isJ2eeRootDirectory(File pRoot) {
    boolean isJ2eeRoot = false;
    
    // A plain file or an unreadable directory returns false without probing for any descriptor.
    if (pRoot.isDirectory() && pRoot.canRead()) {
      // Any one of the four descriptors is enough. The tests run in this order and stop at the
      // first match.
      isJ2eeRoot = (dirMatch(APPLICATION_DIR_TEST, pRoot) || dirMatch(WAR_DIR_TEST, pRoot) ||
                    dirMatch(EJB_DIR_TEST, pRoot) || dirMatch(CONNECTOR_DIR_TEST, pRoot));
    }

    return isJ2eeRoot;
  }

  /**
   *  Determines if the supplied file is a valid standalone ejb in a Jar archive.  This
   *  will fail if the passed in file is the application.ear, and ejb or war archive within
   *  the side the .ear file.
   *
   *  @param pFile File object representing the Jar archive file.
   *
   *  @return True if the archive is a stand alone ejb under a META-INF/ejb-jar.xml directory structure
   *          in the jar archive.
   */

  public static boolean isStandAloneEjbArchive(File pFile) {
    boolean isEjbArchive = false;
    try {
      ZipFileSystem zfs = new ZipFileSystem(pFile, true);

      VirtualFile vf = zfs.getFile(ZIP_EJB_DIR_TEST);

      // An IOException leaves this false, so an unreadable or non-zip file counts as not an ejb
      // archive.
      isEjbArchive = vf != null && vf.exists();
    }
    catch (IOException ioe) {
      // unreadable archive: not a standalone ejb
    }

    return isEjbArchive;
  }

  /**
   *  Take a string path constructed with '/' for ZipFile archive path separators
   *  and convert it to whatever is the local value of a file path separator.
   * 
   *  @param pPathString A string representing a local path element.
   *  @return The path translated to be either Windows / UNIX form.
   */

  public static String toLocalFSPathSeparator(String pPathString) {
    // On Windows "a/b" becomes "a\b". Elsewhere "a\b" becomes "a/b". Either way the result uses
    // only the local separator.
    if (File.separator.equals("\\")) {
      return pPathString.replace('/', '\\');
    }
    else {
      return pPathString.replace('\\', '/');
    }
  }

  /**
   * <P>
   * Given a J2eeModuleInfo and an application name, this
   * method will construct a unique string based on the location
   * of the app and the name of the app.  It is used to persist 
   * J2eeAppInfo structures.   Illegal characters on the file system 
   * like  '\'  will be translated to  '/' .
   * 
   * @param pModule - J2eeModuleInfo for the J2EE app that contains 
   * an application.
   * @param pAppName - Name of the application in the module.
   * 
   * @return A String containing the module and app name.
   */
  public static String makeCacheKey(J2eeModuleInfo pModule, String pAppName) {
    
    // This cast throws ClassCastException for any J2eeModuleInfo that is not a J2eeModuleInfoImpl.
    return makeCacheKey((J2eeModuleInfoImpl)pModule, pAppName);
  }
  
  /**
   * <P>
   * Given a J2eeModuleInfoImpl and an application name, this
   * method will construct a unique string based on the location
   * of the app and the name of the app.  It is used to persist 
   * J2eeAppInfo structures.   Illegal characters on the file system 
   * like  '\'  will be translated to  '/' .
   * 
   * @param pModule - J2eeModuleInfoImpl for the J2EE app that contains 
   * an application.
   * @param pAppName - Name of the application in the module.
   * 
   * @return A String containing the module and app name.
   */
  public static String makeCacheKey(J2eeModuleInfoImpl pModule, String pAppName) {
    // The trailing slash is added so that roots with and without one give the same key. For
    // example, root "C:\stage\app" and app "shop" give "C:/stage/app/:shop". A null root throws
    // NullPointerException.
    String key = pModule.getStagingDirectoryRoot().replace('\\','/');
    
    if (! key.endsWith("/"))
      key += '/';

    key += ":";  // separator.

    key += pAppName;

    return key;
  }
}
