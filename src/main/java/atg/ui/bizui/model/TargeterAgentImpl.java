package atg.ui.bizui.model;

import atg.dtm.TransactionDemarcation;
import atg.dtm.TransactionDemarcationException;
import atg.nucleus.GenericContext;
import atg.nucleus.GenericRMIService;
import atg.repository.Repository;
import atg.repository.nucleus.AbstractRepositoryContainerService;
import atg.repository.nucleus.RepositoryContainer;
import atg.service.util.CurrentDate;
import atg.ui.component.model.ComponentAgentImpl;
import atg.ui.repository.model.RepositoryAgentImpl;
import atg.ui.repository.model.RepositoryItemState;
import atg.ui.repository.model.RepositoryViewNode;

import java.rmi.RemoteException;
import java.util.Date;

import javax.transaction.TransactionManager;

/** 
 *
 * This is the targeter specific implementation of the StubAgent running in the nucleus server.
 */
public class TargeterAgentImpl extends GenericRMIService 
  implements TargeterAgent
{
  static final long serialVersionUID = 674604164814358043L;

  /** Class version **/
  public static String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/model/TargeterAgentImpl.java#2 $$Change: 768647 $";

  
  /**
   * Element name under which the session context holds the CurrentDate; it matches the last
   * segment of CURRENT_DATE_PATH.
   */
  static final String CURRENT_DATE_NAME = "CurrentDate";
  static final String CURRENT_DATE_PATH = "/atg/dynamo/service/CurrentDate";

  //-------------------------------------
  ComponentAgentImpl mComponentAgentImpl;

  //-------------------------------------
  RepositoryAgentImpl mRepositoryAgent;

  //-------------------------------------
  /**
   * The context which hosts the profile repository targeters on this server
   **/
  RepositoryContainer mRepositoryTargeterContainer;

  //-------------------------------------
  boolean mAlwaysRefreshRepositoryTargeterContainer;
  
  //-------------------------------------
  TransactionManager mTransactionManager;

  /**
   * Standard constructor.
   **/
  public TargeterAgentImpl () throws RemoteException 
  { super(); }

  //-------------------------------------
  /**
   * Gets the list of repository targeters for a specific repository
   * path
   **/
  public RepositoryViewNode[] listRepositoryTargeters(String pName)
  {
    // When this is set, the container is refreshed on every listing so newly registered targeters
    // appear. Otherwise the container's current contents are used.
    if (getAlwaysRefreshRepositoryTargeterContainer())
    {
      refreshTargeterRegistry();
    }
    Repository rep = mRepositoryAgent.getRepository(pName);
    return mRepositoryAgent.listRepositoryViews(rep, getRepositoryTargeterContainer());
  }

  //-------------------------------------
  /**
   * Returns the context path to the repository targeters of a given repository
   * @param pRepName the nucleus path to the repository
   **/
  public String getRepositoryTargeterContext(String pRepName)
  {
    return mRepositoryTargeterContainer.getContextPath(pRepName);
  }

  //-------------------------------------
  /**
   * Sets up the server to use a different profile
   * @param pProfileState the item state spoof for a profile item
   * @param pTargetDate the target date - all profiles shall now be
   *        time- and date-specific to that date
   **/
  public void updateTargetingEnvironment(RepositoryItemState pProfileState, Date pTargetDate)
  {
    TransactionDemarcation td = new TransactionDemarcation();

    try
    {
      // The profile update runs inside its own demarcated transaction. The mode argument is passed
      // to TransactionDemarcation unchanged.
      td.begin(mTransactionManager, TransactionDemarcation.REQUIRED);

      getRepositoryAgent().updateProfile(pProfileState);

    }
    catch(TransactionDemarcationException tde)
    {
      // A failure to begin or end is logged, not rethrown. The caller sees no error, and the date
      // step below still runs.
      if (isLoggingError())
      {
        logError(tde);
      }
    }
    finally
    {
      try 
      {
        // end() sits in finally so the transaction is closed even when updateProfile throws. A
        // RuntimeException from updateProfile still propagates after this, and the date step is
        // then skipped.
        td.end();
      }
      catch (TransactionDemarcationException tde)
      {
        if (isLoggingError())
        {
          logError(tde);
        }
      }
    }
  
    // see what the target date is
    if (pTargetDate != null)
    {
      // get the session-scoped CurrentDate component, creating it if missing
      GenericContext ctx = (GenericContext) getComponentAgent().resolveSessionContextName(CURRENT_DATE_PATH);
      // A null pTargetDate leaves any date set earlier in place. With no session context, the
      // target date is silently ignored.
      if (ctx != null)
      {
        CurrentDate cd = (CurrentDate) ctx.getElement(CURRENT_DATE_NAME);
        // The first call in a session creates and registers a CurrentDate. Later calls reuse it,
        // so the last date set wins for that session.
        if (cd == null)
        {
          cd = new CurrentDate();
          ctx.putElement(CURRENT_DATE_NAME, cd);
        }
        // now we have a session specific CurrentDate
        cd.setTimeAsDate(pTargetDate);
      }
    }
  }

  //-------------------------------------
  /**
   * Makes the TargeterAgent refresh the list of known targeters
   **/
  public void refreshTargeterRegistry()
  {
    RepositoryContainer reg = getRepositoryTargeterContainer();
    // Only an AbstractRepositoryContainerService can be refreshed. Any other container, or none
    // configured, makes this a no-op.
    if (reg instanceof AbstractRepositoryContainerService)
    {
      ((AbstractRepositoryContainerService)reg).refreshService();
    }
  }

  //-------------------------------------
  /**
   * Sets the repository on which profile targeters are registered
   **/
  public void setRepositoryTargeterContainer(RepositoryContainer pRepositoryTargeterContainer)
  {
    mRepositoryTargeterContainer = pRepositoryTargeterContainer;  
  }

  //-------------------------------------
  /**
   * Returns the repository on which profile targeters are registered
   **/
  public RepositoryContainer getRepositoryTargeterContainer()
  {
    return mRepositoryTargeterContainer;
  }

  //-------------------------------------
  /**
   * Sets the property indicating whether or not the repository targeter
   * container should be refreshed each time the repository targeters are listed
   **/
  public void setAlwaysRefreshRepositoryTargeterContainer(boolean pAlwaysRefreshRepositoryTargeterContainer)
  {
    mAlwaysRefreshRepositoryTargeterContainer = pAlwaysRefreshRepositoryTargeterContainer;
  }

  //-------------------------------------
  /**
   * Gets the property indicating whether or not the repository targeter
   * container should be refreshed each time the repository targeters are listed
   **/
  public boolean getAlwaysRefreshRepositoryTargeterContainer()
  {
    return mAlwaysRefreshRepositoryTargeterContainer;
  }

  //-------------------------------------
  /**
   * Sets the ComponentAgentImpl
   **/
  public void setComponentAgent(ComponentAgentImpl pComponentAgentImpl)
  { mComponentAgentImpl = pComponentAgentImpl; }
  
  //-------------------------------------
  /**
   * Gets the ComponentAgentImpl
   **/
  public ComponentAgentImpl getComponentAgent()
  { return mComponentAgentImpl; }

  //-------------------------------------
  /**
   * Sets the RepositoryAgentImpl
   **/
  public void setRepositoryAgent(RepositoryAgentImpl pRepositoryAgent)
  { mRepositoryAgent = pRepositoryAgent; }
  //-------------------------------------
  /**
   * Gets the RepositoryAgentImpl
   **/
  public RepositoryAgentImpl getRepositoryAgent()
  { return mRepositoryAgent; }

  //-------------------------------------
  /**
   * Sets the TransactionManager
   **/
  public void setTransactionManager(TransactionManager pTransactionManager)
  { mTransactionManager = pTransactionManager; }
  //-------------------------------------
  /**
   * Gets the TransactionManager
   **/
  public TransactionManager getTransactionManager()
  { return mTransactionManager; }
}
