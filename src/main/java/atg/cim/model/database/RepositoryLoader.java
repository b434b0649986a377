package atg.cim.model.database;

import atg.cim.util.Util;

import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * This class holds a repository loader definition.
 */
public class RepositoryLoader {
	/** Class version string */
	public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/model/database/RepositoryLoader.java#3 $$Change: 788278 $";

	/**
	 * Package-private and returned live by getFiles, so callers and same-package code edit this
	 * list directly. setFiles may make it null, which getRepositoryFileListString allows but
	 * addFile does not.
	 */
	List<RepositoryLoaderFile> mFiles = new LinkedList<RepositoryLoaderFile>();
	private String mFileMapping = null;
	private String mFolderMapping = null;
	private String mInitialService = "/atg/dynamo/service/loader/RLInitial";
	private String[] mModule = new String[] { "Publishing.base" };
	private String mMode = "-update";
	/**
	 * Both addon id sets stay null until set or first added to, and equals treats a null set and
	 * an empty set as different.
	 */
	private Set<String> mRequiredAddonIds = null;
	private Set<String> mIncompatibleAddonIds = null;

	public Set<String> getRequiredAddonIds() {
		return mRequiredAddonIds;
	}

	public void setRequiredAddonIds(Set<String> pRequiredAddonIds) {
		mRequiredAddonIds = pRequiredAddonIds;
	}

	/**
	 * The set is created on first use. Returns false when the id was already present.
	 */
	public boolean addRequiredAddonId(String pRequiredAddonId) {
		if (mRequiredAddonIds == null) {
			mRequiredAddonIds = new HashSet<String>();
		}

		return mRequiredAddonIds.add(pRequiredAddonId);
	}

	public Set<String> getIncompatibleAddonIds() {
		return mIncompatibleAddonIds;
	}

	public void setIncompatibleAddonIds(Set<String> pIncompatibleAddonIds) {
		mIncompatibleAddonIds = pIncompatibleAddonIds;
	}

	/**
	 * Same lazy creation and duplicate rule as addRequiredAddonId.
	 */
	public boolean addIncompatibleAddonId(String pIncompatibleAddonId) {
		if (mIncompatibleAddonIds == null) {
			mIncompatibleAddonIds = new HashSet<String>();
		}

		return mIncompatibleAddonIds.add(pIncompatibleAddonId);
	}

	/** Indicates whether the repository loader should be executed post cleanup */
	private boolean mPostCleanup = false;

	/**
	 * Contains the module name in which the specified filePath of a post cleanup is located.
	 */
	private String mCleanupSourceModule = "Publishing.base";

	/** Contains a module relative path to a post cleanup sql file */
	private String mCleanupFilePath = "install/install-cleanup-${database}.sql";

	/**
	 * This method returns the value of the cleanupSourceModule attribute.
	 * 
	 * @return The source module in which the file containing the sql commands for the post cleanup is located.
	 */
	public String getCleanupSourceModule() {
		return mCleanupSourceModule;
	}

	/**
	 * This method sets the value of the cleanupSourceModule attribute to the specified value.
	 * 
	 * @param pCleanupSourceModule
	 */
	public void setCleanupSourceModule(String pCleanupSourceModule) {
		mCleanupSourceModule = pCleanupSourceModule;
	}

	/**
	 * This method returns the value of the cleanupFilePath attribute.
	 * 
	 * @return The filepath to the sql file for the post cleanup.
	 */
	public String getCleanupFilePath() {
		// The default keeps ${database} as literal text; this class does no substitution on it.
		return mCleanupFilePath;
	}

	/**
	 * This method sets the value of the cleanupFilePath attribute.
	 * 
	 * @param pCleanupFilePath
	 *            A String containing a relative path to a module or an absolute filepath.
	 */
	public void setCleanupFilePath(String pCleanupFilePath) {
		mCleanupFilePath = pCleanupFilePath;
	}

	/**
	 * @return Returns the files that need to be installed
	 */
	public List<RepositoryLoaderFile> getFiles() {
		// Returns the live list, not a copy.
		return mFiles;
	}

	/**
	 * @param pFiles
	 *            Repository loader file definitions
	 */
	public void setFiles(List<RepositoryLoaderFile> pFiles) {
		mFiles = pFiles;
	}

	/**
	 * This method adds a new file definition to the list of files that will be installed.
	 * 
	 * @param pFile
	 *            A new file definition
	 */
	public void addFile(RepositoryLoaderFile pFile) {
		mFiles.add(pFile);
	}

	/**
	 * This method returns the value of the fileMapping attribute.
	 * 
	 * @return The file mapping to use with the repository loader
	 */
	public String getFileMapping() {
		return mFileMapping;
	}

	/**
	 * This method sets the value of the fileMapping attribute.
	 * 
	 * @param pFileMapping
	 *            The mapping file to use
	 */
	public void setFileMapping(String pFileMapping) {
		mFileMapping = pFileMapping;
	}

	/**
	 * This method returns the value of the folderMapping attribute.
	 * 
	 * @return The folder mapping to use with this repository loader
	 */
	public String getFolderMapping() {
		return mFolderMapping;
	}

	/**
	 * This method sets the value of the folderMapping attribute to the provided value.
	 * 
	 * @param pFolderMapping
	 *            The folder mapping to use
	 */
	public void setFolderMapping(String pFolderMapping) {
		mFolderMapping = pFolderMapping;
	}

	/**
	 * This method returns the value of the initialService attribute.
	 * 
	 * @return The initial service
	 */
	public String getInitialService() {
		return mInitialService;
	}

