package atg.cim.productconfig.deploy;

import atg.cim.ProductContext;
import atg.cim.SessionContext;
import atg.cim.model.AppServerSelection;
import atg.cim.model.Command;
import atg.cim.model.Label;
import atg.cim.model.NavigationOption;
import atg.cim.model.PostDeploymentOption;
import atg.cim.model.ProductSelection;
import atg.cim.model.ServerInstance;
import atg.cim.productconfig.serverinstance.ServerInstanceConfigDirTemplate;
import atg.cim.status.StatusMonitorStore;
import atg.cim.util.Util;
import atg.cim.worker.INavigationOptionProvider;
import atg.cim.worker.Worker;

import java.util.ArrayList;
import java.util.List;

/**
 * This worker provides a list of post deployment options based on the configuration that may or may 
 * not be included based on the application server as well as it selected add-ons.  It will alos display if they
 * are done by using the StatusMonitorStore.
 */
public class PostDeploymentNavOptProvider 
    extends Worker 
    implements INavigationOptionProvider 
{

    /**
     * CLASS_VERSION string
     */
    public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/productconfig/deploy/PostDeploymentNavOptProvider.java#3 $$Change: 788278 $";
    
    
    // Properties
    /**
     * The property name of the server instance we should get the post deployment options from.
     */
    public static final String SERVER_INSTANCE_PROP_NAME = "serverInstance";
    /**
     * Filled from the "serverInstance" property that PostDeploymentOptionChoiceTemplate attaches
     * to this provider. provide() handles null by offering only Done.
     */
    private ServerInstance mServerInstance = null;
    public ServerInstance getServerInstance() {return mServerInstance;}
    public void setServerInstance(ServerInstance pServerInstance) {
        this.mServerInstance = pServerInstance;
    }
    
    /**
     * Return the list of Custom navigation options from the configuration 
     * @see atg.cim.worker.INavigationOptionProvider#provide()
     */
    @Override
    public List<NavigationOption> provide() {
        
        // In every branch the Done option is added last, after all post deployment options.
        List<NavigationOption> navOpts = new ArrayList<NavigationOption>();
        
        // create the done option 
        NavigationOption doneNavOpt = this.getDoneNavOpt();

        // check if any only if we have assigned a Post Deployment options to go through
        if (mServerInstance == null) {
            // A missing instance is logged as an error, but no exception is thrown. The user still
            // gets Done, and it is the default.
            SessionContext.getLogger().logError(Util.getMsgResource("PostDeploymentNavOptProvider.serverinst.cantbe.null"), this);
            doneNavOpt.setDefaultOption(true);
        } 
        // check if thier are Post deployment options to display
        else if (mServerInstance.getPostDeploymentOptions() == null) 
        {
            SessionContext.getLogger().logDebug(Util.getMsgResource("PostDeploymentNavOptProvider.no.post.deploy.opts", 
                                                                    mServerInstance.getId()), 
                                                this);
            // An instance with no options at all is normal, so it is only logged at debug level.
            doneNavOpt.setDefaultOption(true);
        } 
        else 
        {
            
            // Every option not yet done is marked default, so several may be default at once. Done
            // becomes default only when nothing is pending.
            boolean foundDefault = false;

            // iterate though the all the post deployment options and create options as needed.
            for (PostDeploymentOption postOpt : this.mServerInstance.getPostDeploymentOptions()) 
            {

                // This filter is the same one PostDeploymentOptionChoiceTemplate applies when it
                // generates steps. Keeping them the same ensures each GOTO_STEP target below
                // exists.
                if (! PostDeploymentNavOptProvider.shouldIncludePostDeployOption(postOpt)) {
                    // if we should not add the option then skip it
                    continue;
                }
                
                // The id is resolved against the instance name exactly as the choice template does
                // it. The step id, the GOTO_STEP target and the status monitor key must all match.
                String postDeployId = 
                    ServerInstanceConfigDirTemplate.replaceValues(postOpt.getId(), this.mServerInstance.getServerInstanceName());
                
                NavigationOption navOpt = new NavigationOption();
                navOpt.setId(postDeployId);
            
                String lableTxt = 
                    ServerInstanceConfigDirTemplate.replaceValues(postOpt.getTitle().getValue(), 
                                                                  this.mServerInstance.getServerInstanceName());
                
                // The detail is appended only when it is non-blank, for example "Title" plus
                // "Detail" gives "Title - Detail".
                if (postOpt.getDetail() != null && !Util.isNullOrBlank(postOpt.getDetail().getValue())) {
                    lableTxt += 
                        " - " + 
                        ServerInstanceConfigDirTemplate.replaceValues(postOpt.getDetail().getValue(), 
                                                                      this.mServerInstance.getServerInstanceName()); //append Detail
                }
                
                navOpt.setDisplayLabel(new Label(lableTxt));          
                
            
                // The done flag is read under the resolved id, the key the choice template
                // registers with newStatusMonitor.
                if (StatusMonitorStore.getInstance().isDone(postDeployId)) 
                { //check if it is marked done

                    // display done
                    navOpt.setDescription(new Label(Util.getMsgResource("common.Done")));
                } else 
                {
                    // if not done the set a default option
                    foundDefault = true;
                    navOpt.setDefaultOption(true);
                }
                
                // add a command to go to the post deployment step
                navOpt.addCommand(new Command("GOTO_STEP", postDeployId));
                navOpts.add(navOpt);
            }

            // if a default option was not found then set the done option as the default.
            if (!foundDefault) {
                // Reached when every included option is done or none was included. Done then
                // becomes the default.
                doneNavOpt.setDefaultOption(true);
            } 
        }
        
        // add the done option as a navigation option
        navOpts.add(doneNavOpt);
        
        return navOpts;
    }
    
    /**
     * Gets the done option
     * @return the done navigation option
     */
    private NavigationOption getDoneNavOpt() {
        NavigationOption doneNavOpt = new NavigationOption();
        doneNavOpt.setId("done");
        doneNavOpt.setDisplayLabel(new Label(Util.getMsgResource("common.Done")));
        // 'D' is the Done hotkey here. In RawDeployNavOptProvider, 'D' belongs to the deploy
        // option instead.
        doneNavOpt.setHotkey('D');
        doneNavOpt.addCommand(new Command("TEMPLATE_COMPLETE"));
        return doneNavOpt;
    }
    
    /**
     * Evaluates the argument configuration to determine if it should be included.
     * For example if it applies to only JBoss and the selected application server is WebSphere then we should not
     * include it.
     * @param pPostDeployOption the post deployment option to evaluate
     * @return true if the option should be included
     */
    protected static boolean shouldIncludePostDeployOption(PostDeploymentOption pPostDeployOption) {
        
        // get app server name
        AppServerSelection appServerSelection = ProductContext.getAppServerSelection();
        // Required app servers are matched by type name, so the configured entries must equal
        // getType().getName() exactly.
        String appServerType = appServerSelection.getType().getName();
        
        // A null option skips both checks and is reported as included.
        if (pPostDeployOption != null) {
            // A null or empty required list means the option applies to every app server.
            if (pPostDeployOption.getRequiredAppServers() != null 
                && pPostDeployOption.getRequiredAppServers().size() > 0 
                && ! pPostDeployOption.getRequiredAppServers().contains(appServerType)) {
                // CASE where we have set the list of required appservers and the currently selected 
                // application server is not on the list. so we should not include it.
                SessionContext.getLogger().logDebug(Util.getMsgResource("PostDeploymentNavOptProvider.not.including.appserver", 
                                                                        pPostDeployOption.getId(), 
                                                                        appServerType), 
                                                    PostDeploymentNavOptProvider.class);
                return false;
            } 
            
            // Every listed add-on must be selected. The first missing one excludes the option, and
            // a null or empty list imposes no add-on requirement.
            if (pPostDeployOption.getRequriedAddOnId() != null && pPostDeployOption.getRequriedAddOnId().size() > 0) {
                // get a list of all teh selected add on id's
                ProductSelection productSelection = ProductContext.getProductSelection();
                List<String> selectedAddOnIds = productSelection.getSelectedAddOnIdList();
                
                // iterate though the required add on ids and verify if they have been selected, if not
                // then we should not include this option.
                for (String addOnId : pPostDeployOption.getRequriedAddOnId()) {
                    if (!selectedAddOnIds.contains(addOnId)) {
                        SessionContext.getLogger().logDebug(Util.getMsgResource("PostDeploymentNavOptProvider.not.including.addon", 
                                                                                pPostDeployOption.getId(), 
                                                                                addOnId), 
                                                            PostDeploymentNavOptProvider.class);
                        // return false as we cant find this add on in the list of selected add ons, so we skip it
                        return false;
                    }
                }
            }
            
        }
        // Reached only when both the app server rule and the add-on rule pass, or when the option
        // is null.
        return true;
    }
}
