package atg.cim.productconfig.productselector;

import atg.cim.CimRuntimeException;
import atg.cim.ProductContext;
import atg.cim.model.AddOn;
import atg.cim.model.AddOnGroup;
import atg.cim.model.Input;
import atg.cim.model.Label;
import atg.cim.model.Product;
import atg.cim.model.ProductSelection;
import atg.cim.model.Property;
import atg.cim.model.SelectProvider;
import atg.cim.model.Step;
import atg.cim.model.Task;
import atg.cim.model.factory.ModelFactory;
import atg.cim.worker.Template;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Template that generates the add on selector user interface.
 */
public class AddOnGroupTemplate extends Template {

    /** class version string */
    public static String CLASS_VERSION =
      "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/productconfig/productselector/AddOnGroupTemplate.java#2 $$Change: 768683 $";

    /**
     * Builds the steps for one add-on group. The group is hidden when a selected add-on, or a
     * selected product or one of its parents, is incompatible with it. It is also hidden when a
     * required product or add-on is not selected. The "complete" step is added either way.
     */
    public void generate() {
        AddOnGroup addOnGroup = (AddOnGroup)getProperty("addOnGroup");
        if (addOnGroup == null) {
            // The group arrives as the "addOnGroup" property, which AddOnSelectorTemplate sets for
            // each group.
            throw new CimRuntimeException("addOnGroup can not be null");
        }
        ProductSelection productSelection = ProductSelectionContext.getProductSelection();

        boolean displayAddOnGroup = true;

        // Evaluate group relationships between Product ID's, Add-On ID's and the selected Product.
        // If any are satisfied then no step will be created.

        // If any add ons in this addon group are incompatible
        // then don't display.
        HashSet<String> selectedAddOnIds = new HashSet<String>();
        // Collected once and reused by both the incompatible and the required add-on checks below.
        for (AddOn addOn : productSelection.getSelectedAddOns()) {
            selectedAddOnIds.add(addOn.getId());
        }
        for (String incompatibaleAddOnId : addOnGroup.getIncompatibleAddonIds()) {
            if (selectedAddOnIds.contains(incompatibaleAddOnId)) {
                displayAddOnGroup = false;
                break;
            }
        }

        // If any products in this addon group are incompatible
        // then don't display.
        if (displayAddOnGroup) {
            // Ids are resolved to Product objects so that parent product ids take part in the
            // comparison. An incompatible or required id matches a parent as well as the selected
            // product itself.
            List<Product> productList = new ArrayList<Product>(productSelection.getSelectedProductIds().length);
            for (String productId : productSelection.getSelectedProductIds()) {
                productList.add(ProductContext.getProductStore().getProduct(productId));
            }
            List<String> productIdList = ProductSelection.getSelectedProductAndParentIds(productList.toArray(new Product[0]));
            for (String incompatibaleProdcutId : addOnGroup.getIncompatibleProductIds()) {
                if (productIdList.contains(incompatibaleProdcutId)) {
                    displayAddOnGroup = false;
                    break;
                }
            }

            // If one or more products in this addon are required then enforce this.
            requiredProducts: {
                // Skipped once an incompatibility has hidden the group. The labelled block lets
                // the first missing required product end the check.
                if (displayAddOnGroup) {
                    for (String requiredProdcutId : addOnGroup.getRequiredProductIds()) {
                        if (!productIdList.contains(requiredProdcutId)) {
                            displayAddOnGroup = false;
                            break requiredProducts;
                        }
                    }
                }
            }
        }

        // Not nested in the product checks, but it only changes the result while the group is
        // still displayed.
        requiredAddOns: {
            // If a required add on ID's are provided and they are not in the selection, then don't display
            if (addOnGroup.getReqiredAddOnIds().size() > 0 && displayAddOnGroup) {
                for (String requiredAddOnId : addOnGroup.getReqiredAddOnIds()) {
                    if (!selectedAddOnIds.contains(requiredAddOnId)) {
                        displayAddOnGroup = false;
                        break requiredAddOns;
                    }
                }
            }
        }

        if (displayAddOnGroup) {
            // If all add ons in this group are required or required to be
            // chosen, don't render UI
            if (addOnGroup.getAddOns().size() == addOnGroup.getMaxOccurs() &&
                addOnGroup.getMinOccurs() == addOnGroup.getAddOns().size()) {
                // When min and max occurrences both equal the number of add-ons, every add-on must
                // be taken. A confirmation step then replaces the selector; e.g. 2 add-ons with
                // min 2 and max 2.
                addSingleItemConfirmStep("ConfirmStepId", addOnGroup);
            } else {
                // The step, provider and task are linked only by the literal ids "AddOnSelectTask"
                // and "AddOnSelectProvider". Those strings must stay identical in all three calls.
                addProductAddOnSelectorStep(addOnGroup);
                addAddOnSelectProvider("AddOnSelectProvider",
                    addOnGroup.getAddOns().toArray(new AddOn[0]),
                    addOnGroup.getMaxOccurs(), addOnGroup.getMinOccurs(),
                    addOnGroup.getId());
                addAddOnSelectTask("AddOnSelectTask",
                   "AddOnSelectProvider", addOnGroup.getTitle().getValue());
            }
        }

        // Added even when the group is hidden, so the template always reports completion.
        addTemplateCompleteStep("complete");
    }


