/*
 * Holds the paths of a create SQL script and a drop SQL script, plus an optional set of required
 * addon ids. toString shows all three as bracketed text.
 */
package atg.cim.model.database;

import java.util.HashSet;
import java.util.Set;

public class SqlPath {
	/** Class version string */
	public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/model/database/SqlPath.java#3 $$Change: 788278 $";
	
	/**
	 * Stays null until a set is passed in or addRequiredAddonId runs, so callers of the getter
	 * must handle null.
	 */
	private Set<String> mRequiredAddonIds = null;

	public Set<String> getRequiredAddonIds() {
		return mRequiredAddonIds;
	}

	public void setRequiredAddonIds(Set<String> pRequiredAddonIds) {
		mRequiredAddonIds = pRequiredAddonIds;
	}

	/**
	 * Creates the set on first use and returns false when the id is already present.
	 */
	public boolean addRequiredAddonId(String pRequiredAddonId) {
		if (mRequiredAddonIds == null) {
			mRequiredAddonIds = new HashSet<String>();
		}
		
		return mRequiredAddonIds.add(pRequiredAddonId);
	}

	private String createPath = null; 
	private String dropPath = null;
	
	public String getCreatePath() {
		return createPath;
	}
	public void setCreatePath(String pCreatePath) {
		createPath = pCreatePath;
	}
	public String getDropPath() {
		return dropPath;
	}
	public void setDropPath(String pDropPath) {
		dropPath = pDropPath;
	}
	
	@Override
	public String toString() {
		StringBuilder b = new StringBuilder();
		b.append("SqlPath: ");
		b.append("[createPath=").append(createPath).append("]");
		b.append("[dropPath=").append(dropPath).append("]");
		// Unset fields print as null, and the set prints in HashSet order.
		b.append("[requiredAddonIds").append(mRequiredAddonIds).append("]");
		
		return b.toString();
	}
}
