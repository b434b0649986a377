package atg.cim.productconfig.deploy;

import atg.cim.ProductContext;
import atg.cim.model.ProductSelection;
import atg.cim.model.Property;
import atg.cim.model.ServerInstance;
import atg.cim.model.Step;
import atg.cim.model.factory.ModelFactory;
import atg.cim.productconfig.appassembly.EarFileNameTemplate;
import atg.cim.productconfig.appassembly.OptionValuesSelectTemplate;
import atg.cim.productconfig.appassembly.OptionsSelectTemplate;
import atg.cim.util.Util;
import atg.cim.worker.Template;
import atg.cim.worker.TemplateException;

/*
 * Template that builds the deployment steps for a selected server instance.
 */
public class DeploymentChoiceTemplate extends Template {

    public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/productconfig/deploy/DeploymentChoiceTemplate.java#3 $$Change: 788278 $";

    private String serverInstanceName = null;


    /**
     * Gets the serverInstanceName attribute of this object
     *
     * @return The serverInstanceName value
     */

    public String getServerInstanceName() {
        return serverInstanceName;
    }


    /**
     * Sets the serverInstanceName attribute of this object
     *
     * @param pServerInstanceName The new serverInstanceName value
     */
    public void setServerInstanceName(final String pServerInstanceName) {
        serverInstanceName = pServerInstanceName;
    }


    private ServerInstance mServerInstance = null;


    /**
     * Gets the serverInstance attribute.
     * @return  serverInstance
     */
    public ServerInstance getServerInstance() {
        return mServerInstance;
    }


    /**
     * Sets the serverInstance attribute of the object.
     * @param pServerInstance  ServerInstance
     */
    public void setServerInstance(final ServerInstance pServerInstance) {
        mServerInstance = pServerInstance;
    }


    /**
     * Looks up the selected server instance named by the {@code serverInstanceName} property and adds the
     * EAR file name step for it.
     *
     * @exception TemplateException if the name is blank or no such server instance is selected
     */
    public void generate() throws TemplateException {

        // The step property overwrites any value given through setServerInstanceName.
        serverInstanceName = (String) getProperty("serverInstanceName");
        if (Util.isNullOrBlank(serverInstanceName)) {
            throw new TemplateException(Util.getMsgResource("DeploymentChoiceTemplate.name.cantbe.null"));
        }

        ProductSelection productSelection = ProductContext.getProductSelection();
        // The lookup covers selected instances only, so a known but unselected name also throws.
        mServerInstance = productSelection.getSelectedServerInstances().get(serverInstanceName);
        if (mServerInstance == null) {
            throw new TemplateException(Util.getMsgResource("DeploymentChoiceTemplate.cant.find.server.instance", serverInstanceName));
        }
        // The id is "<instance>-DeployStep", for example "prod-DeployStep" for instance "prod".
        // DeployNavOptProvider attaches its step monitors under this same id, so the two must stay
        // in step.
        Step earStep = ModelFactory.getTemplateStep(mServerInstance.getServerInstanceName() + "-" + "DeployStep",
                EarFileNameTemplate.class.getCanonicalName(), new Property[] { new Property("serverInstanceName", serverInstanceName) });
        mSteps.add(earStep);
    }


    /**
     * Adds two template steps: an options select step and an option values select step for the
     * application assembly options of the given server instance.
     *
     */
    public void addAppAssemblyOptionsTemplateSteps(String pServerInstanceId) {

        // Both steps below share this one property array.
        Property[] props = new Property[] { new Property("serverInstanceId", pServerInstanceId) };

        // These step ids are fixed rather than per instance. Only the serverInstanceId property
        // tells instances apart.
        Step appAssemblyOptionsTemplateStep =
            ModelFactory.getTemplateStep("EditAppAssemblyOptionsTemplateStep", OptionsSelectTemplate.class.getCanonicalName(), props);
        mSteps.add(appAssemblyOptionsTemplateStep);

        Step appAssemblyOptionsValuesTemplateStep = ModelFactory.getTemplateStep("EditAppAssemblyOptionValuesTemplateStep",
                OptionValuesSelectTemplate.class.getCanonicalName(), props);
        mSteps.add(appAssemblyOptionsValuesTemplateStep);
    }


    /**
     * Adds the post deployment for a given instance.
     * @param pSelectedServerInstance The selected server instance.
     */
    protected void addPostDeploymentOptionsStep(final ServerInstance pSelectedServerInstance) {
        Property[] props = new Property[1];
        props[0] = new Property("serverInstance", pSelectedServerInstance);
        // Unlike the EAR step, this id has no hyphen, for example
        // "prodExecutePostDeploymentFromDeclaredTemplateStep". It must equal the GOTO target built
        // in DeployNavOptProvider.
        Step templateStep =
            ModelFactory.getTemplateStep(pSelectedServerInstance.getServerInstanceName() + "ExecutePostDeploymentFromDeclaredTemplateStep",
                    PostDeploymentOptionChoiceTemplate.class.getCanonicalName(), props);
        mSteps.add(templateStep);

        // add post deployment plugins to the classpath
        ProductContext.loadPluginClasspath();
    }

}
