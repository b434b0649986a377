package atg.search.routing.rmi;

import atg.search.routing.diagnostics.CaptureRequest;
import atg.search.routing.diagnostics.CaptureResponse;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Map;

/**
 * Remote interface for launching and managing search engines on a search machine.
 */
public interface LaunchService 
    extends Remote
{
    //-----------------------------------
    /**
     * Class version string
     */
    // -----------------------------------
    public static String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Search/Routing/src/classes/atg/search/routing/rmi/LaunchService.java#2 $$Change: 768669 $";


    //---------------------------------------------------------------------------
    /**
     * Check if the specified search engine is running
     * 
     * @param pHostname the hostname for the search host
     * @param pPort the engine port to check for
     * 
     * @return true if the engine is running at that port, false otherwise
     * @exception RemoteException Message from thrown exception
     */
    // ---------------------------------------------------------------------------
    public boolean checkEngine( String pHostname, int pPort ) 
        throws RemoteException;


    //---------------------------------------------------------------------------
    /**
     * Launch the embedded SearchEngine Executive.
     * 
     * @param pHostname the hostname for the search host
     * @param pEnginePort port of the engine
     * @param pEngineId id of the engine primary key to launch
     * @exception RemoteException exception information on failure
     */
    // ---------------------------------------------------------------------------
    public void launch(String pHostname, int pEnginePort, String pEngineId ) 
        throws RemoteException;


    // ---------------------------------------------------------------------------
    /**
     * Cleanup or clear all running engines
     *
     * @param pDataPath Directory path of installation to cleanup
     * @exception RemoteException Message from thrown exception
     */
    // ---------------------------------------------------------------------------
    public void cleanup(String pDataPath) throws RemoteException;


    // ---------------------------------------------------------------------------
    /**
     * Set the commandline parameters
     * 
     * @param pParams parameters on the command line
     * @exception RemoteException Message from thrown exception
     */
    // ---------------------------------------------------------------------------
    public void setParams( String[] pParams)
        throws RemoteException;

    // ---------------------------------------------------------------------------
    /**
     * Configure aeconfig xml file name
     * 
     * @param pName file name
     * @exception RemoteException Message from thrown exception
     */
    // ---------------------------------------------------------------------------
    public void setAEConfigXmlFileName( String pName )
        throws RemoteException;

    // ---------------------------------------------------------------------------
    /**
     * Configure aeconfig xml template file name
     * 
     * @param pName file name
     * @exception RemoteException Message from thrown exception
     */
    // ---------------------------------------------------------------------------
    public void setAEConfigXmlTemplateFileName( String pName )
        throws RemoteException;

    // ---------------------------------------------------------------------------
    /**
     * Set the default fragment name to be used for storage directory
     * 
     * @param pFragment the fragment to use as the storage directory
     * @exception RemoteException Message from thrown exception
     */
    // ---------------------------------------------------------------------------
    public void setDefaultStorageFilenameFragment( String pFragment )
        throws RemoteException;

    // ---------------------------------------------------------------------------
    /**
     * Set the default fragment name to be used for index directory
     * 
     * @param pFragment the fragment to use as the index directory
     * @exception RemoteException Message from thrown exception
     */
    // ---------------------------------------------------------------------------
    public void setDefaultIndexFilenameFragment( String pFragment )
        throws RemoteException;

    // ---------------------------------------------------------------------------
    /**
     * Set the mapping of OS versions to sub-directories for bin, lib
     * 
     * @param pMap OS versions to sub-directories mapping
     * @exception RemoteException Message from thrown exception
     */
    // ---------------------------------------------------------------------------
    public void setOsVersionToSubDir( Map pMap )
        throws RemoteException;

    // ---------------------------------------------------------------------------
    /**
     * Set the mapping of OS names to executable extensions
     * 
     * @param pMap OS name to executable extension mapping
     * @exception RemoteException Message from thrown exception
     */
    // ---------------------------------------------------------------------------
    public void setOsNameToExecutableExtension( Map pMap )
        throws RemoteException;

    
    //---------------------------------------------------------------------------
    /**
     * Get information about the machine
     * 
     * @return information about the machine, such as its CPU count
     * @exception RemoteException Message from thrown exception
     */
    // ---------------------------------------------------------------------------
    public MachineInfo getMachineInfo() 
        throws RemoteException;
   
    // ---------------------------------------------------------------------------
    /**
     * Configure default log level used by a search engine
     * 
     * @param pLogLevel the log level to configure
     * 
     * @exception RemoteException Message from thrown exception
     */
    // ---------------------------------------------------------------------------    
    public void setEngineLogLevel(String pLogLevel) 
      throws RemoteException;

    //----------------------------------------------------------------------------       
    /**
     * Capture diagnostic information as configured in the provided {@link CaptureRequest} parameter.
     * @param pConfig the capture configuration
     * @return the captured diagnostics
     * @throws RemoteException Message from thrown exception
     */
    // ----------------------------------------------------------------------------
    public CaptureResponse captureDiagnostics( CaptureRequest pConfig ) 
        throws RemoteException;
}
