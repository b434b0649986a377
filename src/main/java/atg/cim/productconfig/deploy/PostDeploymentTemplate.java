package atg.cim.productconfig.deploy;

import atg.cim.model.PostDeploymentOption;
import atg.cim.model.Property;
import atg.cim.model.ServerInstance;
import atg.cim.model.Step;
import atg.cim.model.factory.ModelFactory;
import atg.cim.productconfig.serverinstance.ServerInstanceConfigDirTemplate;
import atg.cim.util.Util;
import atg.cim.worker.Template;
import atg.cim.worker.TemplateException;

/**
 * This template creates a dynamic step that will call a list of non-interactive process used to
 * do server instance products Post deployment options
 */
public class PostDeploymentTemplate extends Template {

    /**
     * CLASS_VERSION string
     */
    public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/productconfig/deploy/PostDeploymentTemplate.java#3 $$Change: 788278 $";
    
    
    // Properties
    /**
     * The property name of the post deployment option to execute.
     */
    public static final String POST_DEPOLOYMENT_OPTION_PROP_NAME = "postDeploymentOption";
    
    /**
     * The property name of the server instance we should get the post deployment options from.
     */
    public static final String SERVER_INSTANCE_PROP_NAME = "serverInstance";
    
    /**
     * Generate the dynamic step and all other step that will happen. 
     * @see atg.cim.worker.Template#generate()
     */
    @SuppressWarnings("unchecked")
    @Override
    public void generate() throws TemplateException {
        
        // get the server instance (if is is null, fail)
        ServerInstance serverInstance = (ServerInstance)this.getProperty(SERVER_INSTANCE_PROP_NAME);
        // Both properties are required; the instance name is needed to resolve property values.
        if (serverInstance == null) {
            throw new TemplateException(Util.getMsgResource("PostDeploymentTemplate.serverinst.null"));
        }
        
        // get the post deployment option (if is is null, fail)
        PostDeploymentOption postDeployOption = (PostDeploymentOption)this.getProperty(POST_DEPOLOYMENT_OPTION_PROP_NAME);
        // The option supplies the declared steps. Without it there is nothing to run.
        if (postDeployOption == null) {
            throw new TemplateException(Util.getMsgResource("PostDeploymentTemplate.postdeploymentopt.null"));
        }
        
        this.addPostDeploymentOptionSteps(serverInstance, postDeployOption);
        
    }

    
    /**
     * Creates the server instance product post deployment steps.
     * @param pSelectedServerInstance the selected server instance.
     * @param pPostDeploymentOption the post deployment option whose steps are added.
     */
    private void addPostDeploymentOptionSteps(ServerInstance pSelectedServerInstance, 
                                              PostDeploymentOption pPostDeploymentOption) {
        // iterate though the list of steps and add the template steps as dynamic steps,
        // all other steps are skipped.
        for (Step step : pPostDeploymentOption.getSteps()) {
            // Only steps of type "template" become dynamic steps. Every other declared step is
            // ignored.
            if (step.getType().equals("template")) {
                
                // Set the properties to pass to the dynamic template that will execute the given steps
                Property[] props = null; 
                
                // A step without properties passes a null array to getTemplateStep.
                if (step.getProperties() != null) {
                    // handle the properties and replace the value for all the properties having 
                    // the {server.instance.name} value in exist
                    props = step.getProperties().toArray(new Property[]{});
                    for (Property prop : props) {
                        
                        Object obj = ServerInstanceConfigDirTemplate.replaceValues(prop.getStringValue(), pSelectedServerInstance.getServerInstanceName());
                        // The string value and the value both receive the replaced string, so a
                        // non-string value becomes a String.
                        prop.setStringValue((String)obj);
                        prop.setValue(obj);
                    }
                    
                }
                
                Step templateStep = 
                    ModelFactory.getTemplateStep(step.getId(), step.getTemplateClassName(), props);
                
                // add automatically go to complete option 
                ModelFactory.addPreNavExecuteNextAlwaysTrueValidator(templateStep);
                
                mSteps.add(templateStep);
            
            }
        } 
        // The completion step is added even when no template step was added.
        this.addTemplateCompleteStep("postDeploymentComplete");

    }
}
