package atg.reporting.datawarehouse.loader;

import atg.nucleus.GenericService;
import atg.vfs.VirtualFile;
import atg.vfs.VirtualFileSystem;

/**
 *************************************************************************
 * Move the log file to one directory once it has 
 * been successfully loaded. All property name prefixes and suffices are 
 * added to the relative path. If the prefix or suffix is null, no 
 * prefix or suffix is added.  The path is interpreted as relative to 
 * the virtual file system the file is contained in.
 *************************************************************************
 */
public class LogFileMoveListener
  extends GenericService
  implements LoadStatusListener
{
  /** Class version string */
  public static String CLASS_VERSION =
    "$Id: //product/ARF/version/10.2/ARF/DW/base/classes/atg/reporting/datawarehouse/loader/LogFileMoveListener.java#2 $$Change: 768795 $";

  
  //-------------------------------------
  // Properties
  //-------------------------------------  

  /** Instance property for an optional virtual file system to move files
      to within the same directory it's in a different virtual file system */
  private VirtualFileSystem mDestinationFileSystem;

  /** Set the destination VFS to move the completed log file to 
      @param pDestinationFileSystem destination VFS */
  public void setVirtualFileSystem(VirtualFileSystem pDestinationFileSystem) {
    // The setter is named for the virtualFileSystem property but holds the destination file
    // system.
    mDestinationFileSystem = pDestinationFileSystem;
  }

  /** Get the destination VFS to move the completed log file to 
      @return destination VFS */
  public VirtualFileSystem getVirtualFileSystem() { return mDestinationFileSystem; }


  //-------------------------------------
  //-------------------------------------

  /** Name prefix to apply to the file */
  private String mNamePrefix;

  /** Set the prefix applied to the name of the file when it is moved
      @param pNamePrefix prefix */
  public void setNamePrefix(String pNamePrefix) {
    mNamePrefix = pNamePrefix;
  }

  /** Get the prefix applied to the name of the file when it is moved
      @return prefix */
  public String getNamePrefix() { return mNamePrefix; }


  /** Name suffix to apply to the file */
  private String mNameSuffix;

  /** Set the suffix applied to the name of the file when it is moved
      @param pNameSuffix suffix */
  public void setNameSuffix(String pNameSuffix) {
    mNameSuffix = pNameSuffix;
  }

  /** Get the suffix applied to the name of the file when it is moved
      @return suffix */
  public String getNameSuffix() { return mNameSuffix; }


  /**
   * Move a log file once it has been successfully loaded
   */
  public void handleLoadStatusEvent(LoadStatusEvent pEvent) {
    Loader loader = pEvent.getLoader();
    String status = pEvent.getStatus();

    // Move the file only after it has been successfully loaded
    if (status.equals(loader.getStatusDoneValue())) {
      VirtualFile file = pEvent.getFile();
      // A file that no longer exists is skipped without any log message.
      if (file.exists()) {
        // With no destination configured, the file is moved within its own file system.
        VirtualFileSystem vfs = getVirtualFileSystem();
        if (vfs == null) {
          vfs = file.getFileSystem();
        }
        // The new path is prefix + absolute path + suffix, with a null part adding nothing. For
        // example, prefix "/done" and suffix ".bak" turn /a.log into /done/a.log.bak.
        StringBuffer sb = new StringBuffer();
        if (getNamePrefix() != null) {
          sb.append(getNamePrefix());
        }
        sb.append(file.getAbsolutePath());
        if (getNameSuffix() != null) {
          sb.append(getNameSuffix());
        }

        // The new path is resolved in the destination file system, not necessarily the source's.
        VirtualFile newFile = vfs.getFile(sb.toString());
        // Don't move file if the destination exists.
        if (!newFile.exists()) {
          // An existing destination is never overwritten. The source stays where it is and a
          // warning is logged.
          if (isLoggingDebug()) {
            logDebug("Moving " + file.getFileSystem().getVFSName() + ":" + file.getAbsolutePath() + 
                     " to " +                      
                     vfs.getVFSName() + ":" + newFile.getAbsolutePath());
          }
          // A failed rename leaves the file at its original path and is only warned about.
          boolean success = file.renameTo(newFile);
          if (!success && isLoggingWarning()) {
            logWarning("Could not move file");
          }
        }
        else {
          if (isLoggingWarning() ) {
            logWarning("Not moving file, " + 
                vfs.getVFSName() + ":" + newFile.getAbsolutePath() + 
                " already exists."
            );
          }
        }
      }
    } 
  }
}
