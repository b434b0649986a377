package atg.cim.productconfig.productselector;

import atg.cim.model.AddOnGroup;
import atg.cim.model.ProductSelection;
import atg.cim.model.Property;
import atg.cim.model.Step;
import atg.cim.model.factory.ModelFactory;
import atg.cim.worker.Template;

/**
 * Template for adding steps diplaying the add on selection.
 */
public class AddOnSelectorTemplate extends Template {

    /** class version string */
    public static String CLASS_VERSION =
      "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/productconfig/productselector/AddOnSelectorTemplate.java#2 $$Change: 768683 $";

    /**
     * @see atg.cim.worker.Template#generate()
     */
    public void generate() {
        ProductSelection productSelection = ProductSelectionContext.getProductSelection();
        addAddOnGroupTemplateSteps(productSelection);
        addTemplateCompleteStep("complete");
    }

    /**
     * Adds a template step for each add on group in the productSelection
     * @param productSelection ProductSelection
     */
    private void addAddOnGroupTemplateSteps(ProductSelection productSelection) {
        Step addOnGroupTemplateStep;
        // One template step per add-on group, each expanded by AddOnGroupTemplate with the group
        // as its "addOnGroup" property. Step ids are the group id plus "addOnGroupStep", so group
        // ids must differ.
        for (AddOnGroup addOnGroup:productSelection.getAddOnGroups()) {
            Property[] props = {new Property("addOnGroup", addOnGroup)};
            addOnGroupTemplateStep = ModelFactory.getTemplateStep(
                              addOnGroup.getId() + "addOnGroupStep",
                              AddOnGroupTemplate.class.getCanonicalName(),
                              props);
            mSteps.add(addOnGroupTemplateStep);
        }
    }
}
