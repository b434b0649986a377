package atg.cim.productconfig.deploy;

import atg.cim.ProductContext;
import atg.cim.model.AppServerSelection;
import atg.cim.model.Command;
import atg.cim.model.Label;
import atg.cim.model.NavigationOption;
import atg.cim.model.ProductSelection;
import atg.cim.model.Property;
import atg.cim.model.ServerInstance;
import atg.cim.model.Step;
import atg.cim.model.factory.ModelFactory;
import atg.cim.productconfig.appserver.AppServer;
import atg.cim.productconfig.deploy.jboss.JbossDeploymentChoiceTemplate;
import atg.cim.productconfig.deploy.tomcat.TomcatDeploymentChoiceTemplate;
import atg.cim.productconfig.deploy.weblogic.OfflineDeploymentChoiceTemplate;
import atg.cim.productconfig.deploy.weblogic.OnlineDeploymentChoiceTemplate;
import atg.cim.productconfig.deploy.websphere.WebsphereDeploymentChoiceTemplate;
import atg.cim.productconfig.deploy.websphere.WebspherePreDeploymentChoiceTemplate;
import atg.cim.util.Util;
import atg.cim.worker.Template;
import atg.cim.worker.TemplateException;

/**
 * This is the server instance deployment options component. Based on the application server selection, 
 * it adds the deployment choice steps for the server instance.
 */
public class DeploymentTemplate extends Template {
    
    
    /**
     * class version string
     */
    public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/productconfig/deploy/DeploymentTemplate.java#3 $$Change: 788278 $";
    
    
    /**
     * Generates the steps for the deployment options, the steps will be specific to the deployment option.
     * @exception TemplateException If the selected server instance is not found.
     */
    @Override
    public void generate()
        throws TemplateException 
    {
        
        // Get the server selection properties
        String serverInstanceName = (String)this.getProperty("serverInstanceName");
        
        // get the product selection
        ProductSelection productSelection = ProductContext.getProductSelection();
        
        // The lookup is keyed by instance name, so a name that is not among the selected server
        // instances yields null.
        ServerInstance serverInst = productSelection.getSelectedServerInstances().get(serverInstanceName);
        
        // Fail now rather than generate steps for an instance that is not selected.
        if(serverInst == null){
            throw new TemplateException(Util.getMsgResource("DeploymentTemplate.cant.find.instance.id", serverInstanceName));
        }

        AppServerSelection appServerSelection = ProductContext.getAppServerSelection();
        
        // Types are compared with equals, so a type that matches none of the branches adds no
        // deployment choice step. Only the completion step below is added then.
        if (appServerSelection.getType().equals(AppServer.JBOSS)) 
        {
            // if the selected app server is JBoss, add the JBoss template step
            addJBossDeploymentChoiceTemplateStep(serverInst.getServerInstanceName());
        } 
        else if (appServerSelection.getType().equals(AppServer.WEBSPHERE))
        {
            // if the selected app server is WebSphere, add the WebSphere template step
            addWebsphereDeploymentChoiceTemplateStep(serverInst.getServerInstanceName());
        }
        else if (appServerSelection.getType().equals(AppServer.WEBLOGIC_ONLINE))
        {
            // if the selected app server is a WebLogic Production server (online), add the WebLogic template step
            addWeblogicProdDeploymentChoiceTemplateStep(serverInst.getServerInstanceName());
        }       
        else if (appServerSelection.getType().equals(AppServer.WEBLOGIC_OFFLINE))
        {
            // if the selected app server is WebLogic Development (offline) server, add the WebLogic template step
            addWeblogicDevDeploymentChoiceTemplateStep(serverInst.getServerInstanceName());
        }    
        else if (appServerSelection.getType().equals(AppServer.TOMCAT))
        {
            // if the selected app server is Tomcat, add the Tomcat template step
            addTomcatDeploymentChoiceTemplateStep(serverInst.getServerInstanceName());
        }
        else if (appServerSelection.getType().equals(AppServer.RAW)) 
        {
            // if the selected app server is the raw (Raw .EAR file), add the RawOutputChoiceTemplate step
            addRawOutputChoiceTemplateStep(serverInst.getServerInstanceName());
        } 
        

        // add a template complete step
        this.addTemplateCompleteStep("deploymentcomplete");

    }
    
    /**
     * Add the template step for JBoss.
     */
    private void addJBossDeploymentChoiceTemplateStep(String pServerInstanceName){
        // Every branch passes the instance name under "serverInstanceName", the same key
        // generate() reads from its own properties.
        Step jbossDeploymentChoiceTemplateStep = 
            ModelFactory.getTemplateStep("JbossDeploymentChoiceTemplateStep", 
                                         JbossDeploymentChoiceTemplate.class.getCanonicalName(), 
                                         new Property[] {new Property("serverInstanceName",pServerInstanceName)});
        // getDeploymentErrorStep builds a new step on each call, so each deployment step gets its
        // own error step and none is shared.
        jbossDeploymentChoiceTemplateStep.setErrorStep(getDeploymentErrorStep());
        mSteps.add(jbossDeploymentChoiceTemplateStep);    
        
    }
    
