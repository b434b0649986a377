package atg.endeca.assembler.configuration;

import atg.endeca.configuration.ApplicationConfiguration;
import atg.nucleus.ContextualSuffixGenericReference;
import atg.nucleus.ServiceException;
import atg.servlet.DynamoHttpServletRequest;

/**
 * A {@link ContextualSuffixGenericReference} whose component path suffix is the
 * current Endeca application key, prefixed by an underscore.  The application key is
 * determined by the attached {@link AssemblerApplicationConfiguration}.  Optionally,
 * no suffix is used at all if only one application is configured.
 */
public class PerEndecaApplicationGenericReference extends ContextualSuffixGenericReference {
    /**
     * Class version string
     */
    public static String CLASS_VERSION =
        "$Id: //product/DAF/version/10.2/Endeca/Assembler/src/java/classes/atg/endeca/assembler/configuration/PerEndecaApplicationGenericReference.java#2 $$Change: 768669 $";

    /** Constructs a new PerEndecaApplicationGenericReference */
    public PerEndecaApplicationGenericReference() {
    }

    //-----------------------------------------
    /**
     * Set the configuration helper which this component will consult to determine
     * its suffix.
     * @param pAssemblerApplicationConfiguration the helper.
     */
    public void setAssemblerApplicationConfiguration( AssemblerApplicationConfiguration pAssemblerApplicationConfiguration ) {
        mAssemblerApplicationConfiguration = pAssemblerApplicationConfiguration;
    }
    
    /**
     * Get the configuration helper which this component will consult to determine
     * its suffix.
     * @return the helper.
     */
    public AssemblerApplicationConfiguration getAssemblerApplicationConfiguration() {
        return mAssemblerApplicationConfiguration;
    }
    
    private AssemblerApplicationConfiguration mAssemblerApplicationConfiguration;

    //-----------------------------------------
    /**
     * Set a boolean flag indicating that this component should
     * use any resolved suffix only if there is more than one routing determinant.
     * @param pUseDefaultIfSingleApplication the flag.
     */
    public void setUseDefaultIfSingleApplication( boolean pUseDefaultIfSingleApplication ) {
        mUseDefaultIfSingleApplication = pUseDefaultIfSingleApplication;
    }
    
    /**
     * Retrieve a boolean flag indicating that this component should
     * use any resolved suffix only if there is more than one routing determinant.
     * @return the flag.
     */
    public boolean isUseDefaultIfSingleApplication() {
        return mUseDefaultIfSingleApplication;
    }
    private boolean mUseDefaultIfSingleApplication;

    //-----------------------------------------
    /**
     * Determine which suffix - that is, Endeca application key - to retrieve
     * the configured base path instance for.
     *
     * @param pRequest the request.
     * @return the suffix, or null if no suffix applies.
     */
    public String getComponentPathSuffix(DynamoHttpServletRequest pRequest) {
        // assemblerApplicationConfiguration must be set. doStartService only logs when it is
        // missing.
        AssemblerApplicationConfiguration aac = getAssemblerApplicationConfiguration();
        
        // The flag only suppresses the suffix. When it is false, even a single-application setup
        // gets "_" + key.
        if( isUseDefaultIfSingleApplication() ) {
            ApplicationConfiguration config = aac.getApplicationConfiguration();
            int cRoutingDeterminants = config.getRoutingDeterminants().size();
            // Zero determinants count as single too, so the base path is used.
            if( cRoutingDeterminants <= 1 ) {
                // there is only one configured source; let the default path (base) apply.
                return null;
            }
        }
        
        // A null key gives no suffix, so the base path applies. Key "en" gives "_en", matching the
        // names that createWorkbenchContentSourcesFromPrototype registers when the base paths are
        // the same.
        String strKey = aac.getCurrentApplicationKey();
        if( strKey == null )
            return null;
        return "_" + strKey;
    }

    /**
     * Check on service start that the required configuration is set.
     */
    @Override
    public void doStartService() throws ServiceException {
        super.doStartService();
        // Logs but does not throw, so the service still starts and getComponentPathSuffix fails
        // later.
        if (getAssemblerApplicationConfiguration() == null)
            vlogError("Required property assemblerApplicationConfiguration is null.");
    }
}
