package atg.cim.model.database;

import atg.cim.model.PropertyGroup;
import atg.cim.util.Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * This class represents a dataimport tag inside an installscript.
 */
public class DataImport {
  public static String CLASS_VERSION =
    "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/model/database/DataImport.java#3 $$Change: 788278 $";

  private String mRepositoryPath = null;
  private String mImportPath = null;
  /**
   * User, workspace and comment start as empty strings, not null. equals treats null and empty as
   * different.
   */
  private String mUser = "";
  private String mWorkspace = "";
  private String mComment = "";
  private List<PropertyGroup> mPropertyGroups = new ArrayList<PropertyGroup>();
  private String mStartUpModule = null;
  private String mRequiredDatasources = null;
  private Set<String> mRequiredAddonIds = null;
  private Set<String> mIncompatibleAddonIds = null;
  private Set<String> mRequiredProductIds = null;
  private Set<String> mIncompatibleProductIds = null;
  private boolean mMultiImport = false;
  private boolean mMergeable = true;


  public DataImport() {
  }
  
  public String getRepositoryPath() {
    return mRepositoryPath;
  }
  
  public void setRepositoryPath(String pRepositoryPath) {
    mRepositoryPath = pRepositoryPath;
  }
  
  public String getImportPath() {
    return mImportPath;
  }
  
  public void setImportPath(String pImportPath) {
    mImportPath = pImportPath;
  }
  
  public String getUser() {
    return mUser;
  }
  
  public void setUser(String pUser) {
    mUser = pUser;
  }

  public String getWorkspace() {
    return mWorkspace;
  }

  public void setWorkspace(String pWorkspace) {
    mWorkspace = pWorkspace;
  }
  
  public String getComment() {
    return mComment;
  }
  
  public void setComment(String pComment) {
    mComment = pComment;
  }

  public boolean addPropertyGroup(PropertyGroup pPropertyGroup) {
    return mPropertyGroups.add(pPropertyGroup);
  }

  public List<PropertyGroup> getPropertyGroups() {
    return mPropertyGroups;
  }
  
  /**
   * Sets the start up module string value exactly as it appears in the
   * install script, as a comma separated list. For a single module value
   * the method getStartUpModule() will just return it and getStartUpModules()
   * will return a string array with a single module string. For a comma
   * separated value string the getStartUpModule() will return the string
   * verbatim and getStartUpModules() will return a string array with
   * every module string.
   */
  public void setStartUpModule(String pStartUpModule) {
    mStartUpModule = pStartUpModule;
  }
  
  /**
   * @return the start up module string as it appears in the install
   * script file.
   */
  public String getStartUpModule() {
    return mStartUpModule;
  }

   /**
   * @return the start up module names as an array of strings,
   * each one a comma separated module name. Note that the 
   * start up module value can be a single module name or a 
   * comma separated list of them so this method will be 
   * returning a single element string array or an array with
   * as many elements as there are module names in the comma
   * list.
   */
  public String[] getStartUpModules() {
    String[] startUpModules = null;
    if (mStartUpModule != null) {
      // No trimming is done: "a,b" gives {"a", "b"}, and "a, b" gives {"a", " b"}. Trailing empty
      // entries are dropped, so "a,," gives {"a"}. A null value returns null, not an empty array.
      startUpModules = mStartUpModule.split(",");
    }
    return startUpModules;
  }
	
  /*
   *  Getter and Setter for Required Addon Ids
   */
  public Set<String> getRequiredAddonIds() {
	  return mRequiredAddonIds;
  }
  public void setRequiredAddonIds(Set<String> pRequiredAddonIds) {
	  mRequiredAddonIds = pRequiredAddonIds;
  }
  /**
   * Creates the set on first use. Returns false if the id is already present. Until then the
   * getter returns null, not an empty set.
   */
  public boolean addRequiredAddonId(String pRequiredAddonId) {
	  if ( mRequiredAddonIds == null ) {
		  mRequiredAddonIds = new HashSet<String>();
	  }
	  return mRequiredAddonIds.add(pRequiredAddonId);
  }

