package atg.search.routing;

import atg.core.util.LocalHostTest;
import atg.nucleus.GenericService;
import atg.nucleus.ServiceException;
import atg.repository.search.routing.beans.RoutingInstance;
import atg.repository.search.routing.beans.SearchMachine;
import atg.search.routing.diagnostics.CaptureException;
import atg.search.routing.diagnostics.CaptureMessage;
import atg.search.routing.diagnostics.CaptureRequest;
import atg.search.routing.diagnostics.CaptureResponse;
import atg.search.routing.diagnostics.Capturer;
import atg.service.dynamo.DynamoProperties;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.ejb.FinderException;
import javax.ejb.RemoveException;

/**
 * This service acts as the coordinator and central arbitrator for gathering diagnostics
 * from the search cluster. If provided a valid CaptureRequest, it will call the 
 * live representation of itself in all the other routing instances, and on all
 * standalone Search engines
 * 
 */
public class CaptureService 
  extends GenericService
{


  /**
   * Convenience for getting the version identifier
   */
  public static String CLASS_VERSION = 
    "$Id: //product/DAF/version/10.2/Search/Routing/src/classes/atg/search/routing/CaptureService.java#3 $" +
    "$Change: 788278 $";
  //-----------------------------------
  
  
  // The routing instance entry for this service
  private RoutingInstance mRoutingInstance;
  //-----------------------------------
  
  // Property : Configuration
  private Configuration mConfiguration;
  //-----------------------------------
  
  // Property : LaunchingService
  // The search engine launching service which will be used to run captures on search machines
  private SearchEngineLaunchingService mLaunchingService;
  //-----------------------------------

  // This is routing system service.
  private RoutingSystemService mRoutingSystemService;

  /**
   * Adds itself to the routing instance table so that it can be called
   * remotely to perform captures
   */
  public void doStartService() throws ServiceException
  {
    // Registration runs only after the base service has started. doStopService undoes it in
    // reverse order, before the base service stops.
    super.doStartService();
    addSelfToInstanceTable();
  }
  
  /**
   * Removes itself from the routing instance table which consequently indicates
   * it can no longer perform captures
   */
  public void doStopService() throws ServiceException
  {
    // The table entry goes first, so instances reading the table stop picking this one as a
    // capture target before shutdown.
    removeSelfFromRoutingInstanceTable();
    super.doStopService();
  }
  
  /**
   * Captures diagnostics from all participating search engines.  Captures 
   * are performed in the following sequence : 
   * 1) Diagnostic files which the capture service is able to grab on its own (the 
   *    capture service is inherently part of the the routing instance)
   * 2) Diagnotic files which all other routing instances can grab on their own
   * 3) Diagnostic files which all standalone search engines can grab on their own.
   * 
   * The information which cooperating Captures have gathered is then transmitted
   * back to the originator of the capture call in one single response. 
   * 
   * 
   * @param pReq
   * @return
   */
  public CaptureResponse captureDiagnostics(CaptureRequest pReq)
  {
    // Holds both capture results and error responses from the lookups below, so a failed lookup
    // still shows up in the combined response.
    List<CaptureResponse> responses = new ArrayList<CaptureResponse>();
    
    // Gather the routing instances, and the standalone Launchers
    List<RoutingInstance> routingInstances = getCapturingRoutingInstances(responses);
    // Either lookup returns null on failure. Later steps treat null as nothing to do rather than
    // failing.
    List<SearchMachine> standaloneLaunchers = getCapturingStandaloneLaunchers(responses);
    
    // Capture diagnostics on this routing instance only
    captureDiagnosticsLocal(pReq, responses);
    
    // Ensure that we're not trying to run a capture on an instance that will get the request twice
    mergeStandaloneLaunchersAndRoutingInstances(standaloneLaunchers, routingInstances);
    // Self is removed only after the merge. The merge still sees this instance, so a launcher on
    // this host at the same port is dropped too, and the local capture above has already covered
    // it. Swapping the two calls would capture this machine twice.
    removeSelfFromListOfRoutingInstances(routingInstances);
    
    // Cycle through the other running routing instances
    runCaptureOnRoutingInstances(routingInstances, pReq, responses);
    
    // And for good measure, get the same diagnostic information from the standalone search Engines
    runCaptureOnStandaloneLaunchers(standaloneLaunchers, pReq, responses);
    
    // All the diagnostics are gathered, create a megastructure from all the received diagnostics
    CaptureResponse resp = Capturer.doMegaCapture(pReq, responses);
    
    // Let's see if we can sort out some of these messages in the response
    analyzeCapture(resp);
    
    // pReq keeps the capture type set by the last phase that ran, so the caller's request object
    // comes back changed.
    return resp;
    
  }
  
  /**
   * Offers opportunitiy to look for common problems with the reported capture results
   * 
   * @param pResp
   */
  private void analyzeCapture(CaptureResponse pResp) 
  {
  }

  /**
   * Gets the list of standalone launchers. These programs can be called to generate
   * captures.  NOTE : this list may include the machine which this code is currently running . . .
   * 
   * 
   * @return
   */
  @SuppressWarnings("unchecked")
  private List<SearchMachine> getCapturingStandaloneLaunchers(List<CaptureResponse> pResponses) 
  {
    // Returns null, not an empty list, when the lookup fails. The failure is recorded in
    // pResponses instead of thrown.
    List<SearchMachine> launchers = null;
    
    try
    {
      launchers = mRoutingSystemService.getSearchMachines();
    }
    catch (RoutingRepositoryException e)
    {
      CaptureResponse cr = new CaptureResponse();
      cr.addMessage(new CaptureMessage(new CaptureException("Unable to locate standalone search engine machines", e), CaptureMessage.Type.Error));
      pResponses.add(cr);
    }
    
    return launchers;
  }

  /**
   * Gets the list of routing instances which can be cooperating when it comes time to get 
   * diagnostics from the search engines.  Again, this list DOES contain this instance
   * 
   * @param pResponses
   * @return
   */
  @SuppressWarnings("unchecked")
  private List<RoutingInstance> getCapturingRoutingInstances(List<CaptureResponse> pResponses) 
  {
    List<RoutingInstance> ris = null;
    
    try
    {
      // Uses the static home lookup rather than the injected mRoutingSystemService. The cast
      // assumes findAll returns a List.
      ris = (List) RoutingSystemService.getRepositoryRoutingInstanceHome().findAll();
      
    }
    catch (FinderException e)
    {
      CaptureResponse cr = new CaptureResponse();
      cr.addMessage(new CaptureMessage(new CaptureException("Unable to locate routing instances", e), CaptureMessage.Type.Error));
      pResponses.add(cr);
    }
    
    return ris;
  }


  /**
   * Launches the capturing of diagnostics on each of the given standalone launchers
   * via the launching service.
   * 
   * @param pLaunchers
   * @param pReq
   * @param pResponses
   */
  private void runCaptureOnStandaloneLaunchers(List<SearchMachine> pLaunchers, CaptureRequest pReq, List<CaptureResponse> pResponses) 
  {
    if (pLaunchers != null)
    {
      // The same request object goes to every phase, so it is retyped before each one.
      pReq.setCaptureType(CaptureRequest.Type.StandaloneLauncher);
      
      for (SearchMachine launcher : pLaunchers)
      {
        try
        {
          // A CaptureException from one machine becomes an error response and the loop moves on.
          // Other exceptions are not caught here.
          pResponses.add(mLaunchingService.captureDiagnostics(pReq, launcher.getHostname(), launcher.getLaunchServicePort()));
        }
        catch (CaptureException e)
        {
          CaptureResponse cr = new CaptureResponse();
          cr.addMessage(new CaptureMessage(e, CaptureMessage.Type.Error));
          pResponses.add(cr);
        }
      }
      
    }
  }
  
  
  /**
   * Cycles through all the given routing instances
   * and calls a RMI method on them to generate diagnostics locally on the search machines for
   * which they are responsible.  Any returned diagnostics are added to the passed in responses list
   * @param pRis
   * @param pReq
   * @param pResponses
   */
  private void runCaptureOnRoutingInstances(List<RoutingInstance> pRis, CaptureRequest pReq, List<CaptureResponse> pResponses) 
  {
    if (pRis != null)
    {
      pReq.setCaptureType(CaptureRequest.Type.RoutingInstance);
      
      for (RoutingInstance ri : pRis)
      {
        try
        {
          // Routing instances go through the same launching service, addressed by their RMI port
          // where launchers use their launch service port.
          pResponses.add(mLaunchingService.captureDiagnostics(pReq, ri.getHostname(), ri.getRmiPort()));
        }
        catch (CaptureException e)
        {
          CaptureResponse cr = new CaptureResponse();
          cr.addMessage(new CaptureMessage(e, CaptureMessage.Type.Error));
          pResponses.add(cr);
        }
      }
    }
  }

  /**
   * Creates diagnostics locally on this search machine .  These captures can be used to 
   * gather all messages on both the routing instance side and the search machine side.
   * @param pReq
   * @param pResponses
   */
  private void captureDiagnosticsLocal(CaptureRequest pReq, List<CaptureResponse> pResponses) 
  {
    // Always true: this path reports the caller as local.
    boolean callerIsLocal = true;
    pReq.setCaptureType(CaptureRequest.Type.RoutingInstance);
    pResponses.add(mLaunchingService.captureDiagnosticsLocal(pReq, callerIsLocal));
  }

  /**
   * Removes this instance from the list of routing instances which are running in the system 
   * @param pRoutings
   */
  private void removeSelfFromListOfRoutingInstances(List<RoutingInstance> pRoutings) 
  {
    // A null mRoutingInstance means registration did not happen at startup, and the list is left
    // as is.
    if (pRoutings != null && mRoutingInstance != null)
    {
      Iterator rii = pRoutings.iterator();
      // Removal goes through the iterator to avoid ConcurrentModificationException. There is no
      // break, so every entry matching this host and port is removed.
      while (rii.hasNext())
      {
        RoutingInstance ri = (RoutingInstance) rii.next();
        if (mRoutingInstance.getRmiPort() == ri.getRmiPort()
            && mRoutingInstance.getHostname().equalsIgnoreCase(ri.getHostname()))
        {
          rii.remove();
        }
      }
    }
  }
  

  /**
   * 
   * From the list of standalone launchers, remove any which correspond to running 
   * routing instances
   * 
   * @param pLaunchers
   * @param pRoutings
   */
  private void mergeStandaloneLaunchersAndRoutingInstances(List<SearchMachine> pLaunchers, List<RoutingInstance> pRoutings)
  {
    if (pLaunchers != null && pRoutings != null)
    {
      LocalHostTest lht = new LocalHostTest();
      Iterator smi = pLaunchers.iterator();
      while(smi.hasNext())
      {
        SearchMachine sm = (SearchMachine)smi.next();
        Iterator rii = pRoutings.iterator();
        while (rii.hasNext())
        {
          RoutingInstance ri = (RoutingInstance)rii.next();
          // The cheap port comparison runs first. Host names are compared, and possibly resolved,
          // only when the ports match.
          if (sm.getLaunchServicePort() == ri.getRmiPort())
          {
            // Don't even bother getting the hostname, it's the same
            if (sm.getHostname().equalsIgnoreCase(ri.getHostname()))
            {
              smi.remove();
              // The break is required: smi.remove() may be called only once per next(), so
              // matching again in the inner loop would throw IllegalStateException.
              break;
            }
            else
            {
              try
              {
                // Different names may still resolve to the same machine. An UnknownHostException
                // counts as not the same, and the launcher stays in the list.
                if (lht.areHostsTheSame(sm.getHostname(), ri.getHostname()))
                {
                  smi.remove();
                  break;
                 
                }  
              }
              catch (UnknownHostException e)
              {
                // don't really care ...
              }
            }
          }
        }
      }
      
    }
  }
  
  
  //-----------------------------------
  /**
   * Getter for property Configuration.
   * @return Value of property Configuration.
   */
  public Configuration getConfiguration()
  {
    return mConfiguration;
  }

  /**
   * Setter for property Configuration.
   * @param pConfiguration New value of property Configuration.
   */
  public void setConfiguration(Configuration pConfiguration)
  {
    mConfiguration = pConfiguration;
  }

  /**
   * Adds itself to the instance table as a potential RMI
   * server for capture diagnostics requests.
   * 
   *
   */
  private void addSelfToInstanceTable() 
  {
    // Does nothing if an entry is already held.
    if (mRoutingInstance == null)
    {
      String hostname = null;
      try
      {
        // On failure mRoutingInstance stays null, which makes self-removal in captureDiagnostics
        // and doStopService do nothing.
        hostname = InetAddress.getLocalHost().getHostName();
      }
      catch (UnknownHostException e)
      {
        if (isLoggingWarning())
        {
          logWarning("Unable to get hostname for localhost.  This instance " +
              "will not be used for diagnostic captures." +
              " See debug log for further details");
        }
        
        if (isLoggingDebug())
        {
          logDebug("Caught UnknownHostException as follows : ", e);
        }
        // We're not really handling the node so we can just get on with life
        return;
      }
      // IF there's no configuration then use the default
      int port = 0;
      
      // Try to determine the RMI port for this instance if running with RMI
      DynamoProperties conf = (DynamoProperties) getNucleus().resolveName("/atg/dynamo/Configuration");
      
      // The RMI port from /atg/dynamo/Configuration is used when that component resolves.
      // Otherwise the configured default launch service port is used. Either way the initial 0 is
      // overwritten.
      if (conf != null)
        port = conf.getRmiPort();
      else
        port = getConfiguration().getDefaultLaunchServicePort();
      
      try
      {
        // An existing entry for the same host and port is reused. A FinderException leaves the
        // field null, so a new entry is created below.
        mRoutingInstance = RoutingSystemService.getRepositoryRoutingInstanceHome().findByHostAndPort(hostname, port);
      }
      catch (FinderException e)
      {
        // No worries
      }
      
      if (mRoutingInstance == null)
      {
        try
        {
          mRoutingInstance  = mRoutingSystemService.createRoutingInstance(); 
        }
        catch (RoutingRepositoryException e)
        {
          logError("Unable to add self to routing instance table.  This instance " +
                    "will not be used for diagnostic captures.");
          return;
        }
        // Setters run between prepareInstanceForWrite and writeInstance. writeInstance is the call
        // that stores hostname and port.
        mRoutingInstance.prepareInstanceForWrite();
        mRoutingInstance.setHostname(hostname);
        mRoutingInstance.setRmiPort(port);
        mRoutingInstance.writeInstance();
       
      }
    }
  }
  
  /**
   * Removes itself from the instance table.  From this point onwards, 
   * this instance cannot be asked to generate diagnostics.
   * 
   *
   */
  private void removeSelfFromRoutingInstanceTable()
  {
    // The isRemoved check keeps the same entry from being removed twice.
    if (mRoutingInstance != null && !mRoutingInstance.isRemoved())
    {
      try
      {
        mRoutingInstance.remove();  
      }
      catch (RemoveException e)
      {
        // A failed removal is only logged, so stopping continues.
        logWarning("Unable to remove self from routing instance table", e);
      }
    }
  }


  public SearchEngineLaunchingService getLaunchingService()
  {
    return mLaunchingService;
  }
  
  /**
   * Sets the search engine launching service
   * 
   * @param pLaunchingService
   */
  public void setLaunchingService(
      SearchEngineLaunchingService pLaunchingService)
  {
    this.mLaunchingService = pLaunchingService;
  }

  /**
   * This method sets the routing service
   * 
   * @param pRoutingSystemService
   */
  public void setRoutingSystemService(RoutingSystemService pRoutingSystemService)
  {
    this.mRoutingSystemService = pRoutingSystemService;
  }

  
}