    /**
     * Add the template step used for WebSphere.
     */
    private void addWebsphereDeploymentChoiceTemplateStep(String pServerInstanceName){
        // WebSphere is the only branch that adds two template steps. The pre-deployment step must
        // come first, then a template complete step, then the deployment step.
        Step webspherePreDeploymentChoiceTemplateStep = 
            ModelFactory.getTemplateStep("WebsphereDeploymentChoiceTemplateSteppreTemplate", 
                                         WebspherePreDeploymentChoiceTemplate.class.getCanonicalName(), 
                                         new Property[] { new Property("serverInstanceName",pServerInstanceName) });
        
        webspherePreDeploymentChoiceTemplateStep.setErrorStep(getDeploymentErrorStep());
        mSteps.add(webspherePreDeploymentChoiceTemplateStep);
        
        
        // add a template complete step between the pre-deployment and the deployment steps
        this.addTemplateCompleteStep("WebSphereErrorTemplateStep");

        // This step shares the instance name property with the pre-deployment step, so both act on
        // the same server instance.
        Step websphereDeploymentChoiceTemplateStep = 
            ModelFactory.getTemplateStep("WebsphereDeploymentChoiceTemplateStep", 
                                         WebsphereDeploymentChoiceTemplate.class.getCanonicalName(), 
                                         new Property[] {new Property("serverInstanceName",pServerInstanceName) });
        
        websphereDeploymentChoiceTemplateStep.setErrorStep(getDeploymentErrorStep());
        mSteps.add(websphereDeploymentChoiceTemplateStep);
    }
    
    
    /**
     * Add the template step used for WebLogic Production (online).
     */
    private void addWeblogicProdDeploymentChoiceTemplateStep(String pServerInstanceName){

        Step weblogicDeploymentChoiceTemplateStep = 
            ModelFactory.getTemplateStep("WeblogicProdDeploymentChoiceTemplateStep", 
                                         OnlineDeploymentChoiceTemplate.class.getCanonicalName(), 
                                         new Property[] { new Property("serverInstanceName",pServerInstanceName) });

        weblogicDeploymentChoiceTemplateStep.setErrorStep(getDeploymentErrorStep());
        mSteps.add(weblogicDeploymentChoiceTemplateStep);

    }
    
    /**
     * Add the template step used for WebLogic Development (offline).
     */
    private void addWeblogicDevDeploymentChoiceTemplateStep(String pServerInstanceName){

        Step weblogicDeploymentChoiceTemplateStep = 
            ModelFactory.getTemplateStep("WeblogicDevDeploymentChoiceTemplateStep", 
                                         OfflineDeploymentChoiceTemplate.class.getCanonicalName(), 
                                         new Property[] { new Property("serverInstanceName",pServerInstanceName) });

        weblogicDeploymentChoiceTemplateStep.setErrorStep(getDeploymentErrorStep());
        mSteps.add(weblogicDeploymentChoiceTemplateStep);

    }

    
    /**
     * Add the template step used for outputting Raw .EAR file.
     */
    public void addRawOutputChoiceTemplateStep(String pServerInstanceName){

        Step rawOutputChoiceTemplateStep =
            ModelFactory.getTemplateStep("RawOutputChoiceTemplateStep", 
                                         RawOutputChoiceTemplate.class.getCanonicalName(), 
                                         new Property[] { new Property("serverInstanceName",pServerInstanceName)});
        rawOutputChoiceTemplateStep.setErrorStep(getDeploymentErrorStep());
        mSteps.add(rawOutputChoiceTemplateStep);

    }

    /**
     * Add the template step used for Apache Tomcat.
     */
    private void addTomcatDeploymentChoiceTemplateStep(String pServerInstanceName){
        // Unlike the other branches, the step id is the class simple name,
        // "TomcatDeploymentChoiceTemplate", not a literal string. Renaming the class changes the
        // step id.
        Step tomcatDeploymentChoiceTemplateStep = 
            ModelFactory.getTemplateStep(
              TomcatDeploymentChoiceTemplate.class.getSimpleName(), 
              TomcatDeploymentChoiceTemplate.class.getCanonicalName(), 
              new Property[] {new Property("serverInstanceName",pServerInstanceName)});
        tomcatDeploymentChoiceTemplateStep.setErrorStep(getDeploymentErrorStep());
        mSteps.add(tomcatDeploymentChoiceTemplateStep);    
        
    }
    
    
    
    /**
     * Generate the deployment error step which will display the errror message
     */
    private Step getDeploymentErrorStep() {
        // The ${error.message} token is appended as literal text after the resource description.
        // This method does not expand it.
        Step errorStep = 
            ModelFactory.getBasicStep("deploymentErrorStep", 
                                      Util.getMsgResource("DeploymentTemplate.errorstep.title"), 
                                      Util.getMsgResource("DeploymentTemplate.errorstep.desc")  
                                      + "${error.message}");
        // Display cancel option only
        NavigationOption cancelNavOpt = new NavigationOption();
        cancelNavOpt.setId("cancel");
        cancelNavOpt.setDisplayLabel(new Label(Util.getMsgResource("common.Cancel")));
        // The error step offers no retry. Its only option ends the template through
        // TEMPLATE_COMPLETE.
        cancelNavOpt.addCommand(new Command("TEMPLATE_COMPLETE"));
        
        // Cancel is the only navigation option added, so the user can only leave the error step
        // through it.
        errorStep.addNavigationOption(cancelNavOpt);
        
        return errorStep;
    }
}
