package atg.cim.productconfig.deploy.weblogic;

import atg.cim.ProductContext;
import atg.cim.model.AppServerSelection;
import atg.cim.model.NavigationOptionProvider;
import atg.cim.model.Property;
import atg.cim.model.ServerInstance;
import atg.cim.model.Step;
import atg.cim.model.factory.ModelFactory;
import atg.cim.util.Util;
import atg.cim.worker.Template;
import atg.cim.worker.TemplateException;

/**
 * Generate Overwrite for Weblogic steps to the CIM data model
 * 
 */
public class WeblogicOverwriteTemplate
  extends Template
{
  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/productconfig/deploy/weblogic/WeblogicOverwriteTemplate.java#3 $$Change: 788278 $";
  
  /**
   * Generates the logic used to overwrite the ear for a given application.
   * 
   * @throws TemplateException if we fail to generate the template
   * @see atg.cim.worker.Template#generate()
   */
  @Override
  public void generate() throws TemplateException
  {
    AppServerSelection appServerSelection = ProductContext.getAppServerSelection();
    String serverInstanceName = (String) getProperty("serverInstanceName");
    // serverInstanceName must name a selected server instance, because the question step reads its
    // name.
    ServerInstance serverInstance = 
      ProductContext.getProductSelection().getSelectedServerInstances().get(serverInstanceName);
    
    
    // The question is added only when the app server "check" property is exactly "true". A missing
    // value or any other text skips it.
    String shouldOverwrite = appServerSelection.getProps().getProperty("check");
    
    if("true".equals(shouldOverwrite)) {
      addOverwriteQuestionStep(serverInstance);
    }
    
    // Added in every case, so the template always finishes with its complete step.
    addTemplateCompleteStep("weblogicoverwritecomplete");
  }
  
  /**
   * Add a step that will ask the user if they want to overwrite the ear file. 
   * 
   * @param pServerInstance The server instance where the ear may be overwritten. 
   */
  private void addOverwriteQuestionStep(ServerInstance pServerInstance)
  {
    Step overwriteStep = ModelFactory.getBasicStep("overwriteStep",
                                                   Util.getMsgResource("WeblogicOverwriteTemplate.task.title"),
                                                   Util.getMsgResource("WeblogicOverwriteTemplate.task.desc"));
    
    NavigationOptionProvider navOpProvider = new NavigationOptionProvider();
    navOpProvider.setClassName(WeblogicOverwriteNavOptProvider.class.getCanonicalName());
    // The nav provider looks the instance up again by this name when it builds its options.
    navOpProvider.addProperty(new Property("serverInstanceName", pServerInstance.getServerInstanceName()));
    
    overwriteStep.setNavigationOptionProvider(navOpProvider);
    mSteps.add(overwriteStep);
  }
}
