package atg.cim.model.database;

import atg.cim.util.Util;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

/**
 * This class defines the schema configuration and contains all the data that constitutes a schema definition.
 */
public class Schema {
	/** Class version string */
	public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/model/database/Schema.java#3 $$Change: 788278 $";

	/** Constant for a schema database config directory suffix */
	public static final String SCHEMA_CONFIG_DIR_SUFFIX = "-config";

	private String mId = null;
	/**
	 * The lists start empty rather than null and are returned live. Setters may still store null,
	 * which equals and hashCode allow but the add methods do not.
	 */
	private List<SqlPath> mSqlPaths = new LinkedList<SqlPath>();
	private List<DataImport> mDataImports = new LinkedList<DataImport>();
	private List<RepositoryLoader> mRepositoryLoaders = new LinkedList<RepositoryLoader>();
	private File mConfigDir = null;

	/**
	 * This method returns the value of the sqlPaths attribute.
	 * 
	 * @return The value of the sqlPaths attribute
	 */
	public List<SqlPath> getSqlPaths() {
		return mSqlPaths;
	}

	/**
	 * This method sets the value of the sqlPaths attribute to the specified value.
	 * 
	 * @param pSqlPaths
	 *            The SQL path definitions
	 */
	public void setSqlPaths(List<SqlPath> pSqlPaths) {
		this.mSqlPaths = pSqlPaths;
	}

	/**
	 * This method adds a new SqlPath definition to the list of SQL paths that will be used as part of this schema
	 * definition.
	 * 
	 * @param pSqlPath
	 *            A new sqlPath element
	 */
	public void addSqlPath(SqlPath pSqlPath) {
		this.mSqlPaths.add(pSqlPath);
	}

	/**
	 * This method returns the value of the dataImports attribute.
	 * 
	 * @return The dataImports element (used for specifying data import tasks)
	 */
	public List<DataImport> getDataImports() {
		return mDataImports;
	}

	/**
	 * This method sets the value of the dataImports attribute to the specified value.
	 * 
	 * @param pDataImports
	 *            The dataImport element (used to specify configs for importing data)
	 */
	public void setDataImports(List<DataImport> pDataImports) {
		this.mDataImports = pDataImports;
	}

	/**
	 * This method adds a new DataImport definition to the list of data imports that will be used as part of this schema
	 * definition.
	 * 
	 * @param pDataImport
	 *            A new dataImport element
	 */
	public void addDataImport(DataImport pDataImport) {
		this.mDataImports.add(pDataImport);
	}

	/**
	 * This method returns the value of the id attribute.
	 * 
	 * @return The schema ID
    */
	public String getId() {
		return mId;
	}

	/**
	 * This method sets the value of the id attribute to the specified value.
	 * 
	 * @param pId
	 *            The schema ID
	 */
	public void setId(String pId) {
		mId = pId;
	}

	/**
	 * This method returns the value of the repositoryLoaders attribute associated with this schema.
	 * 
	 * @return The repositoryLoaders
	 */
	public List<RepositoryLoader> getRepositoryLoaders() {
		return mRepositoryLoaders;
	}

	/**
	 * This method sets the values of the repository loaders associated with this schema.
	 * 
	 * @param pRepositoryLoaders
	 *            The repository loaders
	 */
	public void setRepositoryLoaders(List<RepositoryLoader> pRepositoryLoaders) {
		this.mRepositoryLoaders = pRepositoryLoaders;
	}

	/**
	 * This method adds a new RepositoryLoader to this schema's list of loaders.
	 * 
	 * @param pRepositoryLoader
	 *            A new repository loader element
	 */
	public void addRepositoryLoader(RepositoryLoader pRepositoryLoader) {
		this.mRepositoryLoaders.add(pRepositoryLoader);
	}

	/**
	 * This method returns the value of the mConfigDir attribute.
	 *
	 * @return The schema configuration folder
	 */
	public File getConfigDir() {
		return mConfigDir;
	}

	/**
	 * This method sets the value of the mConfigDir attribute.
	 *
	 * @param pConfigDir
	 *            The schema configuration folder
	 */
	public void setConfigDir(File pConfigDir) {
		mConfigDir = pConfigDir;
	}

	/**
	 * This method overrides the default Object implementation of hashCode, enabling use of this object in hashtables
	 * and sets. The return value will help ensure that two objects that return true from <code>equals()</code> will
	 * also return the same hashcode.
	 * 
	 * @return A hashcode value for this object
	 */
	@Override
	public int hashCode() {
		// Uses the same five fields as equals, so equal schemas hash alike. With no config dir, no
		// id and three empty lists (an empty list hashes to 1) the result is 28658974. The hash
		// follows the current list contents, so changing a schema after putting it in a hashed
		// collection makes later lookups miss it.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((mConfigDir == null) ? 0 : mConfigDir.hashCode());
		result = prime * result + ((mDataImports == null) ? 0 : mDataImports.hashCode());
		result = prime * result + ((mId == null) ? 0 : mId.hashCode());
		result = prime * result + ((mRepositoryLoaders == null) ? 0 : mRepositoryLoaders.hashCode());
		result = prime * result + ((mSqlPaths == null) ? 0 : mSqlPaths.hashCode());
		return result;
	}

	/**
	 * This method overrides the default Object implementation of equals, providing logic for comparing this object to
	 * a specified object in terms of equality.
	 * 
	 * @param obj
	 *            An object to compare to this Schema instance
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Exact class match, so a subclass instance never equals a plain Schema.
		if (getClass() != obj.getClass())
			return false;
		Schema other = (Schema) obj;
		if (mConfigDir == null) {
			if (other.mConfigDir != null)
				return false;
		} else if (!mConfigDir.equals(other.mConfigDir))
			return false;
		// List equality is ordered, so the same imports, paths or loaders in another order make
		// schemas unequal.
		if (mDataImports == null) {
			if (other.mDataImports != null)
				return false;
		} else if (!mDataImports.equals(other.mDataImports))
			return false;
		if (mId == null) {
			if (other.mId != null)
				return false;
		} else if (!mId.equals(other.mId))
			return false;
		if (mRepositoryLoaders == null) {
			if (other.mRepositoryLoaders != null)
				return false;
		} else if (!mRepositoryLoaders.equals(other.mRepositoryLoaders))
			return false;
		if (mSqlPaths == null) {
			if (other.mSqlPaths != null)
				return false;
		} else if (!mSqlPaths.equals(other.mSqlPaths))
			return false;
		return true;
	}

	/**
	 * This method overrides the default Java toString() and returns a text representation of a Schema object.
	 * 
	 * @return The text representation of a Schema object
	 */
	@Override
	public String toString() {
		StringBuilder b = new StringBuilder();
		// Shows only the id, formatted through the message resource.
		b.append(Util.getMsgResource("Schema.tostring", this.mId));
		return b.toString();
	}
}
