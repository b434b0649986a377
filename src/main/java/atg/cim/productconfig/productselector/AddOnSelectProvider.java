package atg.cim.productconfig.productselector;

import atg.cim.ProductContext;
import atg.cim.model.AddOn;
import atg.cim.model.ProductSelection;
import atg.cim.model.SelectProviderOption;
import atg.cim.util.Util;
import atg.cim.worker.ProviderException;
import atg.cim.worker.SelectProvider;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Provides a list of user selectable add ons.
 */
public class AddOnSelectProvider extends SelectProvider {
    /** class version string */
    public static String CLASS_VERSION =
        "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/productconfig/productselector/AddOnSelectProvider.java#3 $$Change: 788278 $";
    /**
     * Empty arrays by default, so canProvide and the loops never see null unless a setter passes
     * one.
     */
    AddOn[] mAvailableAddOns = new AddOn[0];
    /**
     * The user's chosen add-ons, replaced by setUserSelection.
     */
    AddOn[] mAddOns = new AddOn[0];
    String mAddOnGroupId = "";


    /**
     * Checks that the required properties are set.  All properties are required.
     * @see atg.cim.worker.SelectProvider#canProvide()
     */
    public boolean canProvide() {
        // The first failing check sets mMessage and returns false. Both checks must pass.
        if (mAvailableAddOns.length == 0) {
            mMessage =
                Util.getMsgResource("AddOnSelectProvider.at.least.one");
            return false;
        }

        if (Util.isNullOrBlank(mAddOnGroupId)) {
            mMessage =
                Util.getMsgResource("AddOnSelectProvider.prop.cantbe.null");
            return false;
        }

        return true;
    }

    /**
     * @see atg.cim.worker.SelectProvider#provideChoices()
     */
    public List<SelectProviderOption> provideChoices() throws ProviderException {
        // Reads the selection from ProductContext. Options whose id is already among its selected
        // add-ons come back marked as selected.
        ProductSelection oldProductSelection = ProductContext.getProductSelection();
        HashSet<String> selectedAddOnIds = new HashSet<String>();
        for (AddOn addOn : oldProductSelection.getSelectedAddOns()) {
            selectedAddOnIds.add(addOn.getId());
        }
        String label;
        List<SelectProviderOption> choices = new ArrayList<SelectProviderOption>(
                        mAvailableAddOns.length);
        for (int i = 0; i < mAvailableAddOns.length; i++) {
            label = mAvailableAddOns[i].getTitle().getValue();
            SelectProviderOption option = new SelectProviderOption(mAvailableAddOns[i].getId(), label);
            // Title and detail of every available add-on are read without null checks.
            option.setDescription(mAvailableAddOns[i].getDetail().getValue());
            if (selectedAddOnIds.contains(mAvailableAddOns[i].getId())) {
                option.setSelected(true);
            }
            choices.add(i, option);

            getLogger().logDebug(Util.getMsgResource(
                    "AddOnSelectProvider.addon.found", mAvailableAddOns[i].getTitle().getValue()), this);

        }

        return choices;
    }

    /**
     * Reverse lookup the SelectProviderOption to for Option and pulling the
     * AddOn from mAvailableAddOns array.
     *
     * @param pChoices List&lt;SelectProvider.Option&gt;
     */
    public void setUserSelection(List<SelectProviderOption> pChoices) throws ProviderException {
        // Null leaves the previous choice unchanged, while an empty list clears it.
        if (pChoices == null) {
            return;
        }
        List<AddOn> addOns = new ArrayList<AddOn>();
        for (SelectProviderOption option : pChoices) {
            if (option.isSelected()) {
                // Options are matched back to add-ons by id. Selected ids with no available add-on
                // are dropped.
                for (AddOn addOn : mAvailableAddOns) {
                    if (addOn.getId().equals(option.getId())) {
                        addOns.add(addOn);
                    }
                }
            }
        }
        mAddOns = addOns.toArray(new AddOn[0]);
    }

    /**
     * @return the addOns
     */
    public AddOn[] getAddOns() {
        return mAddOns;
    }


    /**
     * @param pAddOns the addOns to set
     */
    public void setAddOns(AddOn[] pAddOns) {
        mAddOns = pAddOns;
    }

    /**
     * @return AddOn[] The add ons available in this selection.
     */
    public AddOn[] getAvailableAddOns() {
        return mAvailableAddOns;
    }

    /**
     * @param pAddOns The add ons available in this selection.
     */
    public void setAvailableAddOns(AddOn[] pAddOns) {
        mAvailableAddOns = pAddOns;
    }

    /**
     * @return String The id of the add on group.
     */
    public String getAddOnGroupId() {
        return mAddOnGroupId;
    }

    /**
     * @param pAddOnGroupId String The id of the add on group.
     */
    public void setAddOnGroupId(String pAddOnGroupId) {
        mAddOnGroupId = pAddOnGroupId;
    }
}
