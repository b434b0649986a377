package atg.ui.bizui.model;

import atg.targeting.rules.RuleSetContainer;
import atg.ui.common.model.BasicClientImpl;
import atg.ui.component.model.ComponentFilter;
import atg.ui.component.model.ComponentTreeObject;
import atg.ui.repository.model.RepositoryItemState;
import atg.ui.repository.model.RepositoryViewNode;

import java.rmi.RemoteException;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

/**
 * This is the implementation of the TargeterClient. It is the component that reflects
 * a TargeterAgentImpl on the client side.
 **/
public class TargeterClientImpl extends BasicClientImpl implements TargeterClient
{

  public static String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/model/TargeterClientImpl.java#2 $$Change: 768647 $";

  TargeterAgent mAgent;

  /**
   * Cache of targeter arrays keyed by repository path. Only a successful refreshTargeterRegistry
   * clears it, so until then server-side changes are not seen for names already cached, whatever
   * the agent's refresh setting.
   */
  Hashtable mTargetersByRepository = new Hashtable();

  /**
   * Standard constructor, needs a reference to the server-side agent stub
   * to be instantiated correctly.
   **/
  public TargeterClientImpl(TargeterAgent agent)
  {
    mAgent = agent;
  }

   //-------------------------------------
  /**
   * Returns the TargeterAgent
   **/
  public TargeterAgent getAgent()
  { return mAgent; }

  /**
   * One shared instance is enough because the filter holds no state.
   */
  private static final RuleMacroFilter ALL_MACROS = new RuleMacroFilter();

  //-------------------------------------
  /**
   * Returns repository targeters for a given repository
   **/
  public RepositoryViewNode[] listRepositoryTargeters(String pName)
  {
    try
    {
      RepositoryViewNode[] targeters =
        (RepositoryViewNode[]) mTargetersByRepository.get(pName);

      // A null result is not cached, so the next call asks the agent again. An empty array is
      // cached like any other result.
      if (targeters == null)
      {
        targeters = mAgent.listRepositoryTargeters(pName);
        if (targeters != null)
        {
          mTargetersByRepository.put(pName, targeters);
        }
      }

      // The cached array itself is returned, so changes a caller makes to it show up in later
      // calls.
      return targeters;
    }
    catch (RemoteException exc)
    {
      handleRemoteException(exc);
    }

    // Reached only after handleRemoteException returns.
    return null;
  }

  //-------------------------------------
  /**
   * Returns all rule macros defined for a specific repository
   * @param pRepName The nucleus path of the repository.
   **/
  public ComponentTreeObject[] listRepositoryRuleMacros(String pRepName)
  {
    return listTargeterRegistryContents(pRepName, null, ALL_MACROS);
  }

  //-------------------------------------
  /**
   * Returns all rule macros defined for a specific repository view
   * @param pRepName The nucleus path of the repository.
   * @param pViewName The name of the repository view.
   **/
  public ComponentTreeObject[] listRepositoryRuleMacros(String pRepName, String pViewName)
  {
    return listTargeterRegistryContents(pRepName, pViewName, ALL_MACROS);
  }

  //-------------------------------------
  /**
   * A filter that only lets through RuleSetContainer components of the
   * repository targeter container.
   **/
  static class RuleMacroFilter implements ComponentFilter
  {
    //-------------------------------------
    private static final Class macroClass = RuleSetContainer.class;
    //-------------------------------------
    public boolean acceptComponent(ComponentTreeObject pObj)
    {
      // isAssignableFrom also accepts subclasses of RuleSetContainer.
      return macroClass.isAssignableFrom(pObj.getComponentClass());
    }
  }

  //-------------------------------------
  /**
   * Returns the list of components meeting a given repository and
   * repository view, meting the given component filter. This listing
   * does not return any associated sub components. If no
   * repository view is given, the filter is applied to ALL repository
   * targeters.
   **/
  public ComponentTreeObject[] listTargeterRegistryContents(String pRepName,
                                                            String pViewName,
                                                            ComponentFilter pFilter)
  {
    RepositoryViewNode[] views = listRepositoryTargeters(pRepName);

    ComponentTreeObject[] retval = null;

    // Returns null, never an empty array, when there are no views or nothing passes the filter.
    if ((views != null) && (views.length > 0))
    {
      Vector list = new Vector();

      for (int n = 0, nMax = views.length; n < nMax; n++)
      {
        ComponentTreeObject[] items;
        // A null view name matches every view, and a null filter accepts every component. Results
        // follow view order, then component order, and duplicates are not removed.
        if (((pViewName == null) || (pViewName.equals(views[n].getName()))) &&
            ((items = views[n].getAssociatedComponents()) != null) &&
            (items.length > 0))
        {
          int nItems = items.length;
          for (int i = 0; i < nItems; i++)
          {
            if ((pFilter == null) || (pFilter.acceptComponent(items[i])))
            {
              list.addElement(items[i]);
            }
          }
        }
      }

      if (list.size() > 0)
      {
        retval = new ComponentTreeObject[list.size()];
        list.copyInto(retval);
      }
    }

    return retval;
  }

  //-------------------------------------
  /**
   * Returns the context path to the repository targeters of a given repository
   * @param pRepName the nucleus path to the repository
   **/
  public String getRepositoryTargeterContext(String pRepName)
  {
    try
    {
      return mAgent.getRepositoryTargeterContext(pRepName);
    }
    catch (RemoteException exc)
    {
      handleRemoteException(exc);
    }

    return null;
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
    try
    {
      mAgent.updateTargetingEnvironment(pProfileState, pTargetDate);
    }
    catch (RemoteException exc)
    {
      handleRemoteException(exc);
    }
  }

  //-------------------------------------
  /**
   * Makes the TargeterAgent refresh the list of known targeters
   **/
  public void refreshTargeterRegistry()
  {
    try
    {
      mAgent.refreshTargeterRegistry();
      // The cache is cleared only after the agent call succeeds; if the call throws, the old
      // entries remain.
      mTargetersByRepository.clear();
    }
    catch (RemoteException exc)
    {
      handleRemoteException(exc);
    }
  }
}
