package atg.repository.search.indexing.submitter;

import atg.nucleus.logging.ApplicationLogging;
import atg.repository.search.indexing.Context;
import atg.repository.search.indexing.DocumentSubmitterSession;
import atg.repository.search.indexing.IndexingException;
import atg.servlet.pagecompile.PageProcessor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Map;

/**
 * An implementation of {@link DocumentSubmitterSession} used by 
 * {@link FileDocumentSubmitter}.
 *
 */
public 
class FileDocumentSubmitterSession implements DocumentSubmitterSession {
  /**
   * <p>Used to generate a version string for this class.</p>
   */
  public static String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Search/Index/src/classes/atg/repository/search/indexing/submitter/FileDocumentSubmitterSession.java#2 $$Change: 768669 $";

  /**
   * Settings are not copied; each getter below reads the submitter at call time.
   */
  FileDocumentSubmitter mSubmitter;
  protected ApplicationLogging mLogging;
  
  /**
   * The submitter has no setter for this, so only code holding the session can change it. An
   * unknown charset name makes each write fail with an IndexingException.
   */
  String mCharacterSet="UTF-8";
  
  /**
   * Sets the character set to use when writing the file.
   */
  public void setCharacterSet(String pCharacterSet) {
    mCharacterSet = pCharacterSet;
  }
  
  /**
   * Returns the character set to use when writing the file.
   */
  public String getCharacterSet() {
    return mCharacterSet;
  }
  
  /**
   * Returns the directory in which new files are added.
   */
  public File getBaseDirectory() {
    return mSubmitter.getBaseDirectory();
  }
  
  /**
   * Returns the file prefix to place on the file names that are generated.
   */  
  public String getFilePrefix() {
    return mSubmitter.getFilePrefix();
  }
  
  /**
   * Returns the file suffix to place on the file names that are generated.
   */
  public String getFileSuffix() {
    return mSubmitter.getFileSuffix();
  }

  /**
   * Returns whether the file names used are based on the repository id.
   */
  public boolean isNameByRepositoryId() {
    return mSubmitter.isNameByRepositoryId();
  }

  /**
   * Returns whether the file names used are based on the URL.
   */  
  public boolean isNameByUrl() {
    return mSubmitter.isNameByUrl();
  }

  /**
   * Returns whether if a file to be written to already exists that it should
   * be overwritten.
   */
  public boolean isOverwriteExistingFiles() {
    return mSubmitter.isOverwriteExistingFiles();
  }
  
  public FileDocumentSubmitterSession(FileDocumentSubmitter pSubmitter,
                                      ApplicationLogging pLogging) {
    mSubmitter = pSubmitter;
    mLogging = pLogging;
  }
  
  /**
   * One counter serves numbered names, collision retries and refinement config files, so the
   * numbers may have gaps. It starts at 0 in every session.
   */
  int mCount;
  
  /**
   * Writes the submitted document to a file in the base directory according
   * to the configuration of this submitter.
   *
   * @see FileDocumentSubmitter
   */
  public void submitDocument(Context pContext, String pContent)
    throws IndexingException {
    if (isLoggingDebug()) {
      logDebug("Submitting document " + pContext.getCurrentURL());
    }

    String strBaseName;
    // The repository id or URL goes through PageProcessor.toJavaName before it is used as a file
    // name.
    if (isNameByRepositoryId()) {
      strBaseName = PageProcessor.toJavaName(pContext.getDocumentRepositoryId());
    } else if (isNameByUrl()) {
      strBaseName = PageProcessor.toJavaName(pContext.getCurrentURL());
    } else {
      strBaseName = Integer.toString(mCount++);
    }

    String strName = getFilePrefix() + strBaseName + getFileSuffix();
    File fileOut = new File(getBaseDirectory(),strName);
    int count = 0;
    // With overwrite off, a named file that exists gets "_0", "_1" and so on. For example, with
    // prefix "p", if "pitem1.xhtml" exists the next try is "pitem1_0.xhtml". Numbered files take
    // the next counter value instead.
    while ((! isOverwriteExistingFiles()) && fileOut.exists()) {
      if (isNameByRepositoryId() || isNameByUrl()) {
        // The local count restarts at 0 for each document, so the numeric tail counts up per base
        // name.
        strName = getFilePrefix() + strBaseName + "_" + (count++) + getFileSuffix();
      } else {
        // mCount has already moved past the first try, so the retry continues from the shared
        // counter.
        strName = getFilePrefix() + (mCount++) + getFileSuffix();
      }
      fileOut = new File(getBaseDirectory(), strName);
    }
    OutputStream ostream = null;
    try {
      // Creates the file, or truncates it when overwriting.
      ostream = new FileOutputStream(fileOut);
      Writer writeOut = new OutputStreamWriter(ostream, getCharacterSet());
      writeOut.write(pContent);
      // Closing the writer flushes its buffered characters and also closes ostream. The second
      // close in finally then has no further effect.
      writeOut.close();
    } catch (IOException e) {
      throw new IndexingException("Problem writing repository item id: " +
                                  pContext.getDocumentRepositoryId(), e);
    } finally {
      // This closes the stream when the writer's constructor or write throws. A failing close also
      // throws, and that exception replaces any one from the try block.
      if (ostream != null) {
        try {
          ostream.close();
        } catch (IOException e) {
          throw new IndexingException("Problem writing repository item id: " +
                                      pContext.getDocumentRepositoryId(), e);          
        }
      }
    }
  }
  
