/*
 * Builds one display step summarizing the current product selection held by ProductContext.
 * generate hands the selection to addDisplayStep, which writes the product titles and the selected
 * add-on titles into a text block. For each distinct server instance type behind the selected
 * patterns, it adds the type title and its calculated module names. The step gets a pre-navigation
 * validator that always passes and is appended to the template's steps.
 */
package atg.cim.productconfig.productselector;

import atg.cim.ProductContext;
import atg.cim.model.AddOn;
import atg.cim.model.Module;
import atg.cim.model.Product;
import atg.cim.model.ProductSelection;
import atg.cim.model.ServerInstance;
import atg.cim.model.ServerInstanceType;
import atg.cim.model.Step;
import atg.cim.model.factory.ModelFactory;
import atg.cim.util.Util;
import atg.cim.worker.Template;

import java.util.ArrayList;
import java.util.List;

/**
 * Generates a view step that displays to the user their current product and add-on selection.
 */
public class ProductSelectionDisplayTemplate extends Template {
  
  public static String CLASS_VERSION =
    "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/productconfig/productselector/ProductSelectionDisplayTemplate.java#3 $$Change: 788278 $";
  
  public void generate() {
    
    ProductSelection productSelection = ProductContext.getProductSelection();
    
    // add display step
    addDisplayStep(productSelection);
  }

  /**
   * Add a step to display the currently selected products and addons.
   */
  private void addDisplayStep(ProductSelection pProductSelection) {
    
    StringBuilder detail = new StringBuilder();

    detail.append(" \n");
    detail.append(Util.getMsgResource("ProductSelectionDisplayTemplate.current.selection"));
    
    // Each selected product ID is resolved through the product store to print its title.
    for (String productIds : pProductSelection.getSelectedProductIds()) {
      
      Product product = ProductContext.getProductStore().getProduct(productIds);
      detail.append("  " + product.getTitle().getValue() + "\n\n\n");
    }
    
    detail.append(Util.getMsgResource("ProductSelectionDisplayTemplate.selected.addons"));
    
    for (AddOn addOn : pProductSelection.getSelectedAddOns()) {
      
      detail.append("  " + addOn.getTitle().getValue() + "\n");
    }
    
    detail.append(" \n\n");
    detail.append(Util.getMsgResource("ProductSelectionDisplayTemplate.instance.types"));
    
    // Type IDs already printed, so two patterns pointing at the same type produce a single entry.
    List<String> singleListCheck = new ArrayList<String>();
    
    for (ServerInstance serverInstancePattern : pProductSelection.getSelectedServerInstancePatterns().values()) {
      
      ServerInstanceType serverInstanceType = pProductSelection.getServerInstanceType(serverInstancePattern.getServerInstanceTypeId());
      
      // Patterns whose type ID does not resolve to a type are skipped.
      if (serverInstanceType != null && !singleListCheck.contains(serverInstanceType.getId())) {
        singleListCheck.add(serverInstanceType.getId());
        detail.append("  " + serverInstanceType.getTitle().getValue() + "\n\n");

        String moduleList = "";
        
        for (Module module : serverInstanceType.getCalculatedModules()) {
          // Modules A and B give " A B", which the next append indents by four more spaces.
          moduleList += " " + module.getName();
        }
        
        detail.append("    " + moduleList + "\n\n");
      }
    }
    
    // The collected text becomes the body of the step, under the product-module-calculation title.
    Step displayStep = ModelFactory.getBasicStep("DisplayStep", Util.getMsgResource("ProductSelectionDisplayTemplate.product.mod.calc"), detail.toString());
    ModelFactory.addPreNavExecuteTemplateCompleteAlwaysTrueValidator(displayStep);
    
    this.mSteps.add(displayStep);
  }
}
