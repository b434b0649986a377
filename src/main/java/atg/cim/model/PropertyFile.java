/*
 * Models a named property file as a list of property groups plus an optional comment, and can be
 * serialized. Groups are added through addPropertyGroup. getPropertyGroups hands out the live list
 * itself, so callers can change it in place. The copy constructor builds a separate group list by
 * copying each group through PropertyGroup's own copy constructor.
 */
package atg.cim.model;

import atg.cim.util.Util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PropertyFile implements Serializable {
// -------------------------------------
//  Constants
  public static String CLASS_VERSION =
    "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/model/PropertyFile.java#3 $$Change: 788278 $";
  
  private static final long serialVersionUID = -8901192531838998985L;
// -------------------------------------
//  Variables
  private String mFileName = null;
  /**
   * Final and created empty, so it is never null; the ArrayList accepts duplicate and null groups.
   */
  private final List<PropertyGroup> mPropertyGroups = new ArrayList<PropertyGroup>();

  private String mComment = null;

// -------------------------------------
//  getters and setters
  public String getFileName() { return mFileName; }
  public void setFileName(String pFileName) { mFileName = pFileName; }

  public List<PropertyGroup> getPropertyGroups() { return mPropertyGroups; }
  
  public boolean addPropertyGroup(PropertyGroup pPropertyGroup){
    return mPropertyGroups.add(pPropertyGroup);
  }

	public String getComment() {
		return mComment;
	}

	public void setComment(String pComment) {
		mComment = pComment;
	}
// -------------------------------------
//  constructors
  public PropertyFile(String pFileName){
    mFileName = pFileName;
  }
  
  public PropertyFile(){
    
  }
  
  /**
   * Copy constructor; the property groups are copied deeply.
   * @param pPropertyFile the property file to copy, may be null
   */
  public PropertyFile(PropertyFile pPropertyFile) {
    this();
    // A null source leaves an empty instance with no file name, no comment and no groups.
    if (pPropertyFile != null){
      if (pPropertyFile.getFileName() != null) mFileName = pPropertyFile.getFileName();
      if (pPropertyFile.getComment() != null) mComment = pPropertyFile.getComment();
      if (pPropertyFile.getPropertyGroups() != null) {
        for (PropertyGroup propertyGroup: pPropertyFile.getPropertyGroups()) {
          // Each group gets its own copy, so edits to the copy's groups do not reach the source
          // file.
          mPropertyGroups.add(new PropertyGroup(propertyGroup));
        }
      }
    }
  }

// -------------------------------------
//  Methods
  /**
   * gets the <tt>String</tt> value for this property file.
   * 
   * @return the string value for this property file
   */
  public String toString() {
    // Fills the message resource with the file name and Object's identity-based string (class name
    // and hash code), so two files with the same name can still be told apart.
    return Util.getMsgResource("PropertyFile.tostring", mFileName, super.toString());
  }
  
  
}
