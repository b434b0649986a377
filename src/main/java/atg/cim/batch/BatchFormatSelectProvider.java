/*
 * Offers the Groovy and properties batch formats as select choices, marking the current one as
 * selected, and records the user's pick in mFormat.
 */
package atg.cim.batch;

import atg.cim.SessionContext;
import atg.cim.model.SelectProviderOption;
import atg.cim.persistence.Lookup;
import atg.cim.worker.ProviderException;
import atg.cim.worker.SelectProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * This provider offers the batch file formats to choose from:
 * Groovy and Properties File.
 */
public class BatchFormatSelectProvider extends SelectProvider {
    //-------------------------------------
    /**
     * Class version string
     */
    public static String              CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/batch/BatchFormatSelectProvider.java#2 $$Change: 768683 $";


    /**
     * Stays null until setUserSelection or setFormat runs; this setter does not write to the
     * lookup store.
     */
    private String mFormat = null;

    public String getFormat() {
        // While unset, this reads "BatchFormat" from the lookup store on every call without
        // caching it. When no value is stored, it falls back to the Groovy option id.
        if(mFormat == null) {
            Lookup lookup = SessionContext.getLookupPersistence();
            String batchFormat = lookup.get("BatchFormat");
            if(batchFormat==null)
                return BatchFormatSelectTask.GROOVY_OPTION_ID;
            else
                return batchFormat;
        }
        return mFormat;
    }

    public void setFormat(String pFormat) {
        mFormat = pFormat;
    }
    
    /**
     * Return True to indicate this provider can provide choices.
     */
    public boolean canProvide() {
        return true;
    }

    public List<SelectProviderOption> provideChoices() throws ProviderException {
        List<SelectProviderOption> options = new ArrayList<SelectProviderOption>();
        // The selected flag compares against getFormat, so a stored value matching neither id
        // leaves both options unselected.
        options.add(new SelectProviderOption(BatchFormatSelectTask.GROOVY_OPTION_ID, "Groovy", BatchFormatSelectTask.GROOVY_OPTION_ID.equals(getFormat())));
        options.add(new SelectProviderOption(BatchFormatSelectTask.PROPERTIES_OPTION_ID, "Properties File", BatchFormatSelectTask.PROPERTIES_OPTION_ID.equals(getFormat())));
        return options;
    }

    public void setUserSelection(List<SelectProviderOption> pChoices) throws ProviderException {
        // Takes the first selected option; a list with none selected leaves the format unchanged.
        for (SelectProviderOption option : pChoices) {
            if (option.isSelected()) {
                setFormat(option.getId());
                return;
            }
        }
    }
}