    /**
     * Creates the generate step for the add on selector template.
     * @param addOnGroup AddOnGroup The AddOn groups we need to generate a step for
     */
    private void addProductAddOnSelectorStep(AddOnGroup addOnGroup) {

        // Detail is optional and falls back to an empty string. The title is not checked and must
        // be set.
        String detail = "";

        if (addOnGroup.getDetail() != null) {
            detail = addOnGroup.getDetail().getValue();
        }

        Step prodAddOnSelectorStep = ModelFactory.getBasicStep(
                        "ProductAddOnSelectionStep",
                        addOnGroup.getTitle().getValue(), detail);

        // Must match the task id registered by addAddOnSelectTask.
        prodAddOnSelectorStep.addTaskId("AddOnSelectTask");

        // ensure pre pre navigate user selection is complete
        ModelFactory.addPreNavExecuteTemplateCompleteAlwaysTrueValidator(prodAddOnSelectorStep);

        mSteps.add(prodAddOnSelectorStep);
    }

    /* This adds an informational step indicating the add ons included with a product.
     *
     * @param pStepId String The String/Label Id to identify the String/Label from the String/Label datastore
     * @param pAddOnGroup AddOnGroup
     */
    private void addSingleItemConfirmStep(String pStepId, AddOnGroup pAddOnGroup) {

        // For add-ons A, B and C this gives "The selected product requires the A, the B, and the C
        // add ons, which have been automatically included." For a single add-on it gives "the A
        // add on, which has".
        StringBuilder addOnLables = new StringBuilder();
        addOnLables.append("The selected product requires ");
        for (AddOn addOn : pAddOnGroup.getAddOns()) {
            int index = pAddOnGroup.getAddOns().indexOf(addOn);
            addOnLables.append("the ");
            addOnLables.append(addOn.getTitle().getValue());
            if (index == (pAddOnGroup.getAddOns().size()-2)) {
                addOnLables.append(", and ");
            } else if (index < (pAddOnGroup.getAddOns().size()-1)) {
                addOnLables.append(", ");
            }
        }
        addOnLables.append(" add on");
        if (pAddOnGroup.getAddOns().size() > 1) {
            addOnLables.append("s");
        }
        addOnLables.append(", which ");
        if (pAddOnGroup.getAddOns().size() > 1) {
            addOnLables.append("have");
        } else {
            addOnLables.append("has");
        }
        addOnLables.append(" been automatically included.");

        Step confirmAddOnStep = ModelFactory.getBasicStep(pStepId,
                pAddOnGroup.getTitle().getValue(), addOnLables.toString());

        ModelFactory.addPreNavExecuteNextAlwaysTrueValidator(confirmAddOnStep);

        // create an add on select task
        Task task = new Task();
        // Uses the same task id as the selector path. Here the add-ons are set directly as the
        // property value instead of through a select input, so all of them are added with no user
        // choice.
        task.setId("AddOnSelectTask");
        task.setClassName(AddOnSelectTask.class.getCanonicalName());
        task.setBatch(false);

        Property propAddOns = new Property();
        propAddOns.setName("addOns");
        propAddOns.setValue(pAddOnGroup.getAddOns().toArray(new AddOn[0]));
        task.addProperty(propAddOns);

        mTasks.put("AddOnSelectTask",task);
        confirmAddOnStep.addTaskId("AddOnSelectTask");
        mSteps.add(confirmAddOnStep);
    }

    /**
     * Creates a task used to record add on selections.
     * @param pTaskId String The id of the task.
     * @param pSelectProviderId String The id of the select provider that this task will use.
     * @param pLabel String The label for this task.
     */
    private void addAddOnSelectTask(String pTaskId, String pSelectProviderId, String pLabel) {
        // create an add on select task
        Task task = new Task();
        task.setId(pTaskId);
        task.setClassName(AddOnSelectTask.class.getCanonicalName());
        task.setBatch(false);

        Property propAddOns = new Property();
        propAddOns.setName("addOns");
        // The "addOns" value comes from user input: a select input backed by the provider with id
        // pSelectProviderId and labelled with the group title.
        Input input = new Input();
        input.setRawType("select");
        input.setSelectProvider(pSelectProviderId);
        Label label = new Label();
        label.setValue(pLabel);
        input.setDisplayLabel(label);
        propAddOns.setInput(input);
        task.addProperty(propAddOns);

        mTasks.put(pTaskId, task);
    }

    /**
     * Creates a new AddOnSelectProvider.
     * @param pSelectProviderId
     * @param pAddOns
     * @param pMaxOccurs
     * @param pMinOccurs
     * @param pAddOnGroupId
     */
    private void addAddOnSelectProvider(String pSelectProviderId, AddOn[] pAddOns,
                    int pMaxOccurs, int pMinOccurs, String pAddOnGroupId) {
        // Add-ons, limits and group id are set twice: as properties here and on the bean built
        // below. Both sets must be kept in step when either changes.
        SelectProvider selectProvider = new SelectProvider();
        selectProvider.setId(pSelectProviderId);
        selectProvider.setClassName(AddOnSelectProvider.class.getCanonicalName());
        selectProvider.setMaxOccurs(pMaxOccurs);
        selectProvider.setMinOccurs(pMinOccurs);
        Property propAddOns = new Property();
        propAddOns.setName("availableAddOns");
        propAddOns.setValue(pAddOns);
        selectProvider.addProperty(propAddOns);

        Property propAddOnGroupId = new Property();
        propAddOnGroupId.setName("addOnGroupId");
        propAddOnGroupId.setValue(pAddOnGroupId);
        selectProvider.addProperty(propAddOnGroupId);

        AddOnSelectProvider bean = new AddOnSelectProvider();
        bean.setAvailableAddOns(pAddOns);
        bean.setMaxOccurs(pMaxOccurs);
        bean.setMinOccurs(pMinOccurs);
        bean.setAddOnGroupId(pAddOnGroupId);
        selectProvider.setBean(bean);

        mSelectProviders.put(pSelectProviderId, selectProvider);
   }
}
