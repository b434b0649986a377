package atg.ui.document.model;

import atg.nucleus.GenericService;
import atg.nucleus.NucleusNameResolver;
import atg.nucleus.ServiceException;
import atg.ui.component.model.ComponentManager;
import atg.ui.document.event.DocumentTreeEvent;
import atg.ui.document.event.DocumentTreeListener;
import atg.vfs.VirtualFilenameFilter;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Reader;
import java.util.List;

//-----------------------------------------
//-----------------------------------------
/**
* GlobalDocumentIndex is a Nucleus component that uses a DocumentProcessor
* to create and maintain a persistent index on the set of all DocumentTreeObjects.
*
* @see DocumentProcessor
* @see DocumentIndex
* @see DocumentIndexEntry
* @see DocumentTreeObject
*/
//-----------------------------------------
//-----------------------------------------

public class GlobalDocumentIndex extends GenericService
  implements DocumentIndex, DocumentTreeListener {

    //-------------------------------------
    // Class members
    //-------------------------------------

    /** Class version string */

    public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/document/model/GlobalDocumentIndex.java#2 $$Change: 768621 $";




    //-------------------------------------
    // Instance variables
    //-------------------------------------

    DocumentManager mDocumentManager;

    File mDocumentRoot;

    File mDocumentIndexFile;

    VirtualFilenameFilter mFilenameFilter;

    /**
     * Defaults to true, so by default initializeIndex never reads the saved file.
     */
    boolean mRebuildOnStartup = true;

    DocumentIndexImpl mDocumentIndex;

    int mUpdateJobId = -1;

    boolean mRebuilding;

    ComponentManager mComponentManager;
    
    String mDocRootServicePrefix;
    
    String[] mExcludeDirectories;
    
    /**
     * When false, initializeIndex, rebuildIndex, getDocumentAlways and the document event handlers
     * return without acting. Other lookups still read whatever index is loaded.
     */
    private boolean mEnabled = true;
    
    private boolean mRebuildOnInitialization;
    


    //-------------------------------------
    // Instance properties
    //-------------------------------------

    /** Gets the ComponentManager used by the GlobalDocumentIndex. */
    
    public ComponentManager getComponentManager () {
        return mComponentManager;
    }
    
    /** Sets the ComponentManager used by the GlobalDocumentIndex. */
    
    public void setComponentManager (ComponentManager pComponentManager) {
        mComponentManager = pComponentManager;
    }
    
    /** Gets the document root service prefix string. */
    
    public String getDocRootServicePrefix () {
        return mDocRootServicePrefix;
    }
    
    /** Sets the document root service prefix string. */
    
    public void setDocRootServicePrefix (String pDocRootServicePrefix) {
        mDocRootServicePrefix = pDocRootServicePrefix;
    }
    
    /** Gets the DocumentManager component used by the GlobalDocumentIndex. */

    public DocumentManager getDocumentManager () {
        return mDocumentManager;
    }


    /** Sets the DocumentManager component used by the GlobalDocumentIndex. */

    public void setDocumentManager (DocumentManager pDocumentManager) {
        mDocumentManager = pDocumentManager;
    }
    
    /** Create a new DocumentProcessor */

    public DocumentProcessor createDocumentProcessor() {
        // Returns a new processor on every call.
        return new DynamoDocumentProcessor(getComponentManager(), 
                                           getDocRootServicePrefix(), 
                                           new NucleusNameResolver(getNucleus(), getNucleus(), false));
    }

    /** Gets the Java file to represent the document root directory. */

    public File getDocumentRoot () {
        return mDocumentRoot;
    }


    /** Sets the root directory for this document index. */

    public void setDocumentRoot (File pDocumentRoot) {
        mDocumentRoot = pDocumentRoot;
    }


    /** Gets the Java file for persistent storage of the document index. */

    public File getDocumentIndexFile () {
        return mDocumentIndexFile;
    }


    /** Sets the Java file for persistent storage of the document index. */

    public void setDocumentIndexFile (File pDocumentIndexFile) {
        mDocumentIndexFile = pDocumentIndexFile;
    }


    /** Gets the filter that determines which files will be indexed. */

    public VirtualFilenameFilter getFilenameFilter () {
        return mFilenameFilter;
    }


    /** Sets the filter that determines which files will be indexed. */

    public void setFilenameFilter (VirtualFilenameFilter pFilenameFilter) {
        mFilenameFilter = pFilenameFilter;
    }
    
    /**
     * Flag that indicates whether the document index should be completely
     * rebuilt on startup.
     */

    public boolean getRebuildOnStartup () {
        return mRebuildOnStartup;
    }
    
    /**
     * Flag that indicates whether the document index should be completely
     * rebuilt on startup.
     */

    public void setRebuildOnStartup (boolean pRebuildOnStartup) {
        mRebuildOnStartup = pRebuildOnStartup;
    }
    
    /**
     * Sets the list of directories to exclude from indexing
     */
    
    public void setExcludeDirectories (String[] pExcludeDirectories)
    {
    	mExcludeDirectories = pExcludeDirectories;
    }
    
    public String[] getExcludeDirectories ()
    {
    	return mExcludeDirectories;
    }
    
    /**
     * Returns true if the document index is currently being rebuilt.
     */

    public boolean isRebuilding ()
    {
    	return mRebuilding;
    }
    
    /* Returns true if this service is enabled */	
    public boolean isEnabled() {
		return mEnabled;
	}

	/* Enables or disables the service */
	public void setEnabled(boolean pEnabled) {
		this.mEnabled = pEnabled;
	}

    /* Returns true if this service will rebuild the index when it is initialized */
	public boolean isRebuildOnInitialization() {
		return mRebuildOnInitialization;
	}

	/* Enables or disables rebuilding the index when it is initialized */
	public void setRebuildOnInitialization(boolean pRebuildOnInitialization) {
		this.mRebuildOnInitialization = pRebuildOnInitialization;
	}

    //-------------------------------------
    // Instance methods
    //-------------------------------------
    
    public boolean isIndexAvailable ()
    {
    	// A loaded index counts as unavailable while a rebuild is running.
    	return mDocumentIndex != null && !mRebuilding;
    }
    
    /**
     * Returns true if the given path should be indexed, false otherwise.
     */
    
    public boolean isDirectoryIndexable (String path)
    {
    	// Exclusion is an exact, case-sensitive pathname match, and a null list excludes nothing.
    	// An excluded directory's whole subtree is skipped, because buildIndex never descends into
    	// it.
    	if (mExcludeDirectories == null)
    		return true;
    		
    	for (int i = 0; i < mExcludeDirectories.length; i++) {
    		if (mExcludeDirectories[i].equals(path))
    			return false;
    	}
    	
    	return true;
    }

    /**
     * Read and initialize the document index.
     *
     * <br><br>WARNING: The document index file is not thread-safe.
    */

    public void initializeIndex () {
    	
    	if (!mEnabled) {
    		return;
    	}

        // When rebuilding on startup the saved file is never read.
        if (mRebuildOnStartup) {
            rebuildOnInitialization();
            return;
        }
        
        try {
            FileInputStream fi = new FileInputStream(mDocumentIndexFile);
            ObjectInputStream oi = new ObjectInputStream(new BufferedInputStream(fi));

            // Read in document index
            mDocumentIndex = (DocumentIndexImpl) oi.readObject();
            fi.close();

            // An index saved for another root is replaced via rebuildOnInitialization. If the
            // stored root is null, equals throws and the catch below does the same.
            if (!mDocumentIndex.getDocRoot().equals(getDocumentRoot()))
                rebuildOnInitialization();
        }

        catch (Exception e) {
            // Any load failure, such as a missing file or an unexpected class in the stream, is
            // logged only at debug level.
            if (isLoggingDebug()) logDebug(e);
            rebuildOnInitialization();
        }
    }


    /**
     * Write the document index.
     *
     * <br><br>WARNING: The document index file is not thread-safe.
    */

    private synchronized void saveIndex () {

        if (isLoggingInfo())
            logInfo("Saving document index " + mDocumentIndexFile.getAbsolutePath());

        try {
            File parentDir = new File(mDocumentIndexFile.getParent());

            // Creates missing parent directories so a first save to a new location can succeed.
            if (!parentDir.exists())
                parentDir.mkdirs();

            FileOutputStream f = new FileOutputStream(mDocumentIndexFile);
            ObjectOutputStream o = new ObjectOutputStream(new BufferedOutputStream(f));

            // Write document to file
            o.writeObject(mDocumentIndex);
            o.close();
            // The dirty flag is cleared only after a successful write. On IOException it stays
            // set, so saveIfModified tries again later.
            mDocumentIndex.setFileDirty(false);
        }

        catch (IOException e) {
            if (isLoggingError())
                logError("error saving document index: " + e);
        }
    }


    /**
     * Build the document index starting at the root directory of the
     * DocumentManager.
    */

    private void buildIndex() {
    	
    	// Excluding "/" leaves the rebuilt index empty.
    	if (isDirectoryIndexable("/"))
    		buildIndex("/");
    	else if (isLoggingDebug()) 
    		logDebug("excluding all directories");
    }
    
    /**
     * Build the document index given a starting directory in the
     * DocumentManager.
     */

    private void buildIndex(String pPath)
    {
        DocumentTreeObject[] docs = null;
        
        try {
        	docs = mDocumentManager.listDocuments(pPath, null, false, mFilenameFilter);
        }
        catch (FileNotFoundException e) {
            if (isLoggingError())
                logError("directory " + pPath + " not found while building document index; skipping");
        	// A missing directory skips only that subtree, and the rest of the build continues.
        	return;
        }

        // Directories are indexed recursively, depth first. Files whose entry cannot be built are
        // left out.
        for (int i=0; docs != null && i < docs.length; i++) {
            if (docs[i].isDirectory()) {
            	if (isDirectoryIndexable(docs[i].getPathname()))
            		buildIndex(docs[i].getPathname());
            	else if (isLoggingDebug()) 
            		logDebug("excluding directory " + docs[i].getPathname());
            }

            else {
                if (isLoggingDebug()) logDebug("adding index entry for " + docs[i].getPathname());
                DocumentIndexEntry entry = getDocumentIndexEntry(docs[i]);
                if (entry != null)
                    addDocument(entry);
            }
        }
    }

    private DocumentIndexEntry getDocumentIndexEntry (String pPath) {
        try {
            Reader in = mDocumentManager.getDocumentReader(pPath);
            // A fresh processor for each document keeps parse state from one file out of the next.
            return createDocumentProcessor().processDocument(in, pPath);
        }
        catch (FileNotFoundException e) {
            // A vanished file yields no entry and no log message, while read and parse failures
            // are logged as warnings.
            return null;
        }
        catch (IOException e) {
            if (isLoggingWarning())
                logWarning("document " + pPath + " could not be read: " + e);
            return null;
        }
        catch (DocumentParseException e) {
            if (isLoggingWarning())
                logWarning("document " + pPath + " could not be parsed: " + e);
            return null;
        }
    }
    
    private DocumentIndexEntry getDocumentIndexEntry (DocumentTreeObject pDocument) {
    	String path = pDocument.getPathname();
    	return getDocumentIndexEntry(path);
    }

    
    /**
     * With rebuild on initialization off, the index is dropped instead of built. Lookups then
     * return null and isIndexAvailable is false until rebuildIndex runs.
     */
    private void rebuildOnInitialization() {
    	if (mRebuildOnInitialization)
    		rebuildIndex();
    	else
    		mDocumentIndex = null;
    }
    /**
     * Rebuild the entire document index.
     *
     * <br><br>WARNING: The document index file is intended to be used
     * by one instance of the document index only.
    */

    public void rebuildIndex() {
    	
    	if (!mEnabled) {
    		return;
    	}
        
        // The check and the set share one lock, so only one rebuild runs. A second caller returns
        // at once without waiting for the first.
        synchronized (this) {
        	if (mRebuilding) return;
        	mRebuilding = true;
        }
        
        try {

	        if (isLoggingInfo())
	            logInfo("Building document index " + mDocumentIndexFile.getAbsolutePath());
	
	        if (mDocumentIndex == null) {
	            mDocumentIndex = new DocumentIndexImpl();
	        }
	
	        // The existing index object is cleared and refilled in place, so it is only partly
	        // filled while the build runs.
	        mDocumentIndex.clear();
	        // The stored root lets initializeIndex detect a saved index that was built for a
	        // different document root.
	        mDocumentIndex.setDocRoot(getDocumentRoot());
	
	        buildIndex();
	        saveIndex();
	
	        if (isLoggingInfo())
	            logInfo("Document indexing complete.");
        }
        finally {
            // Cleared in finally so a failed build does not stay marked as rebuilding. That would
            // keep isIndexAvailable false and block later rebuilds and saves.
            synchronized (this) {
            	mRebuilding = false;
            }
        }
    }


    /**
     * Add a document to the document index.  This method does not
     * save the index file.
    */

    public void addDocument (DocumentIndexEntry pEntry) {
        if (mDocumentIndex != null) {
            mDocumentIndex.addDocument(pEntry);
        }
    }


    /**
     * Remove a document index entry from the document index.  This method
     * does not save the index file.
    */

    public void removeDocument (DocumentIndexEntry pEntry) {
        if (mDocumentIndex != null) {
            mDocumentIndex.removeDocument(pEntry);
        }
    }


    /**
     * Retrieve a document index entry for a document pathname from the
     * document index.
    */

    public DocumentIndexEntry getDocument (String pPathname) {
        if (mDocumentIndex != null)
            return mDocumentIndex.getDocument(pPathname);
        else
            return null;
    }

    /**
     * Retrieve a document index entry for a document pathname from the
     * document index, or add it to an existing index.  This method does not
     * save the index file.
    */

    public DocumentIndexEntry getDocumentAlways (String path) {
    	
        if (!mEnabled) {
    		return null;
    	}
    	
        DocumentIndexEntry entry = getDocument(path);
        
        if (entry != null) {
        	return entry;
        }

        if (mDocumentManager.fileAccepted(path, mFilenameFilter)) {
            entry = getDocumentIndexEntry(path);
            if (isLoggingDebug()) logDebug("adding index entry for " + path);
        }
        else {
            // Files the filter rejects still get an entry, with null for the other two arguments,
            // so they are tracked without being parsed.
            entry = new DocumentIndexEntry(path, null, null);
            if (isLoggingDebug()) logDebug("adding simple (file not parsed) index entry for " + path);
        }

        // addDocument does nothing when no index is loaded, yet the entry is still returned.
        // Nothing is saved here.
        if (entry != null)
            addDocument(entry);
           
        return entry;
    }

    /**
     * Retrieve a list of DocumentIndexEntry objects for the documents
     * that include the component specified by the given pathname.
     */

    public List getDocumentsForComponent (String pPathname) {
        if (mDocumentIndex != null)
            return mDocumentIndex.getDocumentsForComponent(pPathname);
        else
            return null;
    }



    /**
     * Saves the document index file to disk if it has been
     * changed.
     *
     * <br><br>WARNING: The document index file is not thread-safe.
     */

    public void saveIfModified () {
    	
    	// Don't update the index if it is being rebuilt
        if (!mRebuilding && mDocumentIndex != null && mDocumentIndex.isFileDirty()) {
            // rebuildIndex saves on its own when it finishes, so this save covers only changes
            // made outside a rebuild.
            saveIndex();
        }
    }


    /**
     * Handle document tree folder updated events from the DocumentManager.  Updates
     * the document index with the document specified by the given DocumentTreeEvent.
    */

    public void documentUpdated (DocumentTreeEvent pEvent) {
    	
    	if (!mEnabled) {
    		return;
    	}
    	
        DocumentTreeObject doc = pEvent.getDocumentTreeObject();
        DocumentIndexEntry entry = getDocumentIndexEntry(doc);
        
        // If the document cannot be read or parsed, any previous entry for it stays in the index.
        if (entry != null) {
            addDocument(entry);
        }
    }


    /**
     * Handle document tree folder deleted events from the DocumentManager.  Updates
     * the document index to remove the document specified by the given DocumentTreeEvent.
    */

    public void documentDeleted (DocumentTreeEvent pEvent) {
    	
    	if (!mEnabled) {
    		return;
    	}
    	
        DocumentTreeObject doc = pEvent.getDocumentTreeObject();
        // Removal needs the stored entry, so it is looked up by pathname. Paths not in the index
        // are ignored.
        DocumentIndexEntry entry = getDocument(doc.getPathname());
     
        if (entry != null) {
            removeDocument(entry);
        }
    }


    //-----------------------------------
    // Method: doStartService()
    //-----------------------------------
    /**
     * Starts the service.  The document index is not loaded here.
    */

    public void doStartService () throws ServiceException {
    }


    //-----------------------------------
    // Method: doStopService()
    //-----------------------------------
    /**
     * Shutdown the GlobalDocumentIndex
     */

    public void doStopService () throws ServiceException {
        // Persists changes from document events at shutdown. Nothing is saved while a rebuild is
        // still running.
        saveIfModified();
    }

} // end class