  /**
   * NYI
   * 
   * Deletes a document from the search engine.
   *
   * @param pDocumentURL the document URL to delete
   * @param pIndexingHashString current hash computed given the document URL
   */
  public void deleteDocument(String pDocumentURL,
                             String pIndexingHashString)
    throws IndexingException {
    if (isLoggingDebug()) {
      logDebug("Deleting document: " + pDocumentURL + 
               ", indexingHashString: " + pIndexingHashString);
    }
    System.out.println("FileDocumentSubmitter.deleteDocument " + pDocumentURL + " not implemented");
  }
    
  /**
   * NYI
   *
   * Deletes documents by property name and value.
   *
   * @param pPropertyName property name to delete documents by
   * @param pValue property value of pPropertyName to delete
   */
  public void deleteDocumentByProperty(String pPropertyName,
                                       String pValue)
       throws IndexingException {
    if (isLoggingDebug()) {
      logDebug("Deleting document by property " + pPropertyName + "=" + pValue);
    }
    System.out.println("FileDocumentSubmitter.deleteDocumentByProperty " + 
                       pPropertyName + "=" + pValue + " not implemented");
  }
    
  /**
   * NYI
   *
   * Deletes documents by properties names and values.
   */
  public void deleteDocumentByProperties(Map pMap)
       throws IndexingException {
    if (isLoggingDebug()) {
      logDebug("Deleting document by properties " + pMap);
    }
    System.out.println("FileDocumentSubmitter.deleteDocumentByProperties " + 
                       pMap + " not implemented");
  }

  /**
   * Every method first consults the logger given at construction, so a null logger makes them
   * throw NullPointerException.
   */
  public boolean isLoggingDebug() {
    return mLogging.isLoggingDebug();
  }

  /**
   * Logs a debug message through the logging service.
   *
   * @param pMessage the message to log
   */
  public void logDebug(String pMessage) {
    mLogging.logDebug(pMessage);
  }

  public void submitRefinementConfig(String pRefinementXML)
    throws IndexingException {
    if (isLoggingDebug()) {
      logDebug("Submitting refinedment config " + pRefinementXML);
    }
    // Prefix, suffix and the overwrite setting do not apply here; an existing file with this name
    // is replaced.
    File fileOut = new File(getBaseDirectory(),"refinementConfig" + (mCount++) + ".xml");
    OutputStream ostream = null;
    try {
      ostream = new FileOutputStream(fileOut);
      Writer writeOut = new OutputStreamWriter(ostream, getCharacterSet());
      writeOut.write(pRefinementXML);
      writeOut.close();
    } catch (IOException e) {
      throw new IndexingException("Problem writing file " + fileOut, e);
    } finally {
      if (ostream != null) {
        try {
          ostream.close();
        } catch (IOException e) {
          throw new IndexingException("Problem writing file " + fileOut, e);
        }
      }
    }
  }

  /**
   * NYI
   *
   * Deletes a given refinement config from the search engine.
   *
   * @param pName the name of the refinement property
   */
  public void deleteRefinementConfig(String pName)
       throws IndexingException {
    if (isLoggingDebug()) {
      logDebug("Delete refinement config " + pName);
    }
    System.out.println("FileDocumentSubmitter.deleteRefinementConfig " + 
                       pName + " not implemented");        
  }
  
  
}
