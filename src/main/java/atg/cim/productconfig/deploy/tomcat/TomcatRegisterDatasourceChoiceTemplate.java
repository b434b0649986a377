package atg.cim.productconfig.deploy.tomcat;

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
 * TomcatRegisterDatasourceChoiceTemplate for Tomcat.  This choice template provides
 * choices for how to register datasources in Tomcat, as well as the steps to
 * drive those choices.
 */
public class TomcatRegisterDatasourceChoiceTemplate extends Template {

  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/productconfig/deploy/tomcat/TomcatRegisterDatasourceChoiceTemplate.java#3 $$Change: 788278 $"; //$NON-NLS-1$


  /**
   * Template method
   */
  @Override
  public void generate() throws TemplateException {

    // The name is not checked for blank here. An unknown name fails the lookup below.
    String serverInstanceName = (String) getProperty("serverInstanceName"); //$NON-NLS-1$

    ProductSelection productSelection = ProductContext.getProductSelection();
    ServerInstance serverInstance = productSelection.getSelectedServerInstances().get(serverInstanceName);
    if(serverInstance == null) {
      throw new TemplateException(Util.getMsgResource("TomcatRegisterDatasourceChoiceTemplate.cant.find",serverInstanceName)); //$NON-NLS-1$
    }

    addRegisterDatasourcesStep(serverInstance);
    // The completion step follows the register and status steps, so it is reached only after both.
    addTemplateCompleteStep("registerdatasourcecomplete"); //$NON-NLS-1$
  }

  /**
   * Add the register datasources step
   *
   * @param pServerInstance Server instance to register datasources on
   */
  private void addRegisterDatasourcesStep(ServerInstance pServerInstance) {
    Property[] props = new Property[1];
    props[0] = new Property("serverInstanceName",pServerInstance.getServerInstanceName()); //$NON-NLS-1$
    // The step id carries the instance name, e.g. "TomcatRegisterDatasourceTemplate" + "foo", so
    // each instance gets its own id.
    Step registerTemplateStep = ModelFactory.getTemplateStep(TomcatRegisterDatasourceTemplate.class.getSimpleName()+pServerInstance.getServerInstanceName(), TomcatRegisterDatasourceTemplate.class.getCanonicalName(), props);
    mSteps.add(registerTemplateStep);

    Step statusStep = ModelFactory.getBasicStep("statusUpdateStep", "", ""); //$NON-NLS-1$ //$NON-NLS-2$
    ValidatorHolder statusVal = ModelFactory.getValidatorHolder("StatusUpdateValidator","PRENAVIGATION"); //$NON-NLS-1$ //$NON-NLS-2$
    // statusId is the instance name plus "RegisterDatasourceChoiceTemplateStep", e.g.
    // "fooRegisterDatasourceChoiceTemplateStep".
    statusVal.addAbstractProperty(new Property("statusId",pServerInstance.getServerInstanceName()+"RegisterDatasourceChoiceTemplateStep")); //$NON-NLS-1$ //$NON-NLS-2$
    statusStep.addValidator(statusVal);
    ModelFactory.addPreNavExecuteNextAlwaysTrueValidator(statusStep);

    mSteps.add(statusStep);

  }
}
