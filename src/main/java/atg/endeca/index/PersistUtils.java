package atg.endeca.index;

import atg.nucleus.logging.ApplicationLogging;
import atg.nucleus.logging.LoggingFormatter;
import atg.repository.search.indexing.IndexingException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Utility methods for use when persisting and unpersisting objects.
 * 
 *
 */
public
class PersistUtils
   extends LoggingFormatter
    {
  public static String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Endeca/Index/src/java/classes/atg/endeca/index/PersistUtils.java#3 $$Change: 788278 $";

  public PersistUtils(ApplicationLogging pLogger) {
    super(pLogger);
  }
  
  /**
   * Persists the given object to the given file, writing a temporary file first.
   * @param pObject The object to persist.
   * @param pFile The name of the file to which it should be persisted.
   * @throws IndexingException In the event of a failure to write the file.
   */
  public void saveObjectToFile(
      Object pObject, 
      File pFile) 
    throws IndexingException {
    File fileTemp = null;
    ObjectOutputStream oos = null;
    FileOutputStream fos = null;
    boolean bFinished = false;
    try {
      // Only the immediate parent directory is created here, not missing ancestors above it.
      if (! pFile.getParentFile().exists()) pFile.getParentFile().mkdir();
      // The temp file is created beside the target so the final rename stays within one directory.
      // The prefix must be at least three characters, or createTempFile throws
      // IllegalArgumentException. "state.ser" yields a name like "state.ser1234tmp".
      fileTemp = File.createTempFile(pFile.getName(), "tmp", pFile.getParentFile());
      fos = new FileOutputStream(fileTemp);
      oos = new ObjectOutputStream(fos);
      // The object is fully written before the existing file is touched, so a serialization
      // failure leaves the current file in place.
      oos.writeObject(pObject);
      oos.close();
      oos = null;
      fos = null;
      File fileOld = new File(pFile.getAbsolutePath() + ".old");
      if (fileOld.exists()) fileOld.delete();
      if (pFile.exists()) {
        if (!pFile.renameTo(fileOld)) {
          throw new IOException("Could not rename " + pFile.getAbsolutePath() + " to " + fileOld.getAbsolutePath());
        }
      }
      if (!fileTemp.renameTo(pFile)) {
        fileOld.renameTo(pFile);
        throw new IOException("Could not rename " + fileTemp.getAbsolutePath() + " to " + pFile.getAbsolutePath());
      }
      fileOld.delete();
      vlogDebug("Persited to {0}", pFile.getAbsolutePath());
      bFinished = true;
    } catch (IOException e) {
      throw new IndexingException(e);
    } finally {
      try {
        try {
          if (oos != null) {
            oos.close();
          }
        } catch (IOException e) {
          // Close failures are reported only after a successful save, so they never replace the
          // exception that caused an earlier failure.
          if (bFinished) throw new IndexingException(e);
        }
      } finally {
        try {
          if (fos != null) {
            fos.close();
          }
        } catch (IOException e) {
          if (bFinished) throw new IndexingException(e);
        }
      }
    }
  }
  
  /**
   * Reads an object in from an ObjectInputStream.  
   * @param pFile The name of the file from which it should be read.
   * @throws IndexingException In the event of a failure to read the file.
   */
  public Object readObjectFromFile(File pFile) throws IndexingException {
    ObjectInputStream ois = null;
    FileInputStream fis = null;
    boolean bFinished = false;
    try {
      fis = new FileInputStream(pFile);
      ois = new ObjectInputStream(fis);
      // A stored null is returned as null and logged as "null".
      Object result =  ois.readObject();
      vlogDebug("Read object of class {0} from {1}", 
              (result == null ? "null" : result.getClass().getName()),
              pFile.getAbsolutePath());
      bFinished = true;
      return result;
    } catch (FileNotFoundException e) {
      // Missing files, unknown classes and read errors are all wrapped as IndexingException.
      throw new IndexingException(e);
    } catch (ClassNotFoundException e) {
      throw new IndexingException(e);
    } catch (IOException e) {
      throw new IndexingException(e);
    } finally {
      try {
        try {
          if (ois != null) {
            ois.close();
          }
        } catch (IOException e) {
          // Thrown only after a successful read. A close failure here replaces the value being
          // returned.
          if (bFinished) throw new IndexingException(e);
        }
      } finally {
        try {
          if (fis != null) {
            fis.close();
          }
        } catch (IOException e) {
          if (bFinished) throw new IndexingException(e);
        }
      }
    }
  }
}
