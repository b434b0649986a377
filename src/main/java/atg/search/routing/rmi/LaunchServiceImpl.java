package atg.search.routing.rmi;

import atg.nucleus.GenericRMIService;
import atg.search.routing.RoutingException;
import atg.search.routing.SearchEngineLaunchingService;
import atg.search.routing.diagnostics.CaptureRequest;
import atg.search.routing.diagnostics.CaptureResponse;

import java.rmi.RemoteException;
import java.util.Map;

/**
 * The Launch service is responsible for processing RMI calls on the server
 * that has the search engines to launch.
 */
public class LaunchServiceImpl extends GenericRMIService implements LaunchService 
{  
    //-----------------------------------
    /** Class version string */
    // -----------------------------------
    public static String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Search/Routing/src/classes/atg/search/routing/rmi/LaunchServiceImpl.java#2 $$Change: 768669 $";

    /**
     * Must be set before any remote call. Every delegating method dereferences it.
     */
    private SearchEngineLaunchingService launchingService;

    public LaunchServiceImpl() throws RemoteException
    {
    }

    public SearchEngineLaunchingService getLaunchingService()
    {
    	return launchingService;
    }
    
    public void setLaunchingService ( SearchEngineLaunchingService pLaunchingService )
    {
    	launchingService = pLaunchingService;
    }
    
    // ---------------------------------------------------------------------------
    /**
     * Checks if at this uri is a valid and running search engine
     * 
     * @exception RemoteException Message from thrown exception
     */
    // ---------------------------------------------------------------------------
    public boolean checkEngine( String pHostname, int pPort ) 
    	throws RemoteException
    {
    	// Only checkEngine rejects a null or empty hostname. launch never reads it.
    	if ( pHostname == null || pHostname.length() == 0 )
    		throw new RemoteException ( "Unable to check engine at null or empty hostname" );
    	
    	return launchingService.checkEngineLocal( pHostname, pPort );
    }
    

    // ---------------------------------------------------------------------------
    /**
     * Instantiate requested search engine to run on this machine.
     *
     * @param pHostname is ignored since this process is running on the
     * same host as the search engine to start.
     * @param pEngineId is the primary key for the engine of interest 
     * @exception RemoteException Message from thrown exception
     */
    // ---------------------------------------------------------------------------
    public void launch( String pHostname, int pEnginePort, String pEngineId ) 
    	throws RemoteException
    {
    	try
    	{
    		// The hostname is not passed on. The engine is always launched on this machine.
    		launchingService.launchLocal( pEnginePort, pEngineId );
    	}
    	catch( RoutingException e )
    	{
    		// The RoutingException stays as the cause, and the port is added to the message.
    		throw new RemoteException ( "launch failed for port " + pEnginePort, e );
    	}
    }


    //------------------------------------------------------------------------
    /**
     * 
     * Cleanup or clear all running engines
     *
     * @param pDataPath Directory path of the installation to cleanup
     * 
     * @exception RemoteException Message from thrown exception
     */
    //------------------------------------------------------------------------
    public void cleanup(String pDataPath) throws RemoteException
    {
    	try
    	{
    		launchingService.cleanupLocal( pDataPath );
    	}
    	catch( RoutingException e )
    	{
    		// The RoutingException stays as the cause, and the path is added to the message.
    		throw new RemoteException ( "cleanup failed for path " + pDataPath, e );
    	}
    }

    // the following setters have no effect

    public void setParams( String[] pParams)
        throws RemoteException
    {
    }
    public void setAEConfigXmlFileName( String pName )
        throws RemoteException
    {
    }
    public void setAEConfigXmlTemplateFileName( String pName )
        throws RemoteException
    {
    }
    public void setDefaultStorageFilenameFragment( String pFragment )
        throws RemoteException
    {
    }

    public void setDefaultIndexFilenameFragment( String pFragment )
        throws RemoteException
    {
    }

    public void setOsVersionToSubDir( Map pMap )
        throws RemoteException
    {
    }

    public void setOsNameToExecutableExtension( Map pMap )
        throws RemoteException
    {
    }

    /**
     * Not part of LaunchService. It has no effect either.
     */
    public void setDeploySharePath( String pPath ) throws RemoteException { }
    
    //---------------------------------------------------------------------------
    @Override
    public MachineInfo getMachineInfo() 
    	throws RemoteException
    {
        // Returns the object the launching service builds, unchanged.
        return launchingService.getMachineInfo();
    }
    
    @Override
    public void setEngineLogLevel(String pLogLevel) 
      throws RemoteException
    {
    	// has no effect
    }

    @Override
    public CaptureResponse captureDiagnostics(CaptureRequest pRequest) 
        throws RemoteException
    {
        // Calls that arrive through this remote service are always reported as non-local.
        final boolean callerIsLocal = false;
        return launchingService.captureDiagnosticsLocal( pRequest, callerIsLocal );
    }
}