  /*
   *  Getter and Setter for Incompatible Addon Ids
   */
  public Set<String> getIncompatibleAddonIds() {
	 return mIncompatibleAddonIds;
  }
  public void setIncompatibledAddonIds(Set<String> pIncompatibleAddonIds) {
	  mIncompatibleAddonIds = pIncompatibleAddonIds;
  }
  /**
   * Creates the set on first use and returns false for a duplicate id.
   */
  public boolean addIncompatibleAddonId(String pIncompatibleAddonId) {
	  if ( mIncompatibleAddonIds == null ) {
		  mIncompatibleAddonIds = new HashSet<String>();
	  }
	  return mIncompatibleAddonIds.add(pIncompatibleAddonId);
  }

  /*
   *  Getter and Setter for Required Product Ids
   */
  public Set<String> getRequiredProductIds() {
	  return mRequiredProductIds;
  }
  public void setRequiredProductIds(Set<String> pRequiredProductIds) {
	  mRequiredProductIds = pRequiredProductIds;
  }
  /**
   * Creates the set on first use and returns false for a duplicate id.
   */
  public boolean addRequiredProductId(String pRequiredProductId) {
	  if ( mRequiredProductIds == null ) {
		  mRequiredProductIds = new HashSet<String>();
	  }
	  return mRequiredProductIds.add(pRequiredProductId);
  }

  /*
   *  Getter and Setter for Incompatible Product Ids
   */
  public Set<String> getIncompatibleProductIds() {
	 return mIncompatibleProductIds;
  }
  public void setIncompatibledProductIds(Set<String> pIncompatibleProductIds) {
	  mIncompatibleProductIds = pIncompatibleProductIds;
  }
  /**
   * Creates the set on first use and returns false for a duplicate id.
   */
  public boolean addIncompatibleProductId(String pIncompatibleProductId) {
	  if ( mIncompatibleProductIds == null ) {
		  mIncompatibleProductIds = new HashSet<String>();
	  }
	  return mIncompatibleProductIds.add(pIncompatibleProductId);
  }

  /**
   * Returns true if this data import is a multiple import
   * that allows duplicate properties.
   */
  public boolean isMultiImport() {
    return mMultiImport;
  }

  /**
   * Indicates that this data import is a multiple import
   * that allows duplicate properties.
   */
  public void setMultiImport(boolean pMultiImport) {
    mMultiImport = pMultiImport;
  }

  /**
   * Returns true if this data import is mergeable. That is,
   * this data import can be merged together with other
   * data imports.
   */
  public boolean isMergeable() {
    return mMergeable;
  }

  /**
   * Indicates that this data import can be merged together with
   * other data imports.
   */
  public void setMergeable(boolean pMergeable) {
    mMergeable = pMergeable;
  }

