package atg.cim.productconfig.appserver;

import atg.cim.ProductContext;
import atg.cim.model.AppServerSelection;
import atg.cim.model.Property;
import atg.cim.model.Step;
import atg.cim.model.ValidatorHolder;
import atg.cim.model.factory.ModelFactory;
import atg.cim.worker.Template;

/**
 * This template adds the step that records the selected app server as status
 */
public class StatusTemplate extends Template {
  // constants

  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/productconfig/appserver/StatusTemplate.java#2 $$Change: 768683 $";

  /**
   * Sets the selected app server, adds the status step and the template complete step.
   */
  public void generate() {

    // get the selected app server
    AppServerSelection appServer = 
      AppServerSelectionContext.getAppServerSelection();
    
    // set the app server in the guide context
    ProductContext.setAppServerSelection(appServer);
    
    // add the status step
    addStatusStep(appServer);

    addTemplateCompleteStep("complete");
  }


  /**
   * Creates the status step
   * @param path app server selection
   */
  private void addStatusStep(AppServerSelection path) {
    
    // Status step has an empty title and description.
    Step parStep = 
      ModelFactory.getBasicStep(
        "StatusStep",
        "",
        "");

    // clear status messages
    ValidatorHolder vh = ModelFactory.getValidatorHolder(
                                        "StatusClearValidator", "PRESTEP");
    // Two PRESTEP validators clear the status kept under these two ids before the step runs, so a
    // new app server choice drops what they recorded.
    vh.addAbstractProperty(new Property("statusId",
                            "ServerInstanceConfigWizard"));
    parStep.addValidator(vh);

    ValidatorHolder vh2 = ModelFactory.getValidatorHolder(
                                                "StatusClearValidator", "PRESTEP");
    vh2.addAbstractProperty(new Property("statusId",
                                "DeploymentWizard"));
    parStep.addValidator(vh2);
            
    // save the app server as status message
    ValidatorHolder validator = new ValidatorHolder();
    // Runs in PRENAVIGATION, after the PRESTEP clears.
    validator.setId("StatusUpdateValidator");
    validator.setPhase("PRENAVIGATION");
    
    Property statusId = 
      new Property("statusId",
                   "SelectAppServerWizard");
    // The id under which the chosen server is recorded.
    validator.addAbstractProperty(statusId);
    
    Property statusMsg =
      new Property("statusMsg",
                   path.getType().getName());
    // Stores the server type's name as the status text, so path.getType() must not be null here.
    validator.addAbstractProperty(statusMsg);
    parStep.addValidator(validator);
              
    // add validation
    ModelFactory.addPreNavExecuteNextAlwaysTrueValidator(parStep);

    // add step
    mSteps.add(parStep);
  }

}
