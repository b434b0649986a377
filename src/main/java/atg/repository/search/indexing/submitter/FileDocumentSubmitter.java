package atg.repository.search.indexing.submitter;

import atg.nucleus.GenericService;
import atg.repository.search.indexing.DocumentSubmitter;
import atg.repository.search.indexing.DocumentSubmitterSession;
import atg.repository.search.indexing.IndexingException;

import java.io.File;

/**
 * An implementation of {@link atg.repository.search.indexing.DocumentSubmitter}
 * that writes the submitted documents to a series of files in a single directory.
 *
 */
public class FileDocumentSubmitter extends GenericService implements DocumentSubmitter {
  /**
   * <p>Used to generate a version string for this class.</p>
   */
  public static String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Search/Index/src/classes/atg/repository/search/indexing/submitter/FileDocumentSubmitter.java#2 $$Change: 768669 $";
  
  /**
   * This has no default. beginSession refuses to start while it is null or names a path that does
   * not exist. exists() is also true for a plain file, so it is not checked to be a directory.
   */
  File mBaseDirectory;
  
  /**
   * Sets the directory in which new files are added.
   *
   */
  public void setBaseDirectory(File pBaseDirectory) {
    mBaseDirectory = pBaseDirectory;
  }
  
  /**
   * Returns the directory in which new files are added.
   */
  public File getBaseDirectory() {
    return mBaseDirectory;
  }
  
  /**
   * With the default empty prefix, a document numbered 3 is written to "3.xhtml".
   */
  String mFileSuffix = ".xhtml";

  /**
   * Sets the file suffix to place on the file names that are generated.
   */
  public void setFileSuffix(String pFileSuffix) {
    mFileSuffix = pFileSuffix;
  }
  
  /**
   * Returns the file suffix to place on the file names that are generated.
   */  
  public String getFileSuffix() {
    return mFileSuffix;
  }
  
  String mFilePrefix = "";

  /**
   * Sets the file prefix to place on the file names that are generated.
   */  
  public void setFilePrefix(String pFilePrefix) {
    mFilePrefix = pFilePrefix;
  }
  
  /**
   * Returns the file prefix to place on the file names that are generated.
   */  
  public String getFilePrefix() {
    return mFilePrefix;
  }

  /**
   * The session checks this before nameByUrl, so when both are true the repository id wins. When
   * both are false, files are numbered from a per-session counter.
   */
  boolean mNameByRepositoryId;
  
  /**
   * Sets whether the file names used are based on the repository id.
   */
  public void setNameByRepositoryId(boolean pNameByRepositoryId) {
    mNameByRepositoryId = pNameByRepositoryId;
  }
  
  /**
   * Returns whether the file names used are based on the repository id.
   */
  public boolean isNameByRepositoryId() {
    return mNameByRepositoryId;
  }
  
  boolean mNameByUrl;

  /**
   * Sets whether the file names used are based on the URL.
   */  
  public void setNameByUrl(boolean pNameByUrl) {
    mNameByUrl = pNameByUrl;
  }
  
  /**
   * Returns whether the file names used are based on the URL.
   */  
  public boolean isNameByUrl() {
    return mNameByUrl;
  }

  /**
   * This defaults to false, so an existing file is kept and the session picks another name
   * instead.
   */
  boolean mOverwriteExistingFiles;

  /**
   * Sets whether if a file to be written to already exists that it should
   * be overwritten.  If false, the next available file name not already
   * used is used.
   */
  public void setOverwriteExistingFiles(boolean pOverwriteExistingFiles) {
    mOverwriteExistingFiles = pOverwriteExistingFiles;
  }
  
  /**
   * Returns whether if a file to be written to already exists that it should
   * be overwritten.
   */
  public boolean isOverwriteExistingFiles() {
    return mOverwriteExistingFiles;
  }


  /**
   * Starts a session to submit documents to the search engine.
   *
   * @param pIndexingMode the string referring to the full and incremental
   *  indexing modes
   */
  public DocumentSubmitterSession beginSession(String pIndexingMode)
       throws IndexingException {
    // These checks run only at session start. If the directory later disappears, each write fails
    // with an IndexingException.
    if (getBaseDirectory() == null) {
      throw new IndexingException("baseDirectory not set.");
    }

    if (! getBaseDirectory().exists()) {
      throw new IndexingException("baseDirectory '" + getBaseDirectory() + "' does not exist.");
    }

    if (isLoggingDebug()) {
      logDebug("beginning session in mode " + pIndexingMode);
    }

    // The submitter serves both as the source of settings and as the logger. The session reads
    // settings on every call, so changes made mid-session apply to the next document.
    return new FileDocumentSubmitterSession(this, this);
  }
  
  /**
   * Closes the session passing to the search engine.
   *
   * @param pSubmitterSession the current session to close
   */
  public void endSession(DocumentSubmitterSession pSubmitterSession)
       throws IndexingException {
    // Nothing is flushed here, because every file is fully written and closed in submitDocument.
    if (isLoggingDebug()) {
      logDebug("Ending session: " + pSubmitterSession);  
    }
  }

  /**
   * Cancels a session to submit documents to the search engine.
   *
   * @param pSubmitterSession the current session to close
   */
  public void cancelSession(DocumentSubmitterSession pSubmitterSession)
    throws IndexingException {
    if (isLoggingDebug()) {
      logDebug("Canceling session: " + pSubmitterSession);
    }
  }
}