  /**
   * Returns true if the given object is equivalent to this
   * object. Note that this implementation ignores the property
   * groups. If we wanted to include the property groups we
   * would have to implement the equals method in the property
   * group class.
   */
  @Override
  public boolean equals(Object pObj) {
    if (this == pObj) {
      return true;
    }
    if (pObj == null) {
      return false;
    }
    // Compares exact classes, so a subclass instance never equals a DataImport.
    if (!this.getClass().equals(pObj.getClass())) {
      return false;
    }

    final DataImport other = (DataImport) pObj;

    if (this.getComment() == null) {
      if (other.getComment() != null) {
        return false;
      }
    }
    else if (!this.getComment().equals(other.getComment())) {
      return false;
    }
    if (this.getImportPath() == null) {
      if (other.getImportPath() != null) {
        return false;
      }
    }
    else if (!this.getImportPath().equals(other.getImportPath())) {
      return false;
    }  
    if (this.getRepositoryPath() == null) {
      if (other.getRepositoryPath() != null) {
        return false;
      }
    }
    else if (!this.getRepositoryPath().equals(other.getRepositoryPath())) {
      return false;
    }
    if (this.getStartUpModule() == null) {
      if (other.getStartUpModule() != null) {
        return false;
      }
    }
    else if (!this.getStartUpModule().equals(other.getStartUpModule())) {
      return false;
    }
    if (this.getUser() == null) {
      if (other.getUser() != null) {
        return false;
      }
    }
    else if (!this.getUser().equals(other.getUser())) {
      return false;
    }
    if (this.getWorkspace() == null) {
      if (other.getWorkspace() != null) {
        return false;
      }
    }
    else if (!this.getWorkspace().equals(other.getWorkspace())) {
      return false;
    }
    if (this.getRequiredDatasources() == null) {
      if (other.getRequiredDatasources() != null) {
        return false;
      }
    }
    else if (!this.getRequiredDatasources().equals(other.getRequiredDatasources())) {
      return false;
    }

    // The id sets are compared with Set.equals, so order does not matter. A null set and an empty
    // set are not equal.
    if (this.getRequiredAddonIds() == null) {
      if (other.getRequiredAddonIds() != null) {
        return false;
      }
    }
    else if (!this.getRequiredAddonIds().equals(other.getRequiredAddonIds())) {
      return false;
    }

    if (this.getIncompatibleAddonIds() == null) {
      if (other.getIncompatibleAddonIds() != null) {
        return false;
      }
    }
    else if (!this.getIncompatibleAddonIds().equals(other.getIncompatibleAddonIds())) {
      return false;
    }

    if (this.getRequiredProductIds() == null) {
      if (other.getRequiredProductIds() != null) {
        return false;
      }
    }
    else if (!this.getRequiredProductIds().equals(other.getRequiredProductIds())) {
      return false;
    }

    if (this.getIncompatibleProductIds() == null) {
      if (other.getIncompatibleProductIds() != null) {
        return false;
      }
    }
    else if (!this.getIncompatibleProductIds().equals(other.getIncompatibleProductIds())) {
      return false;
    }

    // The two flags are compared as well. Two imports that differ only in mergeable are not equal.
    if (this.isMultiImport() != other.isMultiImport()) {
      return false;
    }

    if (this.isMergeable() != other.isMergeable()) {
      return false;
    }

    return true;
  }

  /**
   * Returns a comma separated list with the names of all the
   * datasources that this data import requires.
   */
  public String getRequiredDatasources() {
    return mRequiredDatasources;
  }

  /**
   * Indicates that this data import requires a set of datasources
   * to be present. The set of datasources is given as a comma
   * separated list.
   *
   * @param pRequiredDatasources comma separated datasource names
   */
  public void setRequiredDatasources(String pRequiredDatasources) {
    mRequiredDatasources = pRequiredDatasources;
  }

  /**
   * @return the required datasources for this data import as a list.
   */
  public List<String> getRequiredDatasourcesList() {
    // Null or blank gives null rather than an empty list, so callers must check for null.
    if (Util.isNullOrBlank(mRequiredDatasources)) {
      return null;
    }
    // Arrays.asList returns a fixed-size list, so add or remove on the result throws
    // UnsupportedOperationException. Entries are not trimmed.
    return Arrays.asList(mRequiredDatasources.split(","));
  }

  @Override
  public String toString() {
    StringBuffer buf = new StringBuffer();

    buf.append(Util.getMsgResource("DataImport.data.import"));
    // Each part that is present is followed by one space, so the result can end with a trailing
    // space.
    if (!Util.isNullOrBlank(mRepositoryPath)) {
      buf.append(Util.getMsgResource("DataImport.repository", mRepositoryPath));
      buf.append(" ");
    }
    if (!Util.isNullOrBlank(mImportPath)) {
      buf.append(Util.getMsgResource("DataImport.path", mImportPath));
      buf.append(" ");
    }
    if (!Util.isNullOrBlank(mStartUpModule)) {
      buf.append(Util.getMsgResource("DataImport.module", mStartUpModule));
      buf.append(" ");
    }

    return buf.toString();
  }
}
