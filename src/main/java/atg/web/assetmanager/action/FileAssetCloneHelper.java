package atg.web.assetmanager.action;

import atg.core.util.StringUtils;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.web.repository.CloneHelper;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Timestamp;

/**
 * This class copies and adjusts the data when the user copies a file asset
 */
public class FileAssetCloneHelper extends CloneHelper {

   public static String CLASS_VERSION = "$Id: //product/AssetUI/version/10.2/src/classes/atg/web/assetmanager/action/FileAssetCloneHelper.java#3 $$Change: 788278 $";

  /**
    * Method under repository API. It modifies the properties of cloned item.
    *
    * @param pSourceItem the source item.
    * @param pClone the repository item that represents the cloned
    *          item.  Since setting property values
    *          requires a mutable repository item, pClone
    *          must be set to a MutableRepositoryItem
    * @exception RepositoryException - if there was an error
    *   with the repository.
    **/
  public void postClone(RepositoryItem pSourceItem, RepositoryItem pClone)
    throws RepositoryException {

    // pClone must be a MutableRepositoryItem or this cast throws ClassCastException.
    MutableRepositoryItem mutClone = (MutableRepositoryItem)pClone;

    // compute a new filename to append "_copy" to the base filename of the asset
    String filename = (String)pClone.getPropertyValue("filename");

    // The suffix is always "_copy.properties", whatever extension the source filename had.
    String newFilename = StringUtils.removeExtension(filename) +
      "_copy.properties";

    mutClone.setPropertyValue("filename", newFilename);
    
    //Set clone last modified date to now.
    mutClone.setPropertyValue("lastModified", new Timestamp(System.currentTimeMillis()));

    // copy File content of source and destination, if possible
    Object srcContentValue = pSourceItem.getPropertyValue("content");
    Object dstContentValue = mutClone.getPropertyValue("content");

    // Content is copied only when both values are Files. Otherwise the clone's content is left as
    // it is.
    if (srcContentValue instanceof java.io.File && dstContentValue instanceof java.io.File) {

      File srcFile = (File)srcContentValue;
      File dstFile = (File)dstContentValue;

      InputStream in = null;
      OutputStream out = null;

      try {
        // The destination path must have a parent directory, or getParentFile returns null here.
        // Directories and the file are created before the stream opens.
        if (! dstFile.getParentFile().exists())
          dstFile.getParentFile().mkdirs();

        if (! dstFile.exists())
          dstFile.createNewFile();

        in = new BufferedInputStream(new FileInputStream(srcFile));
        out = new BufferedOutputStream(new FileOutputStream(dstFile));

        int numBytes = 0;

        int b = 0;
        // Copies one byte at a time through buffered streams; a negative read marks end of input.
        for (;;) {
           b = in.read();
           if (b < 0)
              break;

           out.write(b);
           numBytes++;
        }

        if (isLoggingDebug())
          logDebug("Wrote " + numBytes + " bytes to file " + dstFile.getAbsolutePath());
      }
      catch (IOException e) {
        // I/O failures are only logged. The clone is still updated below, possibly with partial or
        // empty content.
        if (isLoggingError())
          logError(e);
      }
      finally {
        // Each close has its own try, so a failure closing the input still lets the output be
        // closed and flushed.
        try { if (in != null) in.close(); } catch (IOException e) { if (isLoggingError()) logError(e); }
        try { if (out != null) out.close(); } catch (IOException e) { if (isLoggingError()) logError(e); }
      }
    }

    // store cloned item again
    ((MutableRepository)mutClone.getRepository()).updateItem(mutClone);
  }
}
