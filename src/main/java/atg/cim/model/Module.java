/*
 * Names a module together with a custom flag and a list of before-module ids. Equality and hash
 * code use all three fields, so two modules with the same name but different before lists are
 * distinct in sets and maps. Ordering through compareTo uses the name alone.
 */
package atg.cim.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Module implements Serializable, Comparable {
    public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/model/Module.java#2 $$Change: 768683 $";
    private static final long serialVersionUID = -1971238036719554167L;

    private String mName;

    public Module() {
    }

    /**
     * Accepts null. The before-module ids are copied into a new list, so the copy can change its
     * own list.
     */
    public Module(Module pModule) {
        this();
        if (pModule != null) {
            if (pModule.getName() != null) {
                mName = pModule.getName();
            }
            if (pModule.getBeforeModuleIds() != null) {
                mBeforeModuleIds = new ArrayList<String>(
                    pModule.getBeforeModuleIds());
            }
        }
    }

    public Module(String pName) {
        mName = pName;
    }

    /**
     * Keeps the given list itself rather than copying it.
     */
    public Module(String pName, List<String> pBeforeModuleIdsList) {
        this(pName);
        mBeforeModuleIds = pBeforeModuleIdsList;
    }

    private boolean mCustom = false;
    private List<String> mBeforeModuleIds = null;

    public String getName() {
        return mName;
    }

    public void setName(String pName) {
        mName = pName;
    }

    public boolean isCustom() {
        return mCustom;
    }

    public void setCustom(boolean pCustom) {
        mCustom = pCustom;
    }

    /**
     * Compares the other module's name to this one, so sorting gives descending name order. For
     * modules A and B, comparing A against B yields "B".compareTo("A") > 0, and A sorts after B.
     * Null and non-Module arguments give -1.
     */
    @Override
    public int compareTo(Object o) {
        if (o == null) {
            return -1;
        } else if (o instanceof Module) {
            Module mod = (Module) o;
            return mod.getName().compareTo(getName());
        }
        return -1;
    }

    @Override
    public String toString() {
        return getName();
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime
                * result
                + ((mBeforeModuleIds == null) ? 0 : mBeforeModuleIds.hashCode());
        // 1231 and 1237 are the values Boolean.hashCode uses for true and false.
        result = prime * result + (mCustom ? 1231 : 1237);
        result = prime * result + ((mName == null) ? 0 : mName.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Requires the exact same class, so a subclass instance is never equal to a Module.
        if (getClass() != obj.getClass())
            return false;
        Module other = (Module) obj;
        if (mBeforeModuleIds == null) {
            if (other.mBeforeModuleIds != null)
                return false;
        } else if (!mBeforeModuleIds.equals(other.mBeforeModuleIds))
            return false;
        if (mCustom != other.mCustom)
            return false;
        if (mName == null) {
            if (other.mName != null)
                return false;
        } else if (!mName.equals(other.mName))
            return false;
        return true;
    }

    public List<String> getBeforeModuleIds() {
        return mBeforeModuleIds;
    }

    public void setBeforeModuleIds(List<String> pBeforeModuleIds) {
        mBeforeModuleIds = pBeforeModuleIds;
    }

    /**
     * Splits on commas with no trimming, so "a,b" gives [a, b]. Arrays.asList returns a fixed-size
     * list, so adding or removing ids afterwards throws UnsupportedOperationException.
     */
    public void setBeforeModuleIdsString(String pBeforeModuleIdsString) {
        mBeforeModuleIds = Arrays.asList(pBeforeModuleIdsString.split(","));
    }
}
