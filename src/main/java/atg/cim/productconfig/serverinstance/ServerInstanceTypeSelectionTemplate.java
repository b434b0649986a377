package atg.cim.productconfig.serverinstance;

import atg.cim.ProductContext;
import atg.cim.model.NavigationOptionProvider;
import atg.cim.model.Property;
import atg.cim.model.Provider;
import atg.cim.model.ServerInstance;
import atg.cim.model.ServerInstanceType;
import atg.cim.model.Step;
import atg.cim.model.factory.ModelFactory;
import atg.cim.status.StatusMonitorStore;
import atg.cim.util.Util;
import atg.cim.worker.Template;
import atg.cim.worker.TemplateException;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Template generates Server Instance configuration steps based on number of
 * Server Instance Type names selected.
 * 
 */
public class ServerInstanceTypeSelectionTemplate extends Template {

    /**
     * Class Version string.
     */
    public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/productconfig/serverinstance/ServerInstanceTypeSelectionTemplate.java#3 $$Change: 788278 $";

    /**
     * Appended to a server instance type id to form that type's menu step id; id "foo" gives
     * "foo-ServerInstanceTypeMenuStep".
     */
    public static final String SERVER_INSTANCE_TYPE_MENU_STEP_SUFFIX = "-ServerInstanceTypeMenuStep";

    /**
     * Holds the id for the server instance type selection menu step.
     */
    private static final String SERVER_INSTANCE_TYPE_SELECTION_MENU_STEP_ID = "ServerInstanceTypeSelectionStep";

    /** Holds the loop step. **/
    private Step mLoopStep = null;

    /**
     * Builds the step list in this order: the type selection menu first, then, for each type that
     * has selected instances, its menu template step followed by the shared loop step.
     */
    @Override
    public void generate() throws TemplateException {
        // The provider is registered under the id "ServerInstanceProvider", which the selection
        // step's "${ServerInstanceProvider.totalServersConfigured}" expression refers to, so the
        // id and the expression must stay in step.
        addServerInstanceProvider();

        StatusMonitorStore.getInstance().addChild("ServerInstanceConfigWizard",
            ServerInstanceTypeSelectionTemplate.class.getSimpleName());

        Step serverInstanceSelectionStep = ModelFactory.getBasicStep(
            SERVER_INSTANCE_TYPE_SELECTION_MENU_STEP_ID,
            Util
                .getMsgResource("ServerInstanceTypeSelectionTemplate.server.instance.type.select"),
            "${ServerInstanceProvider.totalServersConfigured}");

        NavigationOptionProvider navOptPrvdr = new NavigationOptionProvider();
        // Set Class qualified name
        navOptPrvdr
                .setClassName(ServerInstanceTypeNavOptProvider.class.getCanonicalName());

        serverInstanceSelectionStep
                .setNavigationOptionProvider(navOptPrvdr);

        // Add Server Instance Selection step into mSteps List
        mSteps.add(serverInstanceSelectionStep);

        Map<String, ServerInstanceType> srvInstTypeMap = ProductContext.getProductSelection()
            .getServerInstanceTypes();
        Set<String> servInstTypeIdKeySet = srvInstTypeMap.keySet();

        // Steps follow the key-set order of the type map, so the order of the type menus depends
        // on the map implementation.
        for (String servInstTypeId : servInstTypeIdKeySet) {
            ServerInstanceType serverInstType = srvInstTypeMap
                    .get(servInstTypeId);
            List<ServerInstance> servList = ProductContext.getProductSelection()
                .getSelectedServerInstancePatternTypeMap().get(servInstTypeId);
            // Types with no entry or an empty instance list get no configuration step and no loop
            // step.
            if (servList != null && servList.size() != 0)
                addServerInstanceTypeConfigurationStep(serverInstType);
        }
    }

    /**
     * Given a Server Instance Type, this method adds a step to the list to
     * configure the server (select the Server Instance Type) by leveraging
     * ServerInstanceTypeMenuTemplate.
     * 
     * @param pServerInstanceType
     *            -- the server instance type.
     */
    private void addServerInstanceTypeConfigurationStep(
            ServerInstanceType pServerInstanceType) {
        // Add the server instance menu step for the current server type
        Step templateStep = ModelFactory
                .getTemplateStep(
                    pServerInstanceType.getId()
                            + SERVER_INSTANCE_TYPE_MENU_STEP_SUFFIX,
                    ServerInstanceTypeMenuTemplate.class.getCanonicalName(),
                    new Property[] { new Property(
                            "serverInstanceType",
                            pServerInstanceType) });
        mSteps.add(templateStep);

        // Each type step is followed by the loop step, which jumps back to the selection menu, so
        // the user returns there after configuring each type.
        addLoopStep();
    }

    /**
     * Generates the Providers for the Server Instance Provider.
     */
    private void addServerInstanceProvider() {

        Provider serverInstanceProvider = new Provider();
        serverInstanceProvider.setId("ServerInstanceProvider");
        serverInstanceProvider
                .setClassName(ServerInstanceProvider.class.getCanonicalName());

        mProviders.put(serverInstanceProvider.getId(), serverInstanceProvider);
    }

    /**
     * Adds a loop step to the list.
     */
    private void addLoopStep() {
        // One loop step object is created lazily and the same instance is added after every type.
        // With two types the list is: selection, typeA menu, loop, typeB menu, loop.
        if (mLoopStep == null) {
            mLoopStep = ModelFactory.getBasicStep("loopStep", "", "");
            ModelFactory
                    .addPreNavigationGotoStepAlwaysTrueValidator(
                        mLoopStep,
                        SERVER_INSTANCE_TYPE_SELECTION_MENU_STEP_ID);
        }
        mSteps.add(mLoopStep);
    }

}