	/**
	 * This method sets the value of the initialService attribute to the specified value.
	 * 
	 * @param pInitialService
	 *            The initial service
	 */
	public void setInitialService(String pInitialService) {
		mInitialService = pInitialService;
	}

	/**
	 * This method returns the value of the module attribute.
	 * 
	 * @return Returns the array of module names to be used
	 */
	public String[] getModules() {
		// Returns the internal array, so writes to it change this loader and its equality.
		return mModule;
	}

	/**
	 * This method sets the value of the module attribute to the specified value.
	 * 
	 * @param pModule
	 *            The value of the module attribute--CSV string
	 */
	public void setModuleString(String pModule) {
		// Splits on bare commas without trimming. "A, B" gives "A" and " B", "A,B," drops the
		// trailing empty entry, and "" gives one empty name. A null argument throws
		// NullPointerException.
		mModule = pModule.split(",");
	}

	/**
	 * This method sets the value of the module attribute to the specified String array.
	 * 
	 * @param pModule
	 *            An array of modules to use
	 */
	public void setModules(String[] pModule) {
		mModule = pModule;
	}

	/**
	 * This method returns the value of the mode attribute.
	 * 
	 * @return The mode to use when loading the data
	 */
	public String getMode() {
		return mMode;
	}

	/**
	 * This method sets the value of the mode attribute to the specified value.
	 * 
	 * @param pMode
	 *            The mode
	 */
	public void setMode(String pMode) {
		mMode = pMode;
	}

	/**
	 * This method returns the value of the postCleanup attribute.
	 * 
	 * @return True if the repository loader should be executed post cleanup, else false
	 */
	public boolean isPostCleanup() {
		return mPostCleanup;
	}

	/**
	 * This method sets the value of the postCleanup node to the specified value.
	 * 
	 * @param pPostCleanup
	 *            Indicates that the repository should be loaded after cleanup
	 */
	public void setPostCleanup(boolean pPostCleanup) {
		mPostCleanup = pPostCleanup;
	}

	/**
	 * This method overrides the default Object implementation of equals, providing logic for comparing this object to
	 * a specified object in terms of equality.
	 * 
	 * @param pObj
	 *            An object to compare to this RepositoryLoader instance
	 */
	@Override
	public boolean equals(Object pObj) {
		if (pObj == this) {
			return true;
		}

		if (pObj == null) {
			return false;
		}

		// Exact class match, so a subclass instance never equals a plain RepositoryLoader.
		if (!pObj.getClass().equals(this.getClass())) {
			return false;
		}

		RepositoryLoader other = (RepositoryLoader) pObj;

		// Only the mappings, initial service, mode, modules, post-cleanup flag and addon id sets
		// are compared. The file list and the cleanup module and path are not, so loaders
		// differing only there are equal.
		if (this.getFileMapping() == null) {
			if (other.getFileMapping() != null) {
				return false;
			}
		} else if (!this.getFileMapping().equals(other.getFileMapping())) {
			return false;
		}

		if (this.getFolderMapping() == null) {
			if (other.getFolderMapping() != null) {
				return false;
			}
		} else if (!this.getFolderMapping().equals(other.getFolderMapping())) {
			return false;
		}

		if (this.getInitialService() == null) {
			if (other.getInitialService() != null) {
				return false;
			}
		} else if (!this.getInitialService().equals(other.getInitialService())) {
			return false;
		}

		if (this.getMode() == null) {
			if (other.getMode() != null) {
				return false;
			}
		} else if (!this.getMode().equals(other.getMode())) {
			return false;
		}

		if (this.getModules() == null) {
			if (other.getModules() != null) {
				return false;
			}
		} else if (!Arrays.equals(this.getModules(), other.getModules())) {
			return false;
		}

		if (this.isPostCleanup() != other.isPostCleanup()) {
			return false;
		}

		if (this.getRequiredAddonIds() == null) {
			if (other.getRequiredAddonIds() != null) {
				return false;
			}
		} else if (!this.getRequiredAddonIds().equals(other.getRequiredAddonIds())) {
			return false;
		}

		if (this.getIncompatibleAddonIds() == null) {
			if (other.getIncompatibleAddonIds() != null) {
				return false;
			}
		} else if (!this.getIncompatibleAddonIds().equals(other.getIncompatibleAddonIds())) {
			return false;
		}

		return true;
	}

	/**
	 * Generates a string representation of the repository loader local file list, with the entries separated by
	 * " & ".
	 * 
	 * @return The text representation of repository loader file list.
	 */
	public String getRepositoryFileListString() {

		// Returns null rather than "" for a null list; toString then leaves out the files part.
		if (mFiles == null)
			return null;

		StringBuffer buf = new StringBuffer();

		// Three files a, b and c yield "a & b & c", using each file's toString.
		for (RepositoryLoaderFile file : mFiles) {
			buf.append(file.toString());
			if (mFiles.indexOf(file) + 1 < mFiles.size()) {
				buf.append(" & ");
			}
		}
		return buf.toString();
	}

	/**
	 * This method returns a text representation of this repository loader.
	 * 
	 * @return The summary text representation of the repository loader.
	 */
	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append(Util.getMsgResource("RepositoryLoader.loader"));
		String files = this.getRepositoryFileListString();
		// An empty file list gives "", so only the loader label is shown.
		if (!Util.isNullOrBlank(files)) {
			buf.append(Util.getMsgResource("RepositoryLoader.files", files));
		}

		return buf.toString();
	}
}
