package atg.cim.productconfig.appserver.websphere;

import atg.cim.model.Step;
import atg.cim.model.factory.ModelFactory;
import atg.cim.productconfig.deploy.websphere.WebsphereUtils;
import atg.cim.util.Util;
import atg.cim.worker.Template;
import atg.cim.worker.TemplateException;

/**
 * This template creates tasks for Websphere online validation
 * 
 */
public class WebsphereOnlineValidateTemplate extends Template {

  /** Revision Control System Property */
  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/productconfig/appserver/websphere/WebsphereOnlineValidateTemplate.java#3 $$Change: 788278 $";

  /**
   * Constructs the Websphere's steps via the ModelFactory.
   * 
   * @throws TemplateException
   */
  public void generate()
    throws TemplateException
  {
    addWebsphereRequestStep();
    addWebsphereConnectStep();
    addTemplateCompleteStep("WebsphereConnection");
  }

  /**
   * Add in the Websphere request materials
   */
  private void addWebsphereRequestStep() {
    String stepDesc = "";
    Step requestStep = ModelFactory.getBasicStep("WebsphereValidation",
      Util.getMsgResource("WebsphereOnlineValidateTemplate.validatetask.title"),
      Util.getMsgResource("WebsphereOnlineValidateTemplate.validatetask.desc"));
    // This option jumps to the step whose id is "OnlineValidationStep". That id must equal the one
    // passed to getTopologyRequestStep in addWebsphereConnectStep.
    ModelFactory.addGotoStepNavOpt(requestStep, "gotoValidate",
      Util.getMsgResource("WebsphereOnlineValidateTemplate.perform.validation"), 'P', true,
      "OnlineValidationStep"); 

    // The alternative option finishes the template without connecting. stepDesc is empty.
    ModelFactory.addTemplateCompleteNavOpt(requestStep, false, stepDesc);

    mSteps.add(requestStep);
  }

  /**
   * Connects to the Topology Request Task to trigger the connection process.
   */
  private void addWebsphereConnectStep() {
    Step webSphereConnectStep = WebsphereUtils.getTopologyRequestStep("OnlineValidationStep");

    // The map key and the id given to the task must both equal the id added to the step below.
    mTasks.put("topologyRequestTask", WebsphereUtils.getTopologyRequestTask(
      "topologyRequestTask", true));
    webSphereConnectStep.addTaskId("topologyRequestTask");

    mSteps.add(webSphereConnectStep);
  }
}
