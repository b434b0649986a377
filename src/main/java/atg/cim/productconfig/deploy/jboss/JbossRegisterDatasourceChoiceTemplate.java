package atg.cim.productconfig.deploy.jboss;

import atg.cim.ProductContext;
import atg.cim.model.ProductSelection;
import atg.cim.model.Property;
import atg.cim.model.ServerInstance;
import atg.cim.model.Step;
import atg.cim.model.ValidatorHolder;
import atg.cim.model.factory.ModelFactory;
import atg.cim.util.Util;
import atg.cim.worker.Template;
import atg.cim.worker.TemplateException;

/**
 * This class dynamically generates the steps for registering datasources.
 * 
 * The following Steps are created:
 * <ul>
 * <li>JbossRegisterDatasourceTemplateStep<i>[server-instance-name]</i>
 * </ul>
 * 
 */

public class JbossRegisterDatasourceChoiceTemplate extends Template {
  public static String CLASS_VERSION =
      "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/productconfig/deploy/jboss/JbossRegisterDatasourceChoiceTemplate.java#3 $"
          + "$Change: 788278 $";

  /**
   * This method will generate the steps for registering a datasource.
   * 
   * @exception TemplateException
   *              If the selected server instance cannot be found
   */
  public void generate() throws TemplateException {
    String serverInstanceName = (String) getProperty("serverInstanceName");
    ProductSelection productSelection = ProductContext.getProductSelection();
    ServerInstance serverInstance =
        productSelection.getSelectedServerInstances().get(serverInstanceName);
    // An instance name that is not among the selected instances aborts generation with a
    // TemplateException naming it.
    if (serverInstance == null) {
      throw new TemplateException(Util.getMsgResource("JbossRegisterDatasourceChoiceTemplate.cant.find.server",
              serverInstanceName));
    }
    addRegisterDatasourcesStep(serverInstance);
    addTemplateCompleteStep("registerdatasourcecomplete");
  }

  /**
   * This method will add the steps required for registering a datasource.
   * 
   * @param pServerInstance
   *          the selected Acs Instance
   */
  private void addRegisterDatasourcesStep(ServerInstance pServerInstance) {
    Property[] props = {new Property("serverInstanceName", pServerInstance.getServerInstanceName())};
    // Suffixing the step id with the instance name gives each instance's step a distinct id.
    Step registerTemplateStep =
        ModelFactory.getTemplateStep("JbossRegisterDatasourceTemplateStep"
            + pServerInstance.getServerInstanceName(), JbossRegisterDatasourceTemplate.class
            .getCanonicalName(), props);

    mSteps.add(registerTemplateStep);
    // status update step
    Step statusStep = ModelFactory.getBasicStep("statusUpdateStep", "", "");
    ValidatorHolder statusVal = ModelFactory
        .getValidatorHolder("StatusUpdateValidator", "PRENAVIGATION");
    // The statusId joins the instance name and the step name. An instance "atg" gives
    // "atgRegisterDatasourceChoiceTemplateStep".
    statusVal.addAbstractProperty(new Property("statusId", pServerInstance.getServerInstanceName()
        + "RegisterDatasourceChoiceTemplateStep"));
    statusStep.addValidator(statusVal);
    ModelFactory.addPreNavExecuteNextAlwaysTrueValidator(statusStep);
    mSteps.add(statusStep);
  }

}
