/*
 * Records what changed for one asset: flags for deleted, created and added to a project, a type
 * string, and the names of the properties that changed. Each field has a plain setter and getter,
 * and the fields do not affect one another.
 */
package atg.remote.assetmanager.common.model;

import java.util.ArrayList;
import java.util.List;

public class AssetChangeDetails {
	
public static String CLASS_VERSION = "$Id: //product/BCC/version/10.2/src/classes/atg/remote/assetmanager/common/model/AssetChangeDetails.java#2 $$Change: 768697 $";

private boolean mIsDeleted = false;
	public void setIsDeleted(boolean pIsDeleted) {
		mIsDeleted = pIsDeleted;
	}
	public boolean getIsDeleted() {
		return mIsDeleted;
	}

private boolean mIsCreated = false;
	public void setIsCreated(boolean pIsCreated) {
		mIsCreated = pIsCreated;
	}
	public boolean getIsCreated() {
		return mIsCreated;
	}

private boolean mIsAddToProject = false;
	public void setIsAddToProject(boolean pIsAddToProject) {
		mIsAddToProject = pIsAddToProject;
	}
	public boolean getIsAddToProject() {
		return mIsAddToProject;
	}
	
	
private String mType;
	public void setType(String pType) {
		mType = pType;
	}
	public String getType() {
		return mType;
	}

/**
 * The list starts out empty, so the getter returns a non-null list unless the setter is given
 * null. The setter keeps the caller's list itself rather than a copy, so later edits by either
 * side are seen by both.
 */
private List<String> mPropertiesChanged = new ArrayList<String>();
	public void setPropertiesChanged(List<String> pPropertiesChanged) {
		mPropertiesChanged = pPropertiesChanged;
	}
	public List<String> getPropertiesChanged() {
		return mPropertiesChanged;
	}
}
