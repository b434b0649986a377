package atg.cim.productconfig.deploy;

import atg.cim.model.NavigationOptionProvider;
import atg.cim.model.PostDeploymentOption;
import atg.cim.model.Property;
import atg.cim.model.ServerInstance;
import atg.cim.model.Step;
import atg.cim.model.factory.ModelFactory;
import atg.cim.productconfig.serverinstance.ServerInstanceConfigDirTemplate;
import atg.cim.status.StatusMonitorStore;
import atg.cim.util.Util;
import atg.cim.worker.Template;
import atg.cim.worker.TemplateException;

/**
 * This template creates a dynamic step that will call a list of non-interactive process used to
 * do server instance products Post deployment options
 */
public class PostDeploymentOptionChoiceTemplate extends Template {

    /**
     * CLASS_VERSION string
     */
    public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/productconfig/deploy/PostDeploymentOptionChoiceTemplate.java#3 $$Change: 788278 $";
    
    
    // Properties
    /**
     * The property name of the server instance we should get the post deployment options from.
     */
    public static final String SERVER_INSTANCE_PROP_NAME = "serverInstance";
    
    /**
     * Generate the dynamic step and all other step that will happen. 
     * @see atg.cim.worker.Template#generate()
     */
    @Override
    public void generate() throws TemplateException {
        
        // get the server instance (if is is null, fail)
        ServerInstance serverInstance = (ServerInstance)this.getProperty(SERVER_INSTANCE_PROP_NAME);
        // Without an instance there are no options or names to resolve step ids against.
        if (serverInstance == null) {
            
            throw new TemplateException(Util.getMsgResource("PostDeploymentOptionChoiceTemplate.serverinst.cantbe.null"));
        }

        // This id is the target of every redirect step made by returnToChoiceStep. Renaming it
        // breaks the return loop.
        Step choiceStep = ModelFactory.getBasicStep("PostDeploymentOptionChoiceStep", 
                                                    Util.getMsgResource("PostDeploymentOptionChoiceTemplate.task.title"), 
                                                    null);
        
        // The choice step's options come from PostDeploymentNavOptProvider rather than being fixed
        // here. This lets them show StatusMonitorStore done flags.
        NavigationOptionProvider navOptPro = new NavigationOptionProvider();
        navOptPro.setClassName(PostDeploymentNavOptProvider.class.getCanonicalName());
        navOptPro.addProperty(new Property(SERVER_INSTANCE_PROP_NAME, serverInstance));

        choiceStep.setNavigationOptionProvider(navOptPro);
        
        this.mSteps.add(choiceStep);

        // The option steps are added after the choice step and are reached only by GOTO_STEP from
        // its options.
        this.addPostDeploymentOptionsStep(serverInstance);
        
    }
    
    /**
     * Creates the server instance product post deployment steps.
     * @param pSelectedServerInstance the server instance whose post deployment options are added.
     */
    protected void addPostDeploymentOptionsStep(ServerInstance pSelectedServerInstance) {

        if (pSelectedServerInstance.getPostDeploymentOptions() == null) {
            return;
        }

        for (PostDeploymentOption postDeploymentOption: pSelectedServerInstance.getPostDeploymentOptions()) {
            
            if (! PostDeploymentNavOptProvider.shouldIncludePostDeployOption(postDeploymentOption)) {
                // if we should not add the option then skip it
                continue;
            }
        
            // Set the properties to pass to the dynamic template that will execute the given steps
            Property[] props =  new Property[]{ 
                new Property(PostDeploymentTemplate.POST_DEPOLOYMENT_OPTION_PROP_NAME, postDeploymentOption),
                new Property(PostDeploymentTemplate.SERVER_INSTANCE_PROP_NAME, pSelectedServerInstance)
                
            };
            
            // The resolved id becomes the step id, and the provider targets it with GOTO_STEP.
            // Both sides must resolve it the same way.
            String postDeployId = 
                ServerInstanceConfigDirTemplate.replaceValues(postDeploymentOption.getId(), pSelectedServerInstance.getServerInstanceName());
            
            Step templateStep = 
                ModelFactory.getTemplateStep(postDeployId, 
                                             PostDeploymentTemplate.class.getCanonicalName(), 
                                             props);
            
            // add automatically go to complete option 
            ModelFactory.addPreNavExecuteNextAlwaysTrueValidator(templateStep);
            
            this.mSteps.add(templateStep);
            
            // Each option's template step is followed by a redirect back to the choice step. Its
            // id is the option id plus "Complete", for example "abc" gives "abcComplete".
            this.returnToChoiceStep(postDeployId + "Complete");
            
            // create a status monitor
            StatusMonitorStore.getInstance().newStatusMonitor(postDeployId);
            // The option's monitor is linked under the instance name plus
            // "ExecutePostDeploymentFromDeclaredTemplateStep".
            StatusMonitorStore.getInstance().addChild(pSelectedServerInstance.getServerInstanceName() + 
                                      "ExecutePostDeploymentFromDeclaredTemplateStep", 
                                      postDeployId);
        } 
    }
    
    /**
     * Create a redirect to go the choice page, allowing the user to do multiple post deployment options.
     */
    private void returnToChoiceStep(String pStepId) {
        // add a redirect step
        this.mSteps.add(ModelFactory.getRedirectStep(pStepId, "PostDeploymentOptionChoiceStep"));
          
    }
}
