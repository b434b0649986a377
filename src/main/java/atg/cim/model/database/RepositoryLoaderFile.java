package atg.cim.model.database;

import atg.cim.util.Util;

/**
 * This object stores a repository loader file definition.
 */
public class RepositoryLoaderFile {
	/** Class version string */
	public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/model/database/RepositoryLoaderFile.java#2 $$Change: 768683 $";

	private String mSourceModule = null;
	private String mSourceConfigPath = null;
	private String mSourceFilePath = null;
	private String mSourceFilePattern = null;

	/**
	 * This method returns the value of the sourceModule attribute.
	 * 
	 * @return The module where the file is located
	 */
	public String getSourceModule() {
		return mSourceModule;
	}

	/**
	 * This method sets the value of the sourceModule attribute to the specified value.
	 * 
	 * @param pSourceModule
	 *            The module where the file is located
	 */
	public void setSourceModule(String pSourceModule) {
		mSourceModule = pSourceModule;
	}

	/**
	 * This method returns the value of the sourceConfigPath attribute.
	 * 
	 * @return The config path to the file
	 */
	public String getSourceConfigPath() {
		return mSourceConfigPath;
	}

	/**
	 * This method sets the value of the sourceConfigPath attribute to the specified value.
	 * 
	 * @param pSourceConfigPath
	 *            The config path to the file
	 */
	public void setSourceConfigPath(String pSourceConfigPath) {
		mSourceConfigPath = pSourceConfigPath;
	}

	/**
	 * This method returns the value of the sourceFilePattern attribute.
	 * 
	 * @return The file pattern to use to find files in the config path
	 */
	public String getSourceFilePattern() {
		return mSourceFilePattern;
	}

	/**
	 * This method sets the value of the sourceFilePattern attribute to the specified value.
	 * 
	 * @param pSourceFilePattern
	 *            The file pattern to use to find files in the config path
	 */
	public void setSourceFilePattern(String pSourceFilePattern) {
		mSourceFilePattern = pSourceFilePattern;
	}

	/**
	 * This method returns the value of the sourceFilePath attribute.
	 * 
	 * @return The sourceFilePath value
	 */
	public String getSourceFilePath() {
		return mSourceFilePath;
	}

	/**
	 * This method sets the value of the sourceFilePath attribute to the specified file path.
	 * 
	 * @param pSourceFilePath
	 *            the file path
	 */
	public void setSourceFilePath(String pSourceFilePath) {
		mSourceFilePath = pSourceFilePath;
	}

	/**
	 * This method overrides the default Object implementation of equals, providing logic for comparing this object to
	 * a specified object in terms of equality.
	 * 
	 * @param pObj
	 *            An object to compare to this RepositoryLoaderFile instance
	 */
	@Override
	public boolean equals(Object pObj) {
		if (pObj == this) {
			return true;
		}

		if (pObj == null) {
			return false;
		}

		// Exact class match, so a subclass instance never equals a plain RepositoryLoaderFile.
		if (!pObj.getClass().equals(this.getClass())) {
			return false;
		}

		RepositoryLoaderFile other = (RepositoryLoaderFile) pObj;

		// Config path, pattern and module match when both sides are null or both are equal.
		if (this.getSourceConfigPath() == null && other.getSourceConfigPath() != null) {
			return false;
		} else if (this.getSourceConfigPath() != null && !this.getSourceConfigPath().equals(other.getSourceConfigPath())) {
			return false;
		}

		if (this.getSourceFilePath() != null && !this.getSourceFilePath().equals(other.getSourceFilePath())) {
			return false;
		}

		if (this.getSourceFilePattern() == null) {
			if (other.getSourceFilePattern() != null) {
				return false;
			}
		} else if (!this.getSourceFilePattern().equals(other.getSourceFilePattern())) {
			return false;
		}

		if (this.getSourceModule() == null) {
			if (other.getSourceModule() != null) {
				return false;
			}
		} else if (!this.getSourceModule().equals(other.getSourceModule())) {
			return false;
		}

		return true;
	}

	/**
	 * This method returns a text representation of a RepositoryLoaderFile object.
	 * 
	 * @return The text representation
	 */
	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer();

		if (!Util.isNullOrBlank(this.getSourceModule())) {
			buf.append(this.getSourceModule());
			buf.append("/");
		}

		if (!Util.isNullOrBlank(this.getSourceConfigPath())) {
			buf.append(this.getSourceConfigPath());
			buf.append("/");
		}

		if (!Util.isNullOrBlank(this.getSourceFilePath())) {
			buf.append(this.getSourceFilePath());
			buf.append("/");
		}

		if (!Util.isNullOrBlank(this.getSourceFilePattern())) {
			buf.append(this.getSourceFilePattern());
		}

		return buf.toString();
	}
}
