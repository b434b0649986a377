package atg.reporting.datawarehouse.loader;

import atg.nucleus.GenericService;
import atg.vfs.VirtualFile;
import atg.vfs.VirtualFileSystem;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPOutputStream;

/**
 *************************************************************************
 *
 *  Compress log files
 *
 *************************************************************************
 */
public class LogFileGZipListener
  extends GenericService
  implements LoadStatusListener
{
  /** Class version string */
  public static String CLASS_VERSION =
    "$Id: //product/ARF/version/10.2/ARF/DW/base/classes/atg/reporting/datawarehouse/loader/LogFileGZipListener.java#2 $$Change: 768795 $";

  
  /**
   * The default buffer is 256 * 1024 = 262144 bytes.
   */
  private int mBufferSize = 256 * 1024;

  /** Set the size of the buffer used for transferring the file 
      @param pBufferSize buffer size */
  public void setBufferSize(int pBufferSize) {
    mBufferSize = pBufferSize;
  }

  /** Get the size of the buffer used for transferring the file 
      @return buffer size */
  public int getBufferSize() {
    return mBufferSize;
  }
  
  
  /**
   * GZIP a log file after it has been successfully loaded
   */
  public void handleLoadStatusEvent(LoadStatusEvent pEvent) {
    Loader loader = pEvent.getLoader();
    String status = pEvent.getStatus();

    // GZIP the file only after it has been successfully loaded
    if (status.equals(loader.getStatusDoneValue())) {
      VirtualFile file = pEvent.getFile();
      VirtualFileSystem vfs = file.getFileSystem();
      StringBuffer sb = new StringBuffer(file.getAbsolutePath());
      sb.append(".gz");
      // The target sits beside the source in the same file system, e.g. /logs/a.log becomes
      // /logs/a.log.gz.
      VirtualFile gzipFile = vfs.getFile(sb.toString());
      // Don't compress file that has already been GZIPPED
      if (!gzipFile.exists()) {
        // When the .gz already exists, neither file is touched and only a warning is logged.
        try {
          GZIPOutputStream out = new GZIPOutputStream(gzipFile.getOutputStream());
          InputStream in = file.getInputStream();
          byte[] buffer = new byte[getBufferSize()];
          
          int count;
          // The loop stops when read returns -1 at end of stream, or 0.
          while ((count = in.read(buffer, 0, buffer.length)) > 0) {
            out.write(buffer, 0, count);
          }
          // finish writes the gzip trailer. Without it the archive would be incomplete.
          out.finish();
          out.close();
          
          // This point is reached only after the whole copy succeeded. An IOException above skips
          // the delete below, so the original stays.
          in.close();
          // Delete the file -- no longer necessary!
          boolean success = file.delete();
          // If the delete fails, both the original and the .gz remain.
          if (!success && isLoggingWarning()) {
            logWarning("Could not delete " + 
                       vfs.getVFSName() + ":" + file.getAbsolutePath() + 
                       " after compression.");
          }
        } catch (IOException ioe) {
          if (isLoggingError()) {
            logError(ioe);
          }
        }
      }
      else {
        if (isLoggingWarning() ) {
          logWarning("File not compressed: "+ vfs.getVFSName() + ":" + gzipFile.getAbsolutePath() + 
              " already exists."
          );
        }
      }
    }
  }
}
