/*
 * Records changes to apply to a server instance type: datasource ids to add or remove, modules to
 * prepend, append or remove by name, and server instance pattern ids to add or remove. Each change
 * is kept in its own list, which the no-arg constructor creates empty so the add methods work at
 * once. The copy constructor fills fresh lists in the source's order. Getters return the live
 * lists, and setters install the caller's list in place of the current one.
 */
package atg.cim.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ModifyServerInstanceType implements Serializable {
    public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/model/ModifyServerInstanceType.java#2 $$Change: 768683 $";
    private static final long serialVersionUID = 8510740497421185096L;

    String mId;

    /**
     * Ids of named datasources to add; the matching remove list follows.
     */
    List<String> mAddNamedDatasourceIds;
    List<String> mRemoveNamedDatasourceIds;

    /**
     * Prepend and append lists hold Module objects, while removals are listed by name only.
     */
    List<Module> mPrependModules;
    List<Module> mAppendModules;
    List<String> mRemoveModules;

    /**
     * Pattern ids to add; removals are kept in a separate list.
     */
    List<String> mServerInstancePatternIds;
    private List<String> mRemoveServerInstancePatternIds;


    /**
     * All seven lists start empty; a setter can later replace any of them.
     */
    public ModifyServerInstanceType() {
        mAddNamedDatasourceIds = new ArrayList<String>();
        mRemoveNamedDatasourceIds = new ArrayList<>();
        mPrependModules = new ArrayList<Module>();
        mAppendModules = new ArrayList<Module>();
        mRemoveModules = new ArrayList<String>();
        mServerInstancePatternIds = new ArrayList<String>();
        mRemoveServerInstancePatternIds = new ArrayList<>();
    }

    /**
     * A null source gives an empty instance. Each source list that is not null is copied element
     * by element into this object's own list, so adding to one object's list does not change the
     * other's. The id strings and Module objects themselves are shared, not duplicated.
     */
    public ModifyServerInstanceType(
            ModifyServerInstanceType pModifyServerInstanceType) {
        this();
        if (pModifyServerInstanceType != null) {
            if (pModifyServerInstanceType.getId() != null) {
                mId = pModifyServerInstanceType.getId();
            }
            if (pModifyServerInstanceType.getAddNamedDatasourceIds() != null) {
                for (String addNamedDatasourceId : pModifyServerInstanceType.getAddNamedDatasourceIds()) {
                    mAddNamedDatasourceIds.add(addNamedDatasourceId);
                }
            }
            if (pModifyServerInstanceType.getRemoveNamedDatasourceIds() != null) {
                for (String removeNamedDatasourceId : pModifyServerInstanceType.getRemoveNamedDatasourceIds()) {
                    mRemoveNamedDatasourceIds.add(removeNamedDatasourceId);
                }
            }
            // For example, renaming a module reached through the copy also renames it in the
            // source, since both lists hold the same Module.
            if (pModifyServerInstanceType.getPrependModules() != null) {
                for (Module prependModule : pModifyServerInstanceType.getPrependModules()) {
                    mPrependModules.add(prependModule);
                }
            }
            // Removal names are copied before append modules; the order of these blocks does not
            // affect the result, since each fills a different list.
            if (pModifyServerInstanceType.getRemoveModules() != null) {
                for (String removeModule : pModifyServerInstanceType.getRemoveModules()) {
                    mRemoveModules.add(removeModule);
                }
            }
            if (pModifyServerInstanceType.getAppendModules() != null) {
                for (Module appendModule : pModifyServerInstanceType.getAppendModules()) {
                    mAppendModules.add(appendModule);
                }
            }
            if (pModifyServerInstanceType.getServerInstancePatternIds() != null) {
                for (String addServerInstanceId : pModifyServerInstanceType
                    .getServerInstancePatternIds()) {
                    mServerInstancePatternIds.add(addServerInstanceId);
                }
            }
            if (pModifyServerInstanceType.getRemoveServerInstancePatternIds() != null) {
                for (String removeServerInstanceId : pModifyServerInstanceType
                    .getRemoveServerInstancePatternIds()) {
                    mRemoveServerInstancePatternIds.add(removeServerInstanceId);
                }
            }
        }
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    /**
     * Returns the live list, so callers can add to it directly.
     */
    public List<Module> getPrependModules() {
        return mPrependModules;
    }

    /**
     * Duplicates and null are appended as given.
     */
    public void addPrependModule(Module pPrependModule) {
        mPrependModules.add(pPrependModule);
    }

    /**
     * Replaces the list reference, so the caller's list is used from then on.
     */
    public void setPrependModules(List<Module> pPrependModules) {
        mPrependModules = pPrependModules;
    }

    public List<Module> getAppendModules() {
        return mAppendModules;
    }

    public void setAppendModules(List<Module> pAppendModules) {
        mAppendModules = pAppendModules;
    }

    public void addAppendModule(Module pAppendModule) {
        mAppendModules.add(pAppendModule);
    }

    public List<String> getRemoveModules() {
        return mRemoveModules;
    }

    public void addRemoveModule(String pRemoveModule) {
        mRemoveModules.add(pRemoveModule);
    }

    public void setRemoveModules(List<String> pRemoveModules) {
        mRemoveModules = pRemoveModules;
    }

    public List<String> getAddNamedDatasourceIds() {
        return mAddNamedDatasourceIds;
    }

    public void setAddNamedDatasourceIds(List<String> namedDatasourceIds) {
        mAddNamedDatasourceIds = namedDatasourceIds;
    }

    /**
     * Appends to the current add list, which may be one supplied through setAddNamedDatasourceIds.
     */
    public void addAddNamedDatasourceId(String pNamedDatasourceId) {
        mAddNamedDatasourceIds.add(pNamedDatasourceId);
    }

    public List<String> getServerInstancePatternIds() {
        return mServerInstancePatternIds;
    }

    public void setServerInstancePatternIds(
        List<String> pServerInstancePatternIds) {
        mServerInstancePatternIds = pServerInstancePatternIds;
    }

    public void addServerInstancePatternId(String pServerInstancePatternId) {
        mServerInstancePatternIds.add(pServerInstancePatternId);
    }

    public List<String> getRemoveNamedDatasourceIds() {
        return mRemoveNamedDatasourceIds;
    }

    public void addRemoveNamedDatasourceId(String pNamedDatasourceId) {
        mRemoveNamedDatasourceIds.add(pNamedDatasourceId);
    }

    public void setRemoveNamedDatasourceIds(List<String> pRemoveNamedDatasourceIds) {
        mRemoveNamedDatasourceIds = pRemoveNamedDatasourceIds;
    }

    /**
     * Pattern ids listed here are to be removed, as opposed to those from
     * getServerInstancePatternIds.
     */
    public List<String> getRemoveServerInstancePatternIds() {
        return mRemoveServerInstancePatternIds;
    }

    public void setRemoveServerInstancePatternIds(List<String> pRemoveServerInstancePatternIds) {
        this.mRemoveServerInstancePatternIds = pRemoveServerInstancePatternIds;
    }

    public void addRemoveServerInstancePatternId(String pRemoveServerInstancePatternId) {
        mRemoveServerInstancePatternIds.add(pRemoveServerInstancePatternId);
    }
}
