/*
 * Offers the user a choice of recently used datasources, plus a "None/Use Existing" entry, and
 * records which one was picked. The constructor looks up the recent-datasource component and
 * builds the option list with the None entry preselected. provideChoices hands that same list out,
 * and setUserSelection takes it back. canProvide checks that the list is non-empty and that every
 * label is non-blank before the choices are shown. The id of the first selected option becomes the
 * existing datasource name.
 */
package atg.cim.worker.databaseconfig;

import atg.cim.SessionContext;
import atg.cim.model.SelectProviderOption;
import atg.cim.persistence.RecentDatasourceList;
import atg.cim.worker.ProviderException;
import atg.cim.worker.SelectProvider;
import atg.cim.worker.datasource.DatasourceValue;

import java.util.LinkedList;
import java.util.List;

/**
 * Provides selection of an existing database to be used.
 */
public class ExistingDatabaseDetailsSelectProvider extends SelectProvider {

    public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/framework/atg/cim/worker/databaseconfig/ExistingDatabaseDetailsSelectProvider.java#3 $$Change: 788278 $";

    /**
     * Stays the empty string, or keeps an earlier choice, when setUserSelection receives a list in
     * which nothing is selected.
     */
    String mExistingDatasourceName = "";
    List<SelectProviderOption> mPreviousDatabases;
    private RecentDatasourceList mRecentDatasourceList;
    /**
     * Its id "None" becomes the existing datasource name when the user keeps this default entry.
     */
    private SelectProviderOption mNoneOption = new SelectProviderOption("None", "None/Use Existing");
    /**
     * Create a new ExistingDatabaseDetailsSelectProvider object.
     */
    public ExistingDatabaseDetailsSelectProvider () {
        super();

        mPreviousDatabases = new LinkedList<SelectProviderOption>();
        // This must be assigned before getDatasourceList is called, because that method reads this
        // field without a null check.
        mRecentDatasourceList = (RecentDatasourceList)SessionContext
                    .getNucleusComponent("/cim/framework/persistence/RecentDatasourceList");

        List <DatasourceValue> list = getDatasourceList();

        // Preselecting None means a user who just confirms the list gets "None" from
        // setUserSelection.
        mNoneOption.setSelected(true);
        mPreviousDatabases.add(mNoneOption);
        // reverse the order so the first listed datasource is next to the "None" item
        for (DatasourceValue value : list) {
            // Inserting each alias at index 0 builds the list backwards: recent aliases A, B, C
            // give C, B, A, None.
            mPreviousDatabases.add(0, new SelectProviderOption(value.getAlias(),
                                                            value.getAlias()));
        }
    }

    /**
     * @return the recently used datasources, compared by URL
     */
    public List <DatasourceValue> getDatasourceList() {
        // The query asks for at most five entries, so the choice list holds at most six options
        // including None.
        return mRecentDatasourceList.getList("recentByUrl", 5);
    }


    /**
     *
     * @return String
     */
    public String getExistingDatasourceName () {
        return mExistingDatasourceName;
    }

    /**
     * @param pExistingDatasourceName
     */
    public void setExistingDatasourceName (String pExistingDatasourceName) {
        mExistingDatasourceName = pExistingDatasourceName;
    }

    /**
     * @return the selectable previous databases
     */
    public List<SelectProviderOption> getPreviousDatabases () {
        return mPreviousDatabases;
    }

    /**
     * @param pPreviousDatabases
     */
    public void setPreviousDatabases (List<SelectProviderOption> pPreviousDatabases) {
        mPreviousDatabases = pPreviousDatabases;
    }

    /**
     * @see atg.cim.worker.SelectProvider#canProvide()
     */
    @Override
    public boolean canProvide () {
        // The list can be null because setPreviousDatabases accepts any value.
        if (null == mPreviousDatabases || mPreviousDatabases.size() == 0) {
            mMessage = getMsgResource("ExistingDatabaseDetailsSelectProvider.no.prev.db.config");
            return false;
        }
        for (SelectProviderOption type : mPreviousDatabases) {
            if (type == null || (type.getLabel() == null) || "".equals(type.getLabel())) {
                mMessage = getMsgResource("ExistingDatabaseDetailsSelectProvider.dbtype.element.blank");
                return false;
            }
        }
        return true;
    }

    /*
     * @see atg.cim.worker.SelectProvider#provideChoices()
     */
    public List<SelectProviderOption> provideChoices () throws ProviderException {
        // The caller receives the live list, not a copy, so selection flags it sets are the ones
        // setUserSelection later reads.
        return mPreviousDatabases;

    }// end method definition

    /*
     * @see atg.cim.worker.SelectProvider#setUserSelection(java.util.List)
     */
    public void setUserSelection (List<SelectProviderOption> pChoices)
            throws ProviderException {

        mPreviousDatabases = pChoices;

        for (SelectProviderOption opt : mPreviousDatabases) {
            if (opt.isSelected()) {
                // Only the first selected option counts; any later selected entries are ignored.
                mExistingDatasourceName = opt.getId();
                return;
            }
        }

    }


}
