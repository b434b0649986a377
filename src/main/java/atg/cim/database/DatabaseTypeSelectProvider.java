package atg.cim.database;

import atg.cim.model.SelectProviderOption;
import atg.cim.worker.ProviderException;
import atg.cim.worker.SelectProvider;

import java.util.LinkedList;
import java.util.List;

/**
 * Provider the list of database types supported by the Product Selection
 * model, along with their descriptions.  The selected value is set in
 * the 'databaseType' property.
 */
public class DatabaseTypeSelectProvider extends SelectProvider {

    public static String CLASS_VERSION =
        "$Id: //product/CIM/version/10.2/src/productconfig/" +
            "atg/cim/database/DatabaseTypeSelectProvider.java#2 $$Change: 768683 $";

    /**
     * <code>mDatabaseType</code> is the selected database type
     */
    private String mDatabaseType = "";

    /**
     * Returns the <code>databaseType</code> property
     * which is the selected database type.
     *
     * @return a <code>String</code> representing the selected database type
     */
    public String getDatabaseType() {
        return mDatabaseType;
    }

    /**
     * Sets the <code>databaseType</code> property
     * which is the selected database type.
     *
     * @param databaseType a <code>String</code> representing the selected
     * database type
     */
    public void setDatabaseType(String databaseType) {
        mDatabaseType = databaseType;
    }


    /**
     * <i>SelectProvider Contract Implementation</i><br><br>
     *
     * @return a <code>boolean</code> that is always true
     */
    public boolean canProvide() {
        return true;
    }


    /**
     * <i>SelectProvider Contract Implementation</i><br><br>
     *
     * @return a <code>List</code> of the database types supported by the 
     * Product Selection model, paired with their descriptions
     * @throws ProviderException - currently unused, declared by the super class
     */
    public List<SelectProviderOption> provideChoices()
        throws ProviderException {
        List<SelectProviderOption> options = new LinkedList<SelectProviderOption>();

        // Options appear in the enum's declaration order.
        for (DatabaseType dbType : DatabaseType.values()) {
            options.add(new SelectProviderOption(dbType.getName(),
                                        dbType.getDescription()));

        }
        // if there is a selected element set it as selected
        if (mDatabaseType != null) {
            for (SelectProviderOption opt : options) {
                // Compares against the option id, which is the enum name and not its description.
                if (mDatabaseType.equals(opt.getId())) {
                    opt.setSelected(true);
                } else {
                    opt.setSelected(false);
                }
            }
        }

        return options;
    }


    /**
     * <i>SelectProvider Contract Implementation</i><br><br>
     *
     * stores the selected type
     *
     * @param pChoices a <code>List</code> of choices (presumably the the same
     *                 list used in a previous call to provideChoices).
     * @throws ProviderException - currently unused, declared by the super class
     */
    public void setUserSelection(List<SelectProviderOption> pChoices)
        throws ProviderException {

        for (SelectProviderOption opt : pChoices) {

            // The first selected option wins. If none is selected, the previously stored type is
            // kept.
            if (opt.isSelected()) {
                mDatabaseType = opt.getId();
                return;
            }
        }
    }
}
