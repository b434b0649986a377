/*
 * Gives a remote client access to the server's repositories. It lists the registered repositories
 * with their views, groups, folders and items, turns server objects into serializable node and
 * state objects, and writes the client's edits back to the repositories. Most public methods look
 * a repository up by name through the repository manager. Many wrap their work in a REQUIRED
 * transaction demarcation, log and rethrow runtime exceptions, and turn checked repository
 * failures into null or false. Each Compressed variant calls its plain counterpart and passes the
 * result to compressData. The registry, manager, group registry, component agent and transaction
 * manager are injected through setters and must be set before the methods that use them run.
 */
package atg.ui.repository.model;

import atg.adapter.gsa.GSAItem;
import atg.adapter.gsa.GSAItemDescriptor;
import atg.adapter.gsa.GSAPropertyDescriptor;
import atg.adapter.gsa.GSARepository;
import atg.adapter.html.SimpleRepository;
import atg.adapter.secure.GenericSecuredRepository;
import atg.adapter.secure.WrappedRepositoryPropertyDescriptor;
import atg.adapter.util.RepositoryUtils;
import atg.adapter.version.VersionRepository;
import atg.adapter.xml.XMLRepositoryService;
import atg.beans.DynamicBeanDescriptor;
import atg.beans.DynamicBeanInfo;
import atg.beans.DynamicBeans;
import atg.beans.DynamicPropertyDescriptor;
import atg.beans.PropertyNotFoundException;
import atg.core.util.StringUtils;
import atg.dtm.TransactionDemarcation;
import atg.dtm.TransactionDemarcationException;
import atg.nucleus.ComponentSecurityDomain;
import atg.nucleus.ConfigurationException;
import atg.nucleus.ConfigurationProperty;
import atg.nucleus.ConfigurationRefArray;
import atg.nucleus.ConfigurationState;
import atg.nucleus.GenericRMIService;
import atg.nucleus.GenericService;
import atg.nucleus.PropertyValueParseException;
import atg.repository.ConcurrentUpdateException;
import atg.repository.DuplicateIdException;
import atg.repository.ItemDescriptorImpl;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.Query;
import atg.repository.QueryBuilder;
import atg.repository.QueryExpression;
import atg.repository.QueryOptions;
import atg.repository.RefreshableRepository;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemDescriptor;
import atg.repository.RepositoryItemDescriptorContainer;
import atg.repository.RepositoryItemGroup;
import atg.repository.RepositoryPropertyDescriptor;
import atg.repository.RepositorySecurityException;
import atg.repository.RepositoryView;
import atg.repository.RepositoryViewContainer;
import atg.repository.SecuredMutableRepositoryItem;
import atg.repository.SecuredRepository;
import atg.repository.SecuredRepositoryItemDescriptor;
import atg.repository.SortDirective;
import atg.repository.SortDirectives;
import atg.repository.UnsupportedFeatureException;
import atg.repository.content.ContentRepository;
import atg.repository.content.ContentRepositoryFolder;
import atg.repository.content.ContentRepositoryItem;
import atg.repository.dp.DerivedPropertyDescriptor;
import atg.repository.dp.FirstWithLocale;
import atg.repository.dp.PropertyExpression;
import atg.repository.nucleus.AbstractRepositoryContainerService;
import atg.repository.nucleus.RepositoryContainer;
import atg.repository.nucleus.RepositoryGroupContainer;
import atg.repository.nucleus.RepositoryRegistryService;
import atg.repository.query.SupportedQueries;
import atg.security.AccessControlList;
import atg.security.AccessRight;
import atg.security.ClientSecuredObject;
import atg.security.ClientSecuredObjectImpl;
import atg.security.InvalidAccessRightException;
import atg.security.InvalidResourceException;
import atg.security.Persona;
import atg.security.SecuredObject;
import atg.security.SecurityUtils;
import atg.security.User;
import atg.security.UserAuthority;
import atg.targeting.RuleBasedRepositoryTargeter;
import atg.targeting.Targeter;
import atg.targeting.TargetingException;
import atg.targeting.rules.AndRuleTree;
import atg.targeting.rules.ComparisonRuleTree;
import atg.targeting.rules.ConstantRuleNode;
import atg.targeting.rules.RuleException;
import atg.targeting.rules.RuleNode;
import atg.targeting.rules.RuleSet;
import atg.targeting.rules.RuleSetException;
import atg.targeting.rules.RuleSetPropertyValueParser;
import atg.targeting.rules.RuleTree;
import atg.targeting.rules.TargetRuleNode;
import atg.ui.common.DevResourceBundle;
import atg.ui.common.model.DevSessionImpl;
import atg.ui.component.model.ComponentAgentImpl;
import atg.ui.component.model.ComponentTreeObject;
import atg.ui.security.acl.ACLStateImpl;
import atg.ui.security.acl.ACLUtils;
import atg.ui.security.acl.ClientACLEditable;
import atg.ui.security.acl.PrincipalPersona;
import atg.userprofiling.Profile;

import java.beans.IntrospectionException;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.rmi.RemoteException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.zip.GZIPOutputStream;

import javax.transaction.SystemException;
import javax.transaction.Transaction;
import javax.transaction.TransactionManager;

/**
 * This class implements the RepositoryAgent interface and provides remote
 * access to the components that are in use on the server
 */

public class RepositoryAgentImpl extends GenericRMIService implements RepositoryAgent,  RepositoryLinkNodeFactory {
  static final long serialVersionUID = -361662480400467952L;
  
  public static String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/repository/model/RepositoryAgentImpl.java#2 $$Change: 768647 $";

  static final boolean DEBUG = false;
  /**
   * Reported to clients through getVersionId.
   */
  public static final String REPOSITORY_AGENT_VERSION_ID = "5.0";
  /**
   * Message bundle read by key for the texts this agent logs, such as the
   * missing-profile-repository, property-not-found and concurrent-edit messages.
   */
  static DevResourceBundle resources = 
    DevResourceBundle.getBundle ("atg.ui.bizui.model.ModelResources");

  /******** relationships *********/
  DevSessionImpl mSession;
  /**
   * Supplies the name resolver for targeters and rule queries, resolves the profile path, and
   * reads and writes the registry component's configuration state. Methods that use it fail with a
   * NullPointerException if it was never set.
   */
  ComponentAgentImpl mComponentAgentImpl;

  /**
   * the registry of the available repositories
   */
  RepositoryRegistryService mRepositoryRegistry;
  /**
   * Looks repositories up by name and finds the profile and content repositories; nearly every
   * public method goes through it, so it must be injected first.
   */
  RepositoryManager mRepositoryManager;
  /**
   * Group container used by getGroup and the group-listing methods; the listing methods work only
   * when it is also a RepositoryContainer and return null otherwise.
   */
  RepositoryGroupContainer mGroupRegistry;

  String mProfilePath;
  /**
   * Cached node for the profile repository. getProfileRepository fills it on the first successful
   * lookup, and no method here clears it, so every later call returns the same node.
   */
  RepositoryNode mProfileRepositoryNode = null;
  
  /**
   * When set, createRepositoryViewNode keeps only the associated components that the session user
   * may both list and write; when null, every component entry is kept.
   */
  ComponentSecurityDomain mSecurityDomain;
  /**
   * Passed to every TransactionDemarcation.begin in REQUIRED mode, so a nested call joins the
   * transaction already on the thread instead of starting another.
   */
  TransactionManager mTransactionManager;
  /**
   * Upper bound on rule-set query results: with the default of 200, a query that matches 201 items
   * makes listRepositoryItemsFromRuleSet throw MaxQueryCountException.
   */
  int mMaxQueryCount = 200;

  /** Create RMI object.
    * @exception RemoteException if I/O error.
    */
  public RepositoryAgentImpl() throws RemoteException {

  }

  /************ RepositoryAgent Methods ***************/

  public String getVersionId() {
    return REPOSITORY_AGENT_VERSION_ID;
  }

  /**
   * Builds one node per registered repository, in the registry's enumeration order. Returns null
   * rather than an empty array when no registry has been injected.
   */
  public RepositoryNode[] listRepositories () {
    try {
      if (mRepositoryRegistry == null) {
        return null;
      }

      Enumeration elements = mRepositoryRegistry.listElements();
      Vector nodeList = new Vector();

      while (elements.hasMoreElements()) {
        Repository r = (Repository) elements.nextElement();
        RepositoryNode node = createRepositoryNode(r);
        nodeList.addElement(node);
      }
      RepositoryNode[] nodes = new RepositoryNode[nodeList.size()];
      nodeList.copyInto(nodes);

      return nodes;
    } catch (RuntimeException e) {
      // Runtime failures are logged here as well as rethrown, so the server log records them even
      // though the exception also reaches the remote caller; the same pattern repeats throughout
      // the class.
      if (isLoggingError())
        logError(e);
      throw e;
    }
  }
  
  /**
   * Returns null for an unknown name. A new node is built on every call, unlike
   * getProfileRepository, which caches its node.
   */
  public RepositoryNode getRepositoryNode (String pRepName) {
    RepositoryNode node = null;
    try {
      Repository rep = mRepositoryManager.getRepository (pRepName);
      if (rep == null)
        return null;

      node = createRepositoryNode(rep);
      return node;
    } catch (RuntimeException e) {
      if (isLoggingError())
        logError(e);
      throw e;
    }
  }

  /**
   * Prefers the component's absolute name. A repository that is not a GenericService falls back to
   * the name it was looked up by, and an unknown name yields null.
   */
  public String getRepositoryAbsolutePath(String pRepName) {
    String path = null;
    Repository rep = mRepositoryManager.getRepository (pRepName);
    if (rep != null) {
      if (rep instanceof GenericService)
        path = ((GenericService)rep).getAbsoluteName();
      else
        path = pRepName;
    }
    
    return path;
  }
  
  /**
   * Wraps the single profile repository node in a one-element array, or returns null when there is
   * none.
   */
  public RepositoryNode [] listProfileRepositories () {
    try {
      RepositoryNode node = getProfileRepository();
      if (node == null) {
        return null; 
      }

      RepositoryNode[] nodes = new RepositoryNode[1];
      nodes[0] = node;
      return nodes;
    } catch (RuntimeException e) {
      if (isLoggingError())
        logError(e);
      throw e;
    }
    
  }
  
  /**
   * Only a successful lookup is cached. When no profile repository is found, nothing is stored, so
   * each later call repeats the lookup, logs the error again and returns null.
   */
  public RepositoryNode getProfileRepository () {
    try {
      if (mProfileRepositoryNode != null) {
        return mProfileRepositoryNode;
      }

      Repository rep = mRepositoryManager.findProfileRepository();

      if (rep != null) {// should this be  logWarn only.
        mProfileRepositoryNode = createRepositoryNode(rep);
      } else {
        logError(resources.getString("pccRepositoryAgentCanNotFindRepository"));
      }
      return mProfileRepositoryNode;
    } catch (RuntimeException e) {
      if (isLoggingError())
        logError(e);
      throw e;
    }
  }
  
  public String getDefaultProfileType() {
    return mRepositoryManager.getDefaultProfileType();
  }

  /**
   * Only a RefreshableRepository is refreshed; an unknown name or any other repository type is
   * ignored without error.
   */
  public void refreshRepository (String pName) {
    try {
      Repository rep = mRepositoryManager.getRepository(pName);
      if (rep instanceof RefreshableRepository)
        ((RefreshableRepository)rep).refresh();
    } catch (RuntimeException e) {
      if (isLoggingError())
        logError(e);
      throw e;
    }
  }

  /**
   * Registers the resolved repository in the live registry under its repository name, then appends
   * the path to the stored initialRepositories list. A path that does not resolve to a Repository
   * is ignored. No duplicate check is made, so adding the same path twice lists it twice.
   */
  public void addRepositoryToRegistry(String pathname) throws atg.security.SecurityException {
    try {
      Object o = resolveName(pathname);
      if (o != null) {
        if (o instanceof Repository) {
          Repository repository = (Repository)o;
          mRepositoryRegistry.putElement(repository.getRepositoryName(), o);

          // also put the pathname into the initialRepositories property of the registry
          // update the ConfigurationState, store the change, and apply it to the live object
          ConfigurationState csRegistry = getRepositoryRegistryConfiguration();
          if (csRegistry != null && repository != null) {
            
            // When the property is missing or is not a reference array, a new one-element list is
            // started instead of extending an existing one.
            ConfigurationProperty cprop = csRegistry.getProperty("initialRepositories");
            ConfigurationRefArray configarr;
            if (cprop instanceof ConfigurationRefArray) {
              String [] strNames = ((ConfigurationRefArray)cprop).getRefNames();
              // Copy into an array one slot longer and put the new path last, so [a, b] becomes
              // [a, b, pathname].
              String [] strNewList = new String[strNames.length + 1]; 
              System.arraycopy (strNames, 0, strNewList, 0, strNames.length);
              strNewList[strNames.length] = pathname;
              configarr = new ConfigurationRefArray (Repository.class, strNewList);
            } else {
              String [] strNewList = new String [1];
              strNewList[0] = pathname;
              configarr = new ConfigurationRefArray (Repository.class, strNewList);
            }
            // Setting the property changes only the in-memory state; the helper call that follows
            // stores it and applies it to the running registry.
            csRegistry.setProperty ("initialRepositories", configarr);
            setRepositoryRegistryConfiguration(csRegistry);
          }
        }
      }
    } catch (RuntimeException e) {
      if (isLoggingError())
        logError(e);
      throw e;
    }
  }
  
  /**
   * Mirror of addRepositoryToRegistry: removes the live registry entry by repository name, then
   * drops the matching path from the stored initialRepositories list.
   */
  public void removeRepositoryFromRegistry(String pathname) throws atg.security.SecurityException {
    try {
      Object o = resolveName(pathname);
      if (o != null) {
        if (o instanceof Repository) {
          Repository repository = (Repository)o;
          mRepositoryRegistry.removeElement(repository.getRepositoryName());

          // also remove the pathname from the initialRepositories property of the registry
          // update the ConfigurationState, store the change, and apply it to the live object
          ConfigurationState csRegistry = getRepositoryRegistryConfiguration();
          if (csRegistry != null && repository != null) {
            ConfigurationProperty cprop = csRegistry.getProperty("initialRepositories");
            if (cprop instanceof ConfigurationRefArray) {
              ConfigurationRefArray configarr = (ConfigurationRefArray)cprop;
              String [] strNames = configarr.getRefNames();
              String [] newNames = null;
              // Each entry equal to pathname rebuilds the list without it by copying the entries
              // before and after index i, so removing index 1 of [a, b, c] gives [a, c]. Because
              // each rebuild starts from the original array, a path listed twice loses only one
              // occurrence.
              for (int i = 0; i < strNames.length; i++) {
                if (strNames[i].equals(pathname)) {
                  newNames = new String [strNames.length-1];
                  if (i > 0)
                    System.arraycopy(strNames, 0, newNames, 0, i);
                  if (i < strNames.length)
                    System.arraycopy (strNames, i+1, newNames, i, strNames.length - i - 1);
                  ConfigurationRefArray cra = new ConfigurationRefArray(configarr.getType(), newNames);
                  csRegistry.setProperty ("initialRepositories", cra);
                  // The configuration is stored and applied once for each matching entry.
                  setRepositoryRegistryConfiguration(csRegistry);
                }
              }
            }
          }
        }
      }
    } catch (RuntimeException e) {
      if (isLoggingError())
        logError(e);
      throw e;
    }
  }


  /**
   * True for the SimpleRepository and XMLRepositoryService types; an unknown name gives false
   * because instanceof on null is false.
   */
  public boolean isFileRepository(String pRepName) {
    Repository rep = mRepositoryManager.getRepository(pRepName);

    return ((rep instanceof SimpleRepository)
        || (rep instanceof XMLRepositoryService));
  }

  public boolean isSecureRepository(String pRepName) {
    Repository rep = mRepositoryManager.getRepository(pRepName);

    return rep instanceof SecuredRepository;
  }

  /**
   * Collects the flags the client needs to display a repository. The secured flag is tested on the
   * repository as given, while the content, file, GSA and versioned flags are tested on the
   * repository that a GenericSecuredRepository wraps. A secured wrapper around a GSA repository
   * therefore reports both secured and GSA.
   */
  private RepositoryNode createRepositoryNode(Repository pRep) {
    String path = getNucleus().getNameUnresolver().unresolveName(pRep);
    String name = pRep.getRepositoryName();
    RepositoryNode node = new RepositoryNode(path, name, pRep);
    // No container is passed, so these view nodes carry no associated components.
    node.setViews(listRepositoryViews(pRep));
    node.setDefaultView(pRep.getDefaultViewName());
    node.setSecured (pRep instanceof SecuredRepository);
    Repository rep;
    if (pRep instanceof GenericSecuredRepository) {
      rep = ((GenericSecuredRepository)pRep).getRepository();
      node.setWrappedRepositoryName(getNucleus().getNameUnresolver().unresolveName(rep));
    } else {
      rep = pRep;
      node.setWrappedRepositoryName(null);
    }
    node.setContentRepository (rep instanceof ContentRepository);
    node.setSimpleFile (rep instanceof SimpleRepository);
    node.setXMLFile (rep instanceof XMLRepositoryService);
    node.setGSARepository (rep instanceof GSARepository);
    node.setVersioned(rep instanceof VersionRepository);
    return node;
  }

  /**
   * Only an AbstractRepositoryContainerService can be refreshed; any other group container is left
   * as it is.
   */
  public void refreshGroupRegistry() {
    try {
      RepositoryGroupContainer reg = getGroupRegistryService();
      if (reg instanceof AbstractRepositoryContainerService)
        ((AbstractRepositoryContainerService)reg).refreshService();
    } catch (RuntimeException e) {
      if (isLoggingError())
        logError(e);
      throw e;
    }
  }

  /**
   * returns the repository views defined for the group
   */
  public RepositoryViewNode[] listRepositoryGroups(String pName) {
    // Returns null when the group registry is not a RepositoryContainer. Otherwise it lists the
    // repository's visible views, each with the components the container associates with it.
    try {
      if (!(getGroupRegistryService() instanceof RepositoryContainer)) {
        return null;
      }

      Repository rep = mRepositoryManager.getRepository(pName);
      return listRepositoryViews(rep, (RepositoryContainer)getGroupRegistryService());
    } catch (RuntimeException e) {
      if (isLoggingError())
        logError(e);
      throw e;
    }
  }

  /**
   * returns the names of the groups defined for the repository
   */
  public String[] listRepositoryGroupsByName(String pRepository) {
    // Passes the repository name to the container's listContents; returns null when the registry
    // is not a RepositoryContainer.
    try {
      if (!(getGroupRegistryService() instanceof RepositoryContainer)) {
        return null;
      }

      RepositoryContainer container = (RepositoryContainer)
        getGroupRegistryService();
      return container.listContents(pRepository);
    } catch (RuntimeException e) {
      if (isLoggingError())
        logError(e);
      throw e;
    }
  }

  /**
   * returns the repository views defined for the group
   */
  public byte[] listCompressedRepositoryGroups(String pName) {
    return compressData(listRepositoryGroups(pName));
  }

  /**
   * returns the items contained by a group
   */
  public RepositoryItemNode[] listGroupItems(String pRep, String pGroup) {
    // pGroup is first tried as a component path that resolves to a RepositoryItemGroup. Failing
    // that, it is looked up by name in the group registry for pRep. Returns null when neither
    // finds a group or the group returns no member array.
    try {
      //get the group
      Object obj = resolveName (pGroup);
      RepositoryItemGroup group  = null;
      if (obj instanceof RepositoryItemGroup)
        group = (RepositoryItemGroup) obj;

      if (group == null)
        group = getGroup(pRep, pGroup);

      if (group == null)
        return null;

      RepositoryItem[] items = group.getGroupMembers();

      if (items == null)
        return null;

      RepositoryItemNode[] itemNodes = new RepositoryItemNode[items.length];
      for (int i = 0; i < items.length; i++) {
        itemNodes[i] = convertRepositoryItemNode(pRep, items[i]);
      }

      return itemNodes;
    } catch (RuntimeException e) {
      if (isLoggingError())
        logError(e);
      throw e;
    }

  }

  /**
   * returns the items contained by a group
   */
  public byte[] listCompressedGroupItems(String pRep, String pGroup) {
    return compressData(listGroupItems(pRep, pGroup));
  }

  /**
   * returns the group context path for the repository
   */
  public String getGroupContext(String pRepName) {
    // Returns the container's context path for the repository, or null when the group registry is
    // not a RepositoryContainer.
    try {
      if (!(mGroupRegistry instanceof RepositoryContainer))
        return null;
      return ((RepositoryContainer)mGroupRegistry).getContextPath(pRepName);
    } catch (RuntimeException e) {
      if (isLoggingError())
        logError(e);
      throw e;
    }
  }

  public RepositoryItemNode[] listRepositoryItemsByView (String pRep, String pView) {
    // Uses the 0 to -1 index range that this class passes throughout for an unpaged listing.
    return listRepositoryItemsByView(pRep, pView, 0, -1);
  }
  
  public RepositoryItemNode[] listRepositoryItemsByView (String pRepName, String pViewName, int pStartIndex, int pEndIndex) {
    QueryOptions options = null;
    try {
      // If building the options throws a RepositoryException, the error is logged, options stays
      // null, and the listing still runs with null options.
      options = makeQueryOptions(pRepName, pViewName, pStartIndex, pEndIndex);
    }
    catch (RepositoryException exc) {
      if (isLoggingError())
        logError(exc);
    }
    catch (RuntimeException e) {
      if (isLoggingError())
        logError(e);
      throw e;
    }    

    // Listing runs even when the options are null, so the query is then issued without the chosen
    // sort or range.
    return listRepositoryItemsByView(pRepName, pViewName, options);

  }
  
  public byte[] listCompressedRepositoryItemsByView (String pRep, String pView) {
    return listCompressedRepositoryItemsByView(pRep, pView, 0, -1);
  }
  
  public byte[] listCompressedRepositoryItemsByView (String pRep, String pView, int pStartIndex, int pEndIndex) {
    return compressData(listRepositoryItemsByView(pRep, pView, pStartIndex, pEndIndex));
  }
  
  public RepositoryItemNode[] listRepositoryItemsByView(String pRep, String pView, QueryOptions pOptions) {
    try {
      // An unknown name gives a null repository, which the Repository-based overload turns into a
      // null result.
      Repository rep = mRepositoryManager.getRepository(pRep);
      return listRepositoryItemsByView(rep, pView, pOptions);
    } catch (RuntimeException e) {
      if (isLoggingError())
        logError(e);
      throw e;
    }
  }
  
  /**
   * Always lists the whole view of the profile repository, with the display-name sort from
   * makeQueryOptions and no paging.
   */
  public RepositoryItemNode[] listProfileRepositoryItemsByView(String pView) {
    try {
      Repository rep = mRepositoryManager.findProfileRepository();
      return listRepositoryItemsByView(rep, pView);
    } catch (RuntimeException e) {
      if (isLoggingError())
        logError(e);
      throw e;
    }
  }

  public byte[] listCompressedProfileRepositoryItemsByView(String pView) {
    return compressData(listProfileRepositoryItemsByView(pView));
  }

  /**
   * Returns null when either name is null; otherwise the node takes its display name from the
   * descriptor and has no component container.
   */
  public RepositoryViewNode createRepositoryViewNode (String pRepository, String pView) {
    if (pRepository == null || pView == null) 
      return null;
    try {
      return createRepositoryViewNode(mRepositoryManager.getRepository(pRepository), pView, null, null);
    } catch (RuntimeException e) {
      if (isLoggingError())
        logError(e);
      throw e;
    }
  }
  
  /**
   * determine if one descriptor is an instance of another
   */
  public boolean isDescriptorAssignableFrom(String pRepositoryName, String pDescripOne, String pDescripTwo) {
    // Answers through areInstances on the first descriptor. Returns false when either descriptor
    // is missing or the lookup throws a RepositoryException.
    try {
      Repository rep = mRepositoryManager.getRepository(pRepositoryName);
      RepositoryItemDescriptor one = rep.getItemDescriptor(pDescripOne);
      RepositoryItemDescriptor two = rep.getItemDescriptor(pDescripTwo);

      if (one == null || two == null) 
        return false;

      return one.areInstances(two);
    } catch (RepositoryException exc) {
      if (isLoggingError())
        logError(exc);

      return false;
    } catch (RuntimeException e) {
      if (isLoggingError())
        logError(e);
      throw e;
    }
  }

  /**
   * returns a array of item descriptor names
   */
  public String[] getRepositoryItemDescriptorNames(String pRep) {
    // Returns null for an unknown repository name.
    try {
      Repository repos;

      if ((repos = mRepositoryManager.getRepository(pRep)) == null)
        return null;

      return repos.getItemDescriptorNames();
    } catch (RuntimeException e) {
      if (isLoggingError())
        logError(e);
      throw e;
    }
  }

  /**
   * returns the descriptors for the repositories that have been added
   */
  public RepositoryDescriptor [] getRepositoryDescriptors() {
    // For each registered repository, every item descriptor name is resolved through the
    // view-based getRepositoryItemDescriptor, so a descriptor without a view of the same name
    // leaves a null slot. Every registered repository must also be known to the repository manager
    // under its repository name.
    try {
      Enumeration elements = mRepositoryRegistry.listElements();
      ArrayList repDescriptors = new ArrayList();

      while (elements.hasMoreElements()) {
        Repository r = (Repository) elements.nextElement();
        String repositoryName = r.getRepositoryName();
        String absName = getNucleus().getNameUnresolver().unresolveName(r);
        String defaultView = r.getDefaultViewName();
        String[] itemDescriptorNames = getRepositoryItemDescriptorNames(repositoryName);
        RepositoryItemDescriptor[] descriptors = new RepositoryItemDescriptor[itemDescriptorNames.length];
        for (int i = 0; i < itemDescriptorNames.length; i++) {
          descriptors[i] = getRepositoryItemDescriptor(repositoryName, itemDescriptorNames[i]); 
        }

        RepositoryDescriptor rd = new RepositoryDescriptor(repositoryName, absName, defaultView, descriptors);
        repDescriptors.add(rd);
      }


      return (RepositoryDescriptor[])repDescriptors.toArray(new RepositoryDescriptor[repDescriptors.size()]);
    } catch (RuntimeException e) {
      if (isLoggingError())
        logError(e);
      throw e;
    }
  }

  public byte [] getCompressedRepositoryDescriptors () {
    return compressData(getRepositoryDescriptors());
  }

  /**
   * returns a RepositoryItemDescriptor for a repository view
   */
  public RepositoryItemDescriptor getRepositoryItemDescriptor(String pRep, String pView) {
    // A null view name means the repository's default view. A missing view, or a
    // RepositoryException from getView, yields null.
    try {
      Repository repos;
      if ((repos = mRepositoryManager.getRepository(pRep)) == null)
        return null;

      if (pView == null)
        pView = repos.getDefaultViewName();

      try {
        RepositoryView view;
        if ((view = repos.getView(pView)) == null)
          return null;

        return view.getItemDescriptor();
      } catch (RepositoryException e) {
        if (isLoggingError())
          logError(e);
        return null;
      }
    } catch (RuntimeException e) {
      if (isLoggingError())
        logError(e);
      throw e;
    }
  }

  public byte[] getCompressedRepositoryItemDescriptor(String pRep, String pView) {
    return compressData(getRepositoryItemDescriptor(pRep, pView));
  }

  /**
   * returns the DynamicBeanInfo for the current user profile
   */
  public DynamicBeanInfo getProfileBeanInfo() {
    // Introspects the current profile component; an introspection failure returns null after
    // logging.
    try {
      return DynamicBeans.getBeanInfo(getProfile());
    } catch (IntrospectionException e) {
      if (isLoggingError())
        logError(e);
      return null;
    } catch (RuntimeException e) {
      if (isLoggingError())
        logError(e);
      throw e;
    }
  }

  /**
   * Returns descriptors in the order of pProperties, read from the descriptor of the view named
   * pItemDescriptorName. Null or empty pProperties returns null before any lookup is made.
   */
  public RepositoryPropertyDescriptor [] getPropertyDescriptors(String pRepName, String pItemDescriptorName
      , String[] pProperties) {
    if (pProperties == null || pProperties.length == 0)
      return null;

    RepositoryItemDescriptor descrip = getRepositoryItemDescriptor(pRepName, pItemDescriptorName);
    try {
      ArrayList arrayList = new ArrayList();
      for (int i = 0; i < pProperties.length; i++) {
        arrayList.add((RepositoryPropertyDescriptor)descrip.getPropertyDescriptor(pProperties[i]));
      }
      RepositoryPropertyDescriptor[] props = new RepositoryPropertyDescriptor[arrayList.size()];
      return (RepositoryPropertyDescriptor[])arrayList.toArray(props);
    } catch (RuntimeException e) {
      if (isLoggingError())
        logError(e);
      throw e;
    }
  }
  
  /**
   * Returns null without compressing when there are no descriptors, unlike the other Compressed
   * methods, which compress whatever their plain counterpart returns.
   */
  public byte[] getCompressedPropertyDescriptors(String pRepName, String pItemDescriptorName
      , String[] pProperties) {
    RepositoryPropertyDescriptor[] descriptors = getPropertyDescriptors(pRepName, pItemDescriptorName, pProperties);
    
    if (descriptors != null) 
      return compressData(descriptors);
    
    return null;
  }
  
  /**
   * Returns the Repository object with the name of pRep
   */
  public Repository getRepository (String pRep){
    return mRepositoryManager.getRepository(pRep);
  }

  /**
   * returns a RepositoryItemState for the requested id
   */
  public RepositoryItemState getRepositoryItem(String pRep, String pId, String pItemDescriptorName) {
    // The repository is looked up by name; a null repository makes getServerRepositoryItem return
    // null.
    try {
      Repository rep = mRepositoryManager.getRepository(pRep);
      return getRepositoryItem(rep, pId, pItemDescriptorName);
    } catch (RuntimeException e) {
      if (isLoggingError()) {
        logError(e);
      }
      throw e;
    }
  }



  public byte[] getCompressedRepositoryItem(String pRep, String pId, String pItemDescriptorName) {
    return compressData(getRepositoryItem(pRep, pId, pItemDescriptorName));
  }

  /**
   * returns a RepositoryItemState for the requested id, in the repository of type profile
   */
  public RepositoryItemState getProfileRepositoryItem(String pId) {
    // A null id returns null at once. A null descriptor name makes the lookup fall back to the
    // profile repository's default view name.
    try {
      if (pId == null)
        return null;

      Repository rep = mRepositoryManager.findProfileRepository();

      return getRepositoryItem(rep, pId, null);
    } catch (RuntimeException e) {
      if (isLoggingError())
        logError(e);
      throw e;
    }
  }

  /**
   * gets the current user profile
   */
  public RepositoryItemState getProfileState() {
    // Wraps the live profile component rather than a stored item, so the state includes any
    // secured-object data only if the profile itself is a SecuredObject.
    try {
      return createRepositoryItemState(getProfile());
    } catch (IntrospectionException ie) {
      if (isLoggingError())
        logError(resources.getString("pccRepositoryAgentNoDynamicBean"));
      return null;
    } catch (RuntimeException e) {
      if (isLoggingError())
        logError(e);
      throw e;
    }
  }



  /**
   * returns an array of RepositoryItemNode objects converted from the repository objects
   * that satisfy the Query defined in the targeter
   */
  public RepositoryItemNode [] listRepositoryItemsFromTargeter(String pRepName, String pTargeterPath) {
    // Resolves pTargeterPath to a Targeter and runs it against the component agent's name resolver
    // inside a transaction. Results of any type are passed to convertResults, so results that are
    // not items become null entries. A path that is not a Targeter, a targeting error or a
    // transaction failure returns null.
    TransactionDemarcation td = new TransactionDemarcation();
    try {
      td.begin(getTransactionManager(), TransactionDemarcation.REQUIRED);
      Object obj = resolveName(pTargeterPath);

      if (obj instanceof Targeter) {
        try {
          Targeter targeter = (Targeter)obj;
          Object [] results = targeter.target(mComponentAgentImpl.getNameResolver());
          if (results == null)
            return null;

          // Conversion happens before the finally block ends the transaction, so the items are
          // read while it is still open.
          return convertResults(pRepName, results);
        } catch (TargetingException exc) {
          if (isLoggingError())
            logError(exc);
        }
      }
    }
    catch (TransactionDemarcationException exc) {
      if (isLoggingError()) {
        logError(exc);
      }
    }
    finally {
      // end() runs in finally so the transaction begun above is completed on every path, including
      // the early returns inside the try.
      try {
        td.end();
      }
      catch (TransactionDemarcationException exc) {
        if (isLoggingError()) {
          logError(exc);
        }
      }
    }

    return null;
  }

  public byte[] listCompressedRepositoryItemsFromTargeter(String pRepName, String pTargeterPath) {
    return compressData(listRepositoryItemsFromTargeter(pRepName, pTargeterPath));
  }

  /**
   * Parses the rule set, builds its query for the view, optionally ANDs pFilterQuery onto it, and
   * counts the matches. The count runs only on a GSARepository instance, and a secured wrapper
   * does not pass that test. Any other repository, an unparsable rule set, a rule error or a null
   * query leaves the result at -1. A RepositoryException is rethrown after logging.
   */
  public int getTotalItemCount(String pRuleSetString, String pRepName, String pViewName, Query pFilterQuery) throws RepositoryException {
    int count = -1;

    TransactionDemarcation td = new TransactionDemarcation();
    try {
      td.begin(getTransactionManager(), TransactionDemarcation.REQUIRED);
      new RuleBasedRepositoryTargeter();
      RuleSetPropertyValueParser parser = new RuleSetPropertyValueParser();
      RuleSet ruleSet = null;

      try {
        ruleSet = (RuleSet)parser.parsePropertyValue(pRuleSetString, RuleSet.class);
      } catch (PropertyValueParseException pvpe) {
        if (isLoggingError())
          logError(pvpe);
        return -1;
      }

      Repository rep = mRepositoryManager.getRepository(pRepName);
      // A null view name means the repository's default view; an unknown repository name fails
      // here on the null repository.
      if (pViewName == null)
        pViewName = rep.getDefaultViewName();

      try {
        RepositoryView view = rep.getView(pViewName);
        QueryBuilder queryBuilder = view.getQueryBuilder();
        // The rules are updated before getRules is read, the same order the other rule-query
        // methods use, so the tree that builds the query reflects the rule set just parsed.
        ruleSet.updateRules(true);
        RuleNode rules = ruleSet.getRules();
        Query query = rules.createQueryWithConversion(mComponentAgentImpl.getNameResolver(), 
                                                      view.getItemDescriptor(), queryBuilder);
        // The filter is ANDed on only when the rule set produced a query; a null rule query is not
        // replaced by the filter alone.
        if (query != null && pFilterQuery != null) {
          Query endQuery = queryBuilder.createAndQuery(new Query[] {query, pFilterQuery});
          if (endQuery != null)
            query = endQuery;
        }

        if (query != null) {
          if (rep instanceof GSARepository)
            count = view.executeCountQuery (query);
        }
      } catch (RepositoryException re) {
        if (isLoggingError())
          logError(re);
        throw re;
      } catch (RuleException | RuleSetException re) {
        if (isLoggingError())
          logError(re);
      } catch (RuntimeException e) {
        if (isLoggingError())
          logError(e);
        throw e;
      }
    }
    catch (TransactionDemarcationException exc) {
      if (isLoggingError()) {
        logError(exc);
      }
    }
    finally {
      try {
        td.end();
      }
      catch (TransactionDemarcationException exc) {
        if (isLoggingError()) {
          logError(exc);
        }
      }
    }

    return count;
  }
  
  /**
   * Convenience form with no filter and the full 0 to -1 range; like the other overloads, it ends
   * in the QueryOptions variant.
   */
  public RepositoryItemNode[] listRepositoryItemsFromRuleSet(String pRuleSetString, String pRepName, String pViewName) throws MaxQueryCountException, RepositoryException {
    return listRepositoryItemsFromRuleSet(pRuleSetString, pRepName, pViewName, null, 0, -1);
  }
  
  /**
   * Uses the caller's options as given, without the display-name sort that makeQueryOptions would
   * add.
   */
  public RepositoryItemNode[] listRepositoryItemsFromRuleSet(String pRuleSetString, String pRepName, 
                                                             String pViewName, QueryOptions pQueryOptions) 
                                                       throws MaxQueryCountException, RepositoryException {
    return listRepositoryItemsFromRuleSet(pRuleSetString, pRepName, pViewName, null, pQueryOptions);
  }
  
  public byte[] listCompressedRepositoryItemsFromRuleSet(String pRuleSetString, String pRepName, 
			                              				 String pViewName, int pStartIndex, int pEndIndex) 
      						                    throws MaxQueryCountException, RepositoryException {
    // Builds the options from the indexes, runs the rule query and compresses the node array;
    // MaxQueryCountException and RepositoryException pass through uncompressed.
    return compressData(listRepositoryItemsFromRuleSet(pRuleSetString, pRepName, pViewName, pStartIndex, pEndIndex));
  }
  
  public byte[] listCompressedRepositoryItemsFromRuleSet(String pRuleSetString, String pRepName, String pViewName) 
                                                   throws MaxQueryCountException, RepositoryException {
    return listCompressedRepositoryItemsFromRuleSet(pRuleSetString, pRepName, pViewName, 0, -1);
  }
  
  public RepositoryItemNode[] listRepositoryItemsFromRuleSet(String pRuleSetString, String pRepName, 
                                                             String pViewName, Query filterQuery) throws MaxQueryCountException, RepositoryException {
    return listRepositoryItemsFromRuleSet(pRuleSetString, pRepName, pViewName, filterQuery, 0, -1);
  }
  
  public RepositoryItemNode[] listRepositoryItemsFromRuleSet(String pRuleSetString, String pRepName, 
                                                             String pViewName, int pStartIndex, int pEndIndex) 
                                                      throws MaxQueryCountException, RepositoryException {
    // makeQueryOptions runs outside any catch here, so its RepositoryException reaches the caller
    // directly, and a null repository gives null options.
    QueryOptions options = makeQueryOptions(pRepName, pViewName, pStartIndex, pEndIndex);    
    return listRepositoryItemsFromRuleSet(pRuleSetString, pRepName, pViewName, null, options);
  }
  
  public RepositoryItemNode []listRepositoryItemsFromRuleSet(String pRuleSetString, String pRepName, 
                                                             String pViewName, Query pFilterQuery, 
                                                             int pStartIndex, int pEndIndex) 
                                                      throws MaxQueryCountException, RepositoryException {
    
    // Builds sorted, paged options for the view, then passes them on with the filter query.
    QueryOptions options = makeQueryOptions(pRepName, pViewName, pStartIndex, pEndIndex);
    return listRepositoryItemsFromRuleSet(pRuleSetString, pRepName, pViewName, pFilterQuery, options);
  }
  
  /**
   * Parses the rule set string, builds a query on the view's item descriptor, optionally ANDs
   * filterQuery onto it, and runs it in a REQUIRED transaction. With count queries on, the match
   * count is checked against mMaxQueryCount before any item is fetched. If the repository rejects
   * count queries, the method fetches instead and checks the array length. Parse errors, rule
   * errors and a null query return null; RepositoryException and MaxQueryCountException propagate.
   */
  public RepositoryItemNode [] listRepositoryItemsFromRuleSet(String pRuleSetString, String pRepName, 
                                                              String pViewName, Query filterQuery, 
                                                              QueryOptions pOptions) 
                                                       throws MaxQueryCountException, RepositoryException {
    
    if (isLoggingDebug())
      logDebug("RuleSet: " + pRuleSetString);

    TransactionDemarcation td = new TransactionDemarcation();
    try {
      td.begin(getTransactionManager(), TransactionDemarcation.REQUIRED);
      new RuleBasedRepositoryTargeter();
      RuleSetPropertyValueParser parser = new RuleSetPropertyValueParser();
      RuleSet ruleSet = null;

      try {
        // The rule set arrives in its textual property form and is parsed with the same parser
        // used for RuleSet-typed component properties.
        ruleSet = (RuleSet)parser.parsePropertyValue(pRuleSetString, RuleSet.class);
      } catch (PropertyValueParseException pvpe) {
        if (isLoggingError())
          logError(pvpe);
        return null;
      }

      Repository rep = mRepositoryManager.getRepository(pRepName);
      if (pViewName == null)
        pViewName = rep.getDefaultViewName();

      try {
        RepositoryView view = rep.getView(pViewName);
        QueryBuilder queryBuilder = view.getQueryBuilder();
        ruleSet.updateRules(true);
        RuleNode rules = ruleSet.getRules();
        Query query = rules.createQueryWithConversion(mComponentAgentImpl.getNameResolver(), 
                                                      view.getItemDescriptor(), queryBuilder);
        if (query == null)
          return null;
        int count = -1;
        
        DynamicBeanDescriptor dbd = view.getItemDescriptor().getBeanDescriptor();
        SupportedQueries supportedQueries = (SupportedQueries)dbd.getValue("atg.repository.query.SupportedQueries");
        
        if (filterQuery != null) {
          Query endQuery = queryBuilder.createAndQuery(new Query[] {query, filterQuery});
          if (endQuery != null)
            query = endQuery;
        }
        
        // Set to false when the repository rejects the count query, which sends control to the
        // fetch below.
        boolean queryCountSupported = true;
        if (getUseCountQuery()) {
          try {
            count = view.executeCountQuery(query);
            // With the default limit of 200, a count of 350 throws MaxQueryCountException(350,
            // 200) before any item is loaded.
            if (count > getMaxQueryCount())
              throw new MaxQueryCountException(count, getMaxQueryCount());
            
            // Items are fetched with the caller's options, so the paging range limits the fetch
            // but not the count checked above.
            RepositoryItem [] items = view.executeQuery(query, pOptions);
            if (items != null)
              return convertResults(pRepName, items);
  
          } catch (IllegalArgumentException iae) {
            // the count query is not available for this repository configuration
            queryCountSupported = false;
          } catch (UnsupportedFeatureException ufe) {
            queryCountSupported = false;
          }
        }

        // A fetch happens here only when count queries are off or were rejected. A null result
        // from the count path falls through to return null without a second query.
        if (!getUseCountQuery() || !queryCountSupported) {
          RepositoryItem [] items = view.executeQuery(query, pOptions);
          // Without a count, the limit is tested on the fetched array, which the options' range
          // may already have cut short; the exception then carries 0 as its count.
          if (items != null && items.length > getMaxQueryCount())
            throw new MaxQueryCountException(0, getMaxQueryCount());

          if (items != null)
            return convertResults(pRepName, items);
        }
      } catch (RepositoryException re) {
        if (isLoggingError())
          logError(re);
        throw re;
      } catch (RuleException | RuleSetException re) {
        if (isLoggingError())
          logError(re);
      }
    }
    catch (RuntimeException e) {
      if (isLoggingError())
        logError(e);
      throw e;
    }
    catch (TransactionDemarcationException exc) {
      if (isLoggingError()) {
        logError(exc);
      }
    }
    finally {
      try {
        td.end();
      }
      catch (TransactionDemarcationException exc) {
        if (isLoggingError()) {
          logError(exc);
        }
      }
    }

    return null;
  }
  

  
  /**
   * Logs and returns null for an unknown repository name, so callers carry null options forward.
   */
  private QueryOptions makeQueryOptions(String pRepName, String pViewName, int pStartIndex, int pEndIndex) throws RepositoryException {
    Repository rep = mRepositoryManager.getRepository(pRepName);
    if (rep == null) {
      if (isLoggingError()) {
        logError("repository is null " + pRepName);
      }
      return null;
    }

    return makeQueryOptions(rep, pViewName, pStartIndex, pEndIndex);
  }

  /**
   * Picks one sort property for listings. The first choice is the descriptor's display-name
   * property; when that property is derived with FirstWithLocale, the property named by its key
   * expression is used instead. Failing that, a GSA descriptor sorts on its id property, or else
   * on its first queryable single-valued property. If nothing qualifies, the options carry only
   * the index range.
   */
  private QueryOptions makeQueryOptions(Repository rep, String pViewName, int pStartIndex, int pEndIndex) throws RepositoryException {
    RepositoryItemDescriptor itemDesc = null;
    RepositoryView view = null;

    // The view of a secured repository is taken from the repository it wraps, so the descriptor
    // type tests below see the wrapped repository's own descriptor.
    if (rep instanceof GenericSecuredRepository)
      view = ((GenericSecuredRepository)rep).getRepository().getView(pViewName);
    else
      view = rep.getView(pViewName);
    if (view == null) {
      if (isLoggingError())
        logError("view is null " + pViewName);
      return null;
    }
    itemDesc = view.getItemDescriptor();

    String sortProperty = null;
    if (itemDesc instanceof ItemDescriptorImpl) {
      sortProperty = ((ItemDescriptorImpl)itemDesc).getItemDisplayNameProperty();
      if (sortProperty != null) {
        Object propertyDescriptor = itemDesc.getPropertyDescriptor(sortProperty);
        // A wrapped property descriptor is unwrapped so the derived-property test sees the real
        // descriptor.
        if (propertyDescriptor instanceof WrappedRepositoryPropertyDescriptor)
          propertyDescriptor = ((WrappedRepositoryPropertyDescriptor)propertyDescriptor).getRepositoryPropertyDescriptor();
        // A display name derived by FirstWithLocale sorts on the property that the derivation's
        // key expression reads, not on the derived display-name property itself.
        if (propertyDescriptor instanceof DerivedPropertyDescriptor
            && ((DerivedPropertyDescriptor)propertyDescriptor).getDerivation() != null
            && ((DerivedPropertyDescriptor)propertyDescriptor).getDerivation().getDerivationMethod() instanceof FirstWithLocale) {
          FirstWithLocale firstWithLocale =
              (FirstWithLocale) ((DerivedPropertyDescriptor)propertyDescriptor).getDerivation().getDerivationMethod();
          PropertyExpression expr = firstWithLocale.getExpressionUsingKey();
          if (expr != null) {
            RepositoryPropertyDescriptor localePropDesc = expr.getPropertyDescriptor();
            sortProperty = localePropDesc.getName();
          }
        }
      }
      
      if (sortProperty == null && itemDesc instanceof GSAItemDescriptor) {
        GSAItemDescriptor gsaItemDesc = (GSAItemDescriptor)itemDesc;
        GSAPropertyDescriptor idPropDesc = gsaItemDesc.getIdProperty();
        if (idPropDesc != null)
          sortProperty = idPropDesc.getName();
        else {
          // The scan stops at the first property that is queryable and not multi-valued; for [tags
          // (multi-valued), code, name], code is chosen. If none qualifies, i ends equal to
          // props.length and no sort property is set.
          String[] props = itemDesc.getPropertyNames();
          int i;
          for (i = 0; i < props.length; i++)
            if (gsaItemDesc.getRepositoryPropertyDescriptor(props[i]).isQueryable()
                && !gsaItemDesc.getRepositoryPropertyDescriptor(props[i]).isMultiValued())
              break;
          if (i < props.length)
            sortProperty = props[i];
        }
      }
    }
    
    if (sortProperty == null)
      return new QueryOptions (pStartIndex, pEndIndex, null, null);
    
    SortDirectives sortDirectives = new SortDirectives();
    sortDirectives.addDirective(new SortDirective(sortProperty, 1));
    
    QueryOptions options = new QueryOptions (pStartIndex, pEndIndex, sortDirectives, null);
    
    return options;
  }
  
  /**
   * Tests whether another item of the same descriptor already holds this property value. It builds
   * a one-rule accept set that compares the property with the value, fetches at most two matches,
   * and reports unique when there are none or the only match is the item itself. A null value
   * reports false, while rule errors and a failed transaction start report true.
   */
  public boolean isPropertyUnique (RepositoryItemState pItem, DynamicPropertyDescriptor pDesc) 
    throws RepositoryException {

    TransactionDemarcation td = new TransactionDemarcation();
    try {
      td.begin(getTransactionManager(), TransactionDemarcation.REQUIRED);
      Object value = pItem.getPropertyValue(pDesc.getName());
      if (value == null)
        return false;

      RuleSet ruleSet = new RuleSet();
      AndRuleTree show = new AndRuleTree();
      show.setTag("accepts");
      RuleTree tree = new ComparisonRuleTree(1);
      tree.addNode(new TargetRuleNode (pDesc.getName()));
      ConstantRuleNode constantNode = new ConstantRuleNode(value);
      tree.addNode(constantNode);
      show.addNode(tree);
      ruleSet.addAccept(show);
      Repository rep = mRepositoryManager.getRepository(pItem.getRepositoryName()); 

      try {
        // The item descriptor name is used as the view name.
        RepositoryView view = rep.getView(pItem.getItemDescriptorName());
        QueryBuilder queryBuilder = view.getQueryBuilder();
        ruleSet.updateRules(true);
        RuleNode rules = ruleSet.getRules();
        Query query = rules.createQueryWithConversion(mComponentAgentImpl.getNameResolver(), 
                                                      view.getItemDescriptor(), queryBuilder);
        // Two results are enough to decide. If the value is held only by item a and item a is
        // being checked, the single self-match gives true; if items a and b both hold it, the
        // second match leads to false.
        RepositoryItem [] items = view.executeQuery(query, 0, 2);
        if (items == null || items.length == 0)
          return true;
        if (items.length == 1 && items[0].getRepositoryId().equals(pItem.getRepositoryId()))
          return true;
      } catch (RepositoryException re) {
        if (isLoggingError())
          logError(re);
        throw re;
      } catch (RuleException | RuleSetException re) {
        if (isLoggingError())
          logError(re);
        return true;
      }
    }
    catch (RuntimeException e) {
      if (isLoggingError())
        logError(e);
      throw e;
    }
    catch (TransactionDemarcationException exc) {
      if (isLoggingError()) {
        logError(exc);
      }
      return true;
    }
    finally {
      try {
        td.end();
      }
      catch (TransactionDemarcationException exc) {
        if (isLoggingError()) {
          logError(exc);
        }
      }
    }

    return false;
  }
  
  /**
   * Root folders are genericFolder items whose parent property is null. The repository must have a
   * view named genericFolder with a parent property; an unknown repository name fails at getView.
   */
  public RepositoryItemNode[] getRootGenericFolders(String pRepName) throws RepositoryException {
    Repository rep = mRepositoryManager.getRepository(pRepName);
    RepositoryView view = rep.getView("genericFolder");
    QueryBuilder qb = view.getQueryBuilder();
    QueryExpression pqe = qb.createPropertyQueryExpression("parent");
    Query query = qb.createIsNullQuery(pqe);
    RepositoryItem[] items = view.executeQuery(query);
    if (items == null)
      return null;
    return convertResults(pRepName, items);
  }

  /*********** local methods *****************/
  RepositoryItemNode[] convertResults(String pRep, Object [] pResults) {
    // Keeps the input's length and order; elements that are neither folders nor repository items
    // become null entries.
    RepositoryItemNode [] nodes = new RepositoryItemNode[pResults.length];
    for (int i = 0; i < nodes.length; i++) {
      nodes[i] = convertRepositoryItemNode(pRep, pResults[i]);
    }

    return nodes;
  }

  /**
   * Returns null for an unknown or non-content repository and when the path lookup throws.
   */
  public ContentRepositoryItem getRepositoryItemByPath(String pRep, String pPath) {
    try {
      Repository rep = mRepositoryManager.getRepository(pRep);
      if (rep == null || !(rep instanceof ContentRepository))
        return null;

      ContentRepository crep = (ContentRepository) rep;
      try {
        return crep.getItemByPath(pPath);
      }
      catch (RepositoryException e) {
        if (isLoggingError()) {
          logError(e);
        }
        return null;
      }
    } catch (RuntimeException e) {
      if (isLoggingError())
        logError(e);
      throw e;
    }
  }

  /**
   * Looks the folder up inside a transaction. A failed transaction start returns null, while a
   * folder lookup that yields null still goes to the RepositoryFolderNode constructor.
   */
  public RepositoryFolderNode getRepositoryFolder(String pRep, String pId) {
    TransactionDemarcation td = new TransactionDemarcation();
    try {
      td.begin(getTransactionManager(), TransactionDemarcation.REQUIRED);

      Repository rep = mRepositoryManager.getRepository(pRep);
      ContentRepositoryFolder folder = getRepositoryFolder(rep, pId);

      return new RepositoryFolderNode(pRep, folder);
    } catch (RuntimeException e) {
      if (isLoggingError())
        logError(e);
      throw e;
    }
    catch (TransactionDemarcationException exc) {
      if (isLoggingError()) {
        logError(exc);
      }
    }
    finally {
      try {
        td.end();
      }
      catch (TransactionDemarcationException exc) {
        if (isLoggingError()) {
          logError(exc);
        }
      }
    }
    return null;
  }

  /**
   * Builds one node per requested id, in order, without a transaction demarcation of its own.
   */
  public RepositoryFolderNode[] getRepositoryFolders(String pRep, String[] pIds) {
    try {
      Repository rep = mRepositoryManager.getRepository(pRep);
      RepositoryFolderNode[] folders = new RepositoryFolderNode[pIds.length];
      for (int n = 0; n < pIds.length; n++) {
        ContentRepositoryFolder folder = getRepositoryFolder(rep, pIds[n]);
        folders[n] = new RepositoryFolderNode(pRep, folder);
      }
      return folders;
    } catch (RuntimeException e) {
      if (isLoggingError())
        logError(e);
      throw e;
    }
  }

  public ContentRepositoryFolder getRepositoryFolderByPath(String pRep, String pPath) {
    try {
      Repository rep = mRepositoryManager.getRepository(pRep);
      return getRepositoryFolderByPath(rep, pPath);
    } catch (RuntimeException e) {
      if (isLoggingError())
        logError(e);
      throw e;
    }
  }

  /**
   * Reads the folder's child content paths and fetches them in a single getItemsByPath call,
   * keeping only ContentRepositoryItem results. Null slots are logged using the path at the same
   * index, which relies on the results lining up with paths. Returns null rather than an empty
   * array when nothing qualifies or when a repository or transaction error occurs.
   */
  public RepositoryItemNode[] listFolderItems(String pRep, String pFolderId) {
    try {
      ContentRepository rep = mRepositoryManager.getContentRepository(pRep);
      if (rep == null) {
        return null;
      }

      TransactionDemarcation td = new TransactionDemarcation();
      try {
        td.begin(getTransactionManager(), TransactionDemarcation.REQUIRED);

        ContentRepositoryFolder folder = rep.getFolder(pFolderId);
        if (folder == null) {
          return null;
        }
        String[] paths = folder.getChildContentPaths();
        if (paths == null || paths.length < 1) {
          return null;
        }

        new Vector();
        RepositoryItem[] items = rep.getItemsByPath(paths);
        if (items == null) {
          return null;
        }

        List itemList = new ArrayList();
        for (int i = 0; i < items.length; i++) {
          // Items that exist but are not content items are dropped without a log entry; only null
          // slots are reported.
          if (items[i] instanceof ContentRepositoryItem) {
            itemList.add(new RepositoryItemNode(items[i]));
          }
          else if (items[i] == null) {
            if (isLoggingError()) {
              logError("can't find item " + paths[i]);
            }
          }
        }

        if (itemList != null && itemList.size() > 0) {
          RepositoryItemNode[] repItems = new RepositoryItemNode[itemList.size()];
          repItems = (RepositoryItemNode[]) itemList.toArray(repItems);
          return repItems;
        }
      }
      catch (RepositoryException e) {
        if (isLoggingError()) {
          logError(e);
        }

      }
      catch (TransactionDemarcationException exc) {
        if (isLoggingError()) {
          logError(exc);
        }
      }
      finally {
        try {
          td.end();
        }
        catch (TransactionDemarcationException exc) {
          if (isLoggingError()) {
            logError(exc);
          }
        }
      }
      return null;
    } catch (RuntimeException e) {
      if (isLoggingError())
        logError(e);
      throw e;
    }
  }

  /**
   * Looks up each child folder id on its own; missing folders are logged and skipped. Folders that
   * are also repository items use the item-based node constructor and others the repository-name
   * one, the same split convertRepositoryItemNode makes. Returns null instead of an empty array.
   */
  public RepositoryFolderNode[] listSubFolders(String pRep, String pFolderId) {
    try {
      ContentRepository rep = mRepositoryManager.getContentRepository(pRep);
      if (rep == null) {
        return null;
      }

      TransactionDemarcation td = new TransactionDemarcation();
      try {
        td.begin(getTransactionManager(), TransactionDemarcation.REQUIRED);
        ContentRepositoryFolder parentFolder = rep.getFolder(pFolderId);

        if (parentFolder == null)  {
          return null;
        }

        String[] ids = parentFolder.getChildFolderIds();
        if (ids == null || ids.length < 1) {
          return null;
        }

        List folderList = new ArrayList();
        for (int i = 0; i < ids.length; i++) {
          ContentRepositoryFolder folder = rep.getFolder(ids[i]);
          if (folder == null) {
            if (isLoggingError()) {
              logError("can't find folder " + ids[i]);
            }
            continue;
          }
          else {
            if (folder instanceof RepositoryItem) {
              folderList.add(new RepositoryFolderNode((RepositoryItem)folder));
            }
            else {
              folderList.add(new RepositoryFolderNode(pRep, folder));
            }
          }
        }

        if (folderList != null && folderList.size() > 0) {
          RepositoryFolderNode[] repFolders = new RepositoryFolderNode[folderList.size()];
          repFolders = (RepositoryFolderNode[]) folderList.toArray(repFolders);
          return repFolders;
        }
      }
      catch (RepositoryException e) {
        if (isLoggingError()) {
          logError(e);
        }

      }
      catch (TransactionDemarcationException exc) {
        if (isLoggingError()) {
          logError(exc);
        }
      }
      finally {
        try {
          td.end();
        }
        catch (TransactionDemarcationException exc) {
          if (isLoggingError()) {
            logError(exc);
          }
        }
      }

      return null;
    } catch (RuntimeException e) {
      if (isLoggingError())
        logError(e);
      throw e;
    }
  }

  /**
   * Returns null for a non-content repository, a missing root folder or a lookup error.
   */
  public RepositoryFolderNode getRootFolder(String pRep) {
    try {
      ContentRepository rep = mRepositoryManager.getContentRepository(pRep);
      if (rep == null) {
        return null;
      }

      try {
        ContentRepositoryFolder folder = rep.getRootFolder();
        if (folder == null) {
          return null;
        }

        return new RepositoryFolderNode(pRep, folder);
      }
      catch (RepositoryException e) {
        if (isLoggingError()) {
          logError(e);
        }

      }
      return null;

    } catch (RuntimeException e) {
      if (isLoggingError())
        logError(e);
      throw e;
    }
  }


  /**
   * Returns null when the name does not denote a content repository.
   */
  public String getPathSeparator(String pRep) {
    try {
      ContentRepository rep = mRepositoryManager.getContentRepository(pRep);
      if (rep == null) {
        return null;
      }
      return rep.getPathSeparator();
    } catch (RuntimeException e) {
      if (isLoggingError())
        logError(e);
      throw e;
    }
  }

  // GSA specific methods
  /**
   * returns the item descriptor name for folders in a GSA repository
   */
  public String getFolderItemDescriptor(String pRep) {
    // A secured repository is unwrapped first, so a secured GSA repository still reports its
    // folder descriptor; every other repository type returns null.
    try {
      Repository rep = mRepositoryManager.getRepository(pRep);
      if (rep instanceof GenericSecuredRepository)
        rep = ((GenericSecuredRepository)rep).getRepository();
      GSAItemDescriptor descrip = null;
      if (rep instanceof GSARepository)
        descrip = ((GSARepository) rep).getFolderItemDescriptor();

      if (descrip == null)
        return null;

      return descrip.getItemDescriptorName();
    } catch (RuntimeException e) {
      if (isLoggingError())
        logError(e);
      throw e;
    }

  }

  /**
   * The repository is looked up separately for each state. The inner method begins its own
   * REQUIRED demarcation, which joins the transaction started here.
   */
  public void updateRepositoryItems(RepositoryItemState[] pItemStates) throws RepositoryException {
    TransactionDemarcation td = new TransactionDemarcation();
    try {
      td.begin(getTransactionManager(), TransactionDemarcation.REQUIRED);
      updateRepositoryItems(null, pItemStates);
    }
    catch (RepositoryException exc) {
      if (isLoggingError()) {
        logError(exc);
      }

      throw exc;
    }
    catch (TransactionDemarcationException exc) {
      if (isLoggingError()) {
        logError(exc);
      }
    }
    finally {
      try {
        td.end();
      }
      catch (TransactionDemarcationException exc) {
        if (isLoggingError()) {
          logError(exc);
        }
      }
    }

  }

  /**
   * Passing a null repository makes the inner update look the repository up from the name held in
   * the state.
   */
  public void updateRepositoryItem(RepositoryItemState pBeanState) throws RepositoryException {
    TransactionDemarcation td = new TransactionDemarcation();
    try {
      td.begin(getTransactionManager(), TransactionDemarcation.REQUIRED);
      updateRepositoryItem(null, pBeanState);
    }
    catch (RepositoryException exc) {
      if (isLoggingError()) {
        logError(exc);
      }

      throw exc;
    }
    catch (RuntimeException e) {
      if (isLoggingError()) {
        logError(e);
      }
      throw e;
    }
    catch (TransactionDemarcationException exc) {
      if (isLoggingError()) {
        logError(exc);
      }
    }
    finally {
      try {
        td.end();
      }
      catch (TransactionDemarcationException exc) {
        if (isLoggingError()) {
          logError(exc);
        }
      }
    }

  }
  
  /**
   * Same as updateRepositoryItem, but it always targets the profile repository, whatever
   * repository name the state holds.
   */
  public void updateProfileRepositoryItem(RepositoryItemState pClientItem) throws RepositoryException {
    TransactionDemarcation td = new TransactionDemarcation();
    try {
      td.begin(getTransactionManager(), TransactionDemarcation.REQUIRED);

      Repository rep = mRepositoryManager.findProfileRepository();

      updateRepositoryItem(rep, pClientItem);
    }
    catch (RepositoryException exc) {
      if (isLoggingError()) {
        logError(exc);
      }

      throw exc;
    }
    catch (RuntimeException e) {
      if (isLoggingError()) {
        logError(e);
      }
      throw e;
    }
    catch (TransactionDemarcationException exc) {
      if (isLoggingError()) {
        logError(exc);
      }
    }
    finally {
      try {
        td.end();
      }
      catch (TransactionDemarcationException exc) {
        if (isLoggingError()) {
          logError(exc);
        }
      }
    }
  }

  /**
   * Binds the live profile component to a different stored profile, then applies the client's
   * edits to it. It does nothing for a null state, a missing profile component, a missing id on
   * either side, or matching ids. A failed lookup ends the transaction and returns without
   * applying changes.
   */
  public void setProfile(RepositoryItemState pProfileState) {
    if (pProfileState == null) {
      return;
    }

    Profile currentProfile = getProfile();
    if (currentProfile == null) {
      return;
    }

    try {
      // update the live state profile to the new profile
      String currentId = currentProfile.getRepositoryId();
      String newId = pProfileState.getRepositoryId();
      // Matching ids return before any edit is applied; updateProfile is the method that applies
      // edits without rebinding.
      if (currentId == null || newId == null || currentId.equals(newId)) {
        return;
      }

      TransactionDemarcation td = new TransactionDemarcation();
      td.begin(getTransactionManager(), TransactionDemarcation.REQUIRED);

      try {
        Repository profileRepository =
          mRepositoryManager.findProfileRepository();

        String defaultViewName = profileRepository.getDefaultViewName();

        RepositoryItem loginProfile = profileRepository.
            getItem(pProfileState.getRepositoryId(), defaultViewName);
        if (loginProfile != null) {
          // Rebinding the data source points the profile component at the looked-up item. When the
          // id is unknown, the profile keeps its old data source, but the edits below are still
          // applied to it.
          currentProfile.setDataSource(loginProfile);
        }
      }
      catch (RepositoryException e) {
        if (isLoggingError()) {
          logError(e);
        }
        td.end();
        return;
      }

      try {
        pProfileState.applyChanges(currentProfile, this);
      }
      catch (ConcurrentUpdateException cexc) {
        if (isLoggingError()) {
          logError(cexc);
        }
        // Returning here still runs the finally block, so the transaction is ended after a
        // concurrent update as well.
        return;
      }
      catch (PropertyNotFoundException pnfe) {
        if (isLoggingError()) {
          Object[] args = { "" + pnfe };
          String message = MessageFormat.format(
              resources.getString("pccRepositoryAgentPropNotFound"), args);
          logError(message);
        }
      } finally {
        //commit the changes
        td.end();
      }

    }
    catch (TransactionDemarcationException e) {
      if (isLoggingError()) {
        logError(e);
      }
    } catch (RuntimeException e) {
      if (isLoggingError())
        logError(e);
      throw e;
    }
  }

  /**
   * apply the given state to the current profile
   */
  public void updateProfile(RepositoryItemState pProfileState) {
    // Applies the state to the current profile component in a transaction. Property-not-found,
    // concurrent-update and transaction failures are only logged, so the caller gets no signal
    // that the update failed.
    if (pProfileState == null || getProfile() == null) {
      return;
    }

    TransactionDemarcation td = new TransactionDemarcation();
    try {
      td.begin(getTransactionManager(), TransactionDemarcation.REQUIRED);

      pProfileState.applyChanges(getProfile(), this);

    } catch (PropertyNotFoundException pnfe) {
      if (isLoggingError()) {
        Object[] args = {
            "" + pnfe};
        String message = MessageFormat.format(resources.getString(
            "pccRepositoryAgentPropNotFound"), args);
        logError(message);
      }
    }
    catch (TransactionDemarcationException exc) {
      if (isLoggingError()) {
        logError(exc);
      }

    }
    catch (ConcurrentUpdateException cexc) {
      if (isLoggingError()) {
        logError(cexc);
      }

    }
    catch (RuntimeException e) {
      if (isLoggingError())
        logError(e);
      throw e;
    }
    finally {
      //commit the changes
      try {
        td.end();
      }
      catch (TransactionDemarcationException exc) {
        if (isLoggingError()) {
          logError(exc);
        }
      }
    }
  }

  /**
   * Looks up the repository named by the item and removes the item inside one transaction; a
   * RepositoryException is logged and rethrown.
   */
  public void removeRepositoryItem(ClientRepositoryItem pItemDisplay) throws RepositoryException {
    String repName = pItemDisplay.getRepositoryName();

    TransactionDemarcation td = new TransactionDemarcation();
    try {
      td.begin(getTransactionManager(), TransactionDemarcation.REQUIRED);

      Repository rep = mRepositoryManager.getRepository(repName);
      removeRepositoryItem(rep, pItemDisplay);
    }
    catch (RepositoryException exc) {
      if (isLoggingError()) {
        logError(exc);
      }

      throw exc;
    }
    catch (TransactionDemarcationException exc) {
      if (isLoggingError()) {
        logError(exc);
      }
    }
    catch (RuntimeException e) {
      if (isLoggingError()) {
        logError(e);
      }
      throw e;
    }
    finally {
      try {
        td.end();
      }
      catch (TransactionDemarcationException exc) {
        if (isLoggingError()) {
          logError(exc);
        }
      }
    }
  }

  /**
   * Uses the first item's repository for the whole batch, so every item must belong to that
   * repository. A null or empty array does nothing. Items are removed in order, and the first
   * RepositoryException stops the loop and is rethrown.
   */
  public void removeRepositoryItems(ClientRepositoryItem[] pItemDisplays) throws RepositoryException {
    if (pItemDisplays == null || pItemDisplays.length == 0) {
      return;
    }

    TransactionDemarcation td = new TransactionDemarcation();
    try {
      td.begin(getTransactionManager(), TransactionDemarcation.REQUIRED);

      String repName = pItemDisplays[0].getRepositoryName();
      Repository rep = mRepositoryManager.getRepository(repName);
      for (int i = 0; i < pItemDisplays.length; i++) {
        removeRepositoryItem(rep, pItemDisplays[i]);
      }

    }
    catch (RepositoryException exc) {
      if (isLoggingError()) {
        logError(exc);
      }

      throw exc;
    }
    catch (TransactionDemarcationException exc) {
      if (isLoggingError()) {
        logError(exc);
      }
    }
    catch (RuntimeException e) {
      if (isLoggingError()) {
        logError(e);
      }
      throw e;
    }
    finally {
      try {
        td.end();
      }
      catch (TransactionDemarcationException exc) {
        if (isLoggingError()) {
          logError(exc);
        }
      }
    }

  }

  /**
   * Unlike the other removal methods, a RepositoryException marks the current transaction
   * rollback-only before being rethrown, so the end() in finally cannot commit a partial removal.
   * If the transaction cannot be read, the exception is rethrown without being logged.
   */
  public void removeProfileRepositoryItem(ClientRepositoryItem pClientItem) throws RepositoryException {
    TransactionDemarcation td = new TransactionDemarcation();
    try {
      td.begin(getTransactionManager(), TransactionDemarcation.REQUIRED);

      Repository rep = mRepositoryManager.findProfileRepository();

      removeRepositoryItem(rep, pClientItem);
    }
    catch (RepositoryException exc) {
      try {
        Transaction trans = getTransactionManager().getTransaction();
        trans.setRollbackOnly();
        if (isLoggingError()) {
          logError(exc);
        }

        throw exc;
      }
      catch (SystemException ee) {
        throw exc;
      }
    }
    catch (TransactionDemarcationException exc) {
      if (isLoggingError()) {
        logError(exc);
      }
    }
    catch (RuntimeException e) {
      if (isLoggingError()) {
        logError(e);
      }
      throw e;
    }
    finally {
      try {
        td.end();
      }
      catch (TransactionDemarcationException exc) {
        if (isLoggingError()) {
          logError(exc);
        }
      }
    }
  }

  /**
   * Fetches the item by id and descriptor and asks RepositoryUtils whether anything still refers
   * to it. Repository and transaction failures also return false, the same answer as no
   * references.
   */
  public boolean anyReferencesToItem (ClientRepositoryItem pItem) {
    TransactionDemarcation td = new TransactionDemarcation();
    try {
      td.begin(getTransactionManager(), TransactionDemarcation.REQUIRED);

      String repName = pItem.getRepositoryName();
      Repository rep = mRepositoryManager.getRepository(repName);
      String id = pItem.getRepositoryId();
      String itemDesc = pItem.getItemDescriptorName();

      RepositoryItem item = rep.getItem(id, itemDesc);

      return RepositoryUtils.anyReferencesToItem(item);
    }
    catch (RepositoryException re) {
      if (isLoggingError())
        logError(re);
    }
    catch (TransactionDemarcationException exc) {
      if (isLoggingError()) {
        logError(exc);
      }
    }
    catch (RuntimeException e) {
      if (isLoggingError()) {
        logError(e);
      }
      throw e;
    }
    finally {
      try {
        td.end();
      }
      catch (TransactionDemarcationException exc) {
        if (isLoggingError()) {
          logError(exc);
        }
      }

    }
    return false;
  }

  /**
   * create a new item in the profile repository
   */
  public RepositoryItemState createProfileRepositoryItem() {
    // Uses the fixed descriptor name Profile Template; if the profile repository cannot create an
    // item of that descriptor, the helper logs the error and returns null.
    try {
      Repository rep = mRepositoryManager.findProfileRepository();

      return createRepositoryItem(rep, "Profile Template");
    } catch (RuntimeException e) {
      if (isLoggingError())
        logError(e);
      throw e;
    }
  }

  /**
   * Creates a new item without adding it to the repository. The descriptor defaults to the one
   * behind the default view, and the id passes through getLegalId; a null id lets the repository
   * generate one. Non-mutable repositories, introspection failures and transaction failures return
   * null, while a RepositoryException is rethrown.
   */
  public RepositoryItemState createRepositoryItem(String pRepositoryName, String pId, String pItemDescriptor)
      throws RepositoryException {
    TransactionDemarcation td = new TransactionDemarcation();

    try {
      Repository rep = mRepositoryManager.getRepository(pRepositoryName);
      String itemDesc = pItemDescriptor;
      if (rep instanceof MutableRepository) {

        MutableRepository mutableRep = (MutableRepository) rep;
        td.begin(getTransactionManager(), TransactionDemarcation.REQUIRED);
        if (itemDesc == null) {
          String defaultView = mutableRep.getDefaultViewName();
          RepositoryView repView = mutableRep.getView(defaultView);
          RepositoryItemDescriptor itemDescrip = repView.getItemDescriptor();
          itemDesc = itemDescrip.getItemDescriptorName();
        }
        MutableRepositoryItem item = null;
        // For file-backed repositories the requested id may be moved into a monitored directory
        // and given a file suffix, so the new item's id can differ from pId.
        String id = getLegalId (mutableRep, pId);
        if (id == null)
          item = mutableRep.createItem(itemDesc);
        else
          item = mutableRep.createItem(id, itemDesc);

        if (item == null)
          throw new RepositoryException();
        return createRepositoryItemState(item);
      }
    }
    catch (IntrospectionException ie) {
      if (isLoggingError())
        logError(ie);
    }
    catch (TransactionDemarcationException exc) {
      if (isLoggingError()) {
        logError(exc);
      }
    }
    catch (RepositoryException exc) {
      if (isLoggingError()) {
        logError(exc);
      }
      throw exc;
    }
    catch (RuntimeException e) {
      if (isLoggingError())
        logError(e);
      throw e;
    }
    finally {
      try {
        td.end();
      }
      catch (TransactionDemarcationException exc) {
        if (isLoggingError()) {
          logError(exc);
        }
      }
    }
    return null;
  }

  /** create a RepositoryItemState for the given RepositoryItem or other object
   *
   */
  public RepositoryItemState createRepositoryItemState(Object pItem) throws IntrospectionException {
    // A secured object additionally gets its owner and per-property access rights copied onto the
    // state.
    RepositoryItemState itemState = new RepositoryItemState(pItem, this);
    if (pItem instanceof SecuredObject) {
      setItemStateClientSecuredObjectData((SecuredObject) pItem, itemState);
    }
    return itemState;
  }

  /** set the security data (owner, property access rights) of the given
   *  secured object on the item state
   */
  private void setItemStateClientSecuredObjectData(SecuredObject pObj,
      RepositoryItemState pItemState) {
    // Builds two maps keyed by property name: every access right defined for the property, and the
    // subset the current caller holds. Both maps stay null unless the object is a
    // SecuredMutableRepositoryItem whose descriptor is secured, and an owner that cannot be
    // resolved stays null. The maps, a client view of the secured object and the owner are then
    // set on the state.
    PrincipalPersona owner = null;
    java.util.Map propRightsMap = null;
    java.util.Map
        propAllowRightsMap = null;

    if (pObj != null) {
      ClientSecuredObject csoImpl = new ClientSecuredObjectImpl(pObj);
      UserAuthority
          userAuthority = SecurityUtils.baseUserAuthority(pObj.getSecurityContext().getUserAuthority());
      pObj.getSecurityContext().getSecurityPolicy();
      try {
        owner = ACLUtils.makePrincipalPersona(userAuthority,
                                              pObj.getOwner());
      }
      catch (atg.security.SecurityException exc) {
      }

      if (pObj instanceof
          SecuredMutableRepositoryItem) {
        // get the prop rights
        SecuredMutableRepositoryItem item = (SecuredMutableRepositoryItem) pObj;
        propRightsMap = new java.util.HashMap();
        propAllowRightsMap =
            new java.util.HashMap();
        Vector propRights = null;
        Vector propAllowRights = null;

        RepositoryItemDescriptor itemDesc = null;
        Repository rep = item.getRepository();
        try {
          itemDesc =
              rep.getItemDescriptor(pItemState.getItemDescriptorName());
        }
        catch (RepositoryException repe) {
          if (isLoggingError()) {
            logError(repe);
          }
        }
        if (itemDesc instanceof
            SecuredRepositoryItemDescriptor) {
          SecuredRepositoryItemDescriptor securedDesc =
              (SecuredRepositoryItemDescriptor) itemDesc;
          // Property names come from the state's bean info, so the maps cover the properties the
          // client-side state exposes.
          String[] propNames =
              pItemState.getBeanInfo().getPropertyNames();
          AccessRight[] rights = null;
          for (int propIndex = 0; propIndex < propNames.length; propIndex++) {
            String propName = propNames[propIndex];
            propRights = new Vector();
            propAllowRights = new Vector();
            try {
              rights = securedDesc.getPropertyAccessRights(propName);
              // If a property defines read and write rights and the caller may only read,
              // propRights holds both names and propAllowRights holds only the read name.
              for (int rightIndex = 0; rightIndex < rights.length; rightIndex++) {
                propRights.add(rights[rightIndex].getName());
                if (securedDesc.hasPropertyAccess(propName,
                    rights[rightIndex])) {
                  propAllowRights.add(rights[rightIndex].getName());
                }
              }
            }
            catch (atg.security.SecurityException exc) {
              if (isLoggingError()) {
                logError(exc);
              }
            }

            // A security error on one property still stores the vectors gathered so far, which may
            // be empty.
            propRightsMap.put(propName, propRights);
            propAllowRightsMap.put(propName, propAllowRights);

          }
        }
      }
      pItemState.configurePropertySecurityStates(csoImpl, propRightsMap, propAllowRightsMap);
      pItemState.setACLOwner(owner);
    }
  }

  /**
   * create a RepositoryLinkNode for the given item, property descriptor,
   * and containing repository.
   */
  public RepositoryLinkNode createRepositoryLinkNode (RepositoryItem pItem, RepositoryPropertyDescriptor pDescriptor, String pParentRepositoryName) {
    // Implements the factory role this class declares for link nodes; the node is built directly,
    // with no repository lookup.
    return new RepositoryLinkNode(pItem, pDescriptor, pParentRepositoryName);
  }
  /**
   * given a partial RepositoryItemState definition, create a full RepositoryItem and reflect
   * the information back in the RepositoryItemState 
   * 
   */
  public RepositoryItemState addRepositoryItem(RepositoryItemState pState) throws RepositoryException {
    // Turns a client-side state into a stored item. It sanitises the id, refuses an id already
    // held by a non-transient item with DuplicateIdException, applies the state's values to a new
    // item and adds it; a null id lets the repository assign one. Returns a fresh state read from
    // the added item, or null for a non-mutable repository or after a logged property,
    // introspection or transaction error.
    TransactionDemarcation td = new TransactionDemarcation();
    try {
      td.begin(getTransactionManager(), TransactionDemarcation.REQUIRED);

      String descName = pState.getItemDescriptorName();
      String repName = pState.getRepositoryName();
      Repository rep = mRepositoryManager.getRepository(repName);
      if (rep instanceof MutableRepository) {
        MutableRepository mutableRep = (MutableRepository)rep;
        String id = pState.getRepositoryId();
        MutableRepositoryItem item = null;

        //id could be illegal, so sanitize it.
        id = getLegalId(mutableRep, id);

        if (id == null) {
          item = mutableRep.createItem(descName);
        }
        else {
          RepositoryItemState testItem = getRepositoryItem(mutableRep, id, descName);
          // A transient item with the same id is not treated as a clash; only a non-transient one
          // raises DuplicateIdException.
          if (testItem != null && !testItem.isTransient())
            throw new DuplicateIdException(id, descName);
          item = mutableRep.createItem(id, descName);
        }

        // The values are applied before addItem, so the item is added already carrying them.
        pState.applyChanges(item, this);

        RepositoryItem addedItem = mutableRep.addItem(item);
        return createRepositoryItemState(addedItem);
      }
    }
    catch (RepositoryException exc) {
      if (isLoggingError())
        logError(exc);
      throw exc;
    }
    catch (PropertyNotFoundException pnfe) {
      if (isLoggingError())
        logError(pnfe);
    }
    catch (IntrospectionException ie) {
      if (isLoggingError())
        logError(ie);
    }
    catch (TransactionDemarcationException exc) {
      if (isLoggingError())
        logError(exc);
    }
    catch (RuntimeException e) {
      if (isLoggingError())
        logError(e);
      throw e;
    }
    finally {
      try {
        td.end();
      }
      catch (TransactionDemarcationException exc) {
        if (isLoggingError()) {
          logError(exc);
        }
      }
    }
    return null;
  }

  /**
   * duplicate an existing RepositoryItem and return the new RepositoryItemState
   * This method does not clone, but creates a new instance
   */
  public RepositoryItemState duplicateRepositoryItem(RepositoryItemState pState, Map pExcludedProperties) throws RepositoryException {
    // Copies a state into a new item of the same descriptor. If the descriptor has a property
    // marked unique, or a required cascade-delete property, the values are copied into an unsaved
    // state with a null id and returned for the user to complete. Otherwise the values are
    // duplicated into the item, which is added and returned as a new state.
    TransactionDemarcation td = new TransactionDemarcation();
    try {
      td.begin(getTransactionManager(), TransactionDemarcation.REQUIRED);

      String descName = pState.getItemDescriptorName();
      String repName = pState.getRepositoryName();
      Repository rep = mRepositoryManager.getRepository(repName);
      if (rep instanceof MutableRepository) {
        MutableRepository mutableRep = (MutableRepository)rep;
        MutableRepositoryItem item = null;

        item = mutableRep.createItem(descName);

        boolean needsUserModifications = false;
        DynamicPropertyDescriptor[] propDescs = item.getItemDescriptor().getPropertyDescriptors();
        for (int j = 0; propDescs != null && j < propDescs.length; j++) {
          // Only a String attribute equal to true marks a property as unique; the first such
          // property, or the first required cascade-delete property, ends the scan.
          Object uniqueValue = propDescs[j].getValue("unique");
          if (uniqueValue != null && uniqueValue instanceof String
              && ((String)uniqueValue).equals("true")) {
            needsUserModifications = true;
            break;
          }
          else if (propDescs[j] instanceof RepositoryPropertyDescriptor
              && ((RepositoryPropertyDescriptor)propDescs[j]).getCascadeDelete()
              && propDescs[j].isRequired()) {
            needsUserModifications = true;
            break;
          }
        }

        if (!needsUserModifications) {
          // disable all cascading delete properties before duplicating so the
          // original item and properties are unaffected
          clearCascadeDeleteProperties(pState);
          pState.duplicateInto(item, this, pExcludedProperties);
          RepositoryItem addedItem = mutableRep.addItem(item);
          return createRepositoryItemState(addedItem);
        }
        else {
          // needs user modifications
          RepositoryItemState state = this.createRepositoryItemState(item);
          // disable all cascading delete properties before copying so the
          // original item and properties are unaffected
          clearCascadeDeleteProperties(pState);
          pState.copyInto(state, false, false, true, pExcludedProperties);
          // clear the id in the target
          state.setRepositoryId(null);
          return state;
        }

      }
    }
    catch (RepositoryException exc) {
      if (isLoggingError())
        logError(exc);
      throw exc;
    }
    catch (PropertyNotFoundException pnfe) {
      if (isLoggingError())
        logError(pnfe);
    }
    catch (IntrospectionException ie) {
      if (isLoggingError())
        logError(ie);
    }
    catch (TransactionDemarcationException exc) {
      if (isLoggingError())
        logError(exc);
    }
    catch (RuntimeException e) {
      if (isLoggingError())
        logError(e);
      throw e;
    }
    finally {
      try {
        td.end();
      }
      catch (TransactionDemarcationException exc) {
        if (isLoggingError()) {
          logError(exc);
        }
      }
    }
    return null;
  }

  /**
   * Sets every writable cascade-delete property of the given state to null. It changes pState in
   * place rather than a copy, and cascade-delete properties that are not writable keep their
   * values.
   */
  void clearCascadeDeleteProperties(RepositoryItemState pState) throws PropertyNotFoundException, RepositoryException {
    String[] propNames = pState.getBeanInfo().getPropertyNames();
    for (int j = 0; propNames != null && j < propNames.length; j++) {
      DynamicPropertyDescriptor desc = pState.getBeanInfo().getPropertyDescriptor(propNames[j]);
      if (desc instanceof RepositoryPropertyDescriptor
          && ((RepositoryPropertyDescriptor)desc).getCascadeDelete()
          && desc.isWritable()) {
        DynamicBeans.setPropertyValue(pState, propNames[j], null);
      }
    }
  }


  /**
   * duplicate an existing RepositoryItem and return the new RepositoryItemState
   * This method clones the RepositoryItem
   */
  public RepositoryItemState duplicateRepositoryItem(RepositoryItemState pState, boolean pDeepCopy
      , Map pPropertyExceptions, Map pExcludedProperties) throws RepositoryException, DuplicateIdException {
    // Reloads the stored item by the state's id and clones it with cloneItem, deep or shallow as
    // pDeepCopy says, passing the property exception and exclusion maps, then adds the clone.
    // Unlike the other duplicate overload, it ignores any unsaved edits held in pState.
    TransactionDemarcation td = new TransactionDemarcation();
    try {
      td.begin(getTransactionManager(), TransactionDemarcation.REQUIRED);

      pState.getItemDescriptorName();
      String repName = pState.getRepositoryName();
      Repository rep = mRepositoryManager.getRepository(repName);
      if (rep instanceof MutableRepository) {
        MutableRepository mutableRep = (MutableRepository)rep;

        RepositoryItem item = mutableRep.getItem(pState.getRepositoryId(), pState.getItemDescriptorName());
        RepositoryItem copyItem = atg.repository.RepositoryUtils.cloneItem(item, pDeepCopy, pPropertyExceptions
            , pExcludedProperties, mutableRep, null);

        copyItem = mutableRep.addItem((MutableRepositoryItem)copyItem);

        return new RepositoryItemState(copyItem, this);
      }
    }
    catch (RepositoryException exc) {
      if (isLoggingError())
        logError(exc);
      throw exc;
    }
    catch (IntrospectionException ie) {
      if (isLoggingError())
        logError(ie);
    }
    catch (TransactionDemarcationException exc) {
      if (isLoggingError())
        logError(exc);
    }
    catch (RuntimeException e) {
      if (isLoggingError())
        logError(e);
      throw e;
    }
    finally {
      try {
        td.end();
      }
      catch (TransactionDemarcationException exc) {
        if (isLoggingError()) {
          logError(exc);
        }
      }
    }
    return null;
  }

  /**
   * create a RepositoryItemNode, but do not persist it in the repository
   */
  public RepositoryItemNode createRepositoryItemNode(String pRep, String pItemId, String pItemDescriptor) throws RepositoryException {
    // Creates an item and converts it to a node without adding it to the repository. The
    // descriptor defaults to the one behind the default view, and the id passes through
    // getLegalId. A non-mutable repository returns null, and if the transaction cannot start, item
    // stays null and the conversion yields null.
    Repository rep = mRepositoryManager.getRepository(pRep);
    String itemDescripName = pItemDescriptor;
    if (rep instanceof MutableRepository) {
      MutableRepository mutableRep = (MutableRepository) rep;
      if (itemDescripName == null) {
        String defaultView = mutableRep.getDefaultViewName();
        RepositoryView repView = mutableRep.getView(defaultView);
        RepositoryItemDescriptor itemDesc = repView.getItemDescriptor();
        itemDescripName = itemDesc.getItemDescriptorName();
      }

      RepositoryItem item = null;

      TransactionDemarcation td = new TransactionDemarcation();
      try {
        td.begin(getTransactionManager(), TransactionDemarcation.REQUIRED);

        String id = getLegalId(mutableRep, pItemId);

        if (id == null)
          item = mutableRep.createItem(itemDescripName);
        else
          item = mutableRep.createItem(id, itemDescripName);
      }
      catch (RepositoryException exc) {
        if (isLoggingError()) {
          logError(exc);
        }
        throw exc;
      }
      catch (RuntimeException e) {
        if (isLoggingError()) {
          logError(e);
        }
        throw e;
      }
      catch (TransactionDemarcationException exc) {
        if (isLoggingError()) {
          logError(exc);
        }
      }
      finally {
        try {
          td.end();
        }
        catch (TransactionDemarcationException exc) {
          if (isLoggingError()) {
            logError(exc);
          }
        }

      }

      return convertRepositoryItemNode(pRep, item);
    }
    return null;
  }

  /**
   * Works only for a SimpleRepository. An id not under a monitored directory is moved into the
   * first monitored directory, keeping just its file name; the item is then created and added.
   * With monitored path docs, /tmp/a.html becomes /docs/a.html, while /docs/sub/a.html is kept.
   * Unlike getLegalId, no suffix is added and no characters are removed.
   */
  public RepositoryItemNode createSimpleRepositoryItemNode(String pRep, String pItemId, String pView) throws RepositoryException {
    String path = pItemId;
    try {
      Repository rep = mRepositoryManager.getRepository(pRep);
      if (!(rep instanceof SimpleRepository))
        return null;

      MutableRepository mutableRep = (MutableRepository)rep;

      // pView is read as a view name, and its item descriptor names the type of the new item.
      RepositoryItemDescriptor descrip = getRepositoryItemDescriptor(pRep, pView);
      String descName = descrip.getItemDescriptorName();

      boolean monitored = false;
      String[] monitoredPaths = ((SimpleRepository)rep).getDataStore().getMonitoredFiles();
      for (int i = 0; monitoredPaths != null && i < monitoredPaths.length; i++) {
        if (path.startsWith("/" + monitoredPaths[i])) {
          monitored = true;
          break;
        }
      }
      if (!monitored) {
        int i = path.lastIndexOf('/');
        String fileName = path.substring(i+1);
        if (monitoredPaths != null)
          path = "/" + monitoredPaths[0] + "/" + fileName;
      }

      RepositoryItem item = mutableRep.createItem(path, descName);
      item = mutableRep.addItem((MutableRepositoryItem)item);
      return convertRepositoryItemNode(pRep, item);
    } catch (RepositoryException exc) {
      if (isLoggingError()) {
        logError(exc);
      }
      throw exc;
    } catch (RuntimeException e) {
      if (isLoggingError()) {
        logError(e);
      }
      throw e;
    }
  }

  /************* local methods **************/
  String getLegalId (Repository pRep, String pId) {
    // Changes ids only for SimpleRepository types; other repositories and a null id pass through
    // unchanged. The id is first moved into the first monitored directory if needed, then given an
    // .xml or .html suffix by repository type, then stripped of punctuation. For a
    // SimpleRepository that is not an XMLRepositoryService and monitors pages, the id /x/notes
    // becomes /pages/notes.html.
    if (pId == null) {
      return pId;
    }

    String id = pId;
    if (pRep instanceof SimpleRepository) {
      String[] monitoredPaths = ((SimpleRepository)pRep).getDataStore().getMonitoredFiles();
      boolean monitored = false;
      for (int i = 0; monitoredPaths != null && i < monitoredPaths.length; i++) {
        if (id.startsWith("/" + monitoredPaths[i])) {
          monitored = true;
          break;
        }
      }
      if (!monitored) {
        int i = id.lastIndexOf('/');
        String fileName = id.substring(i+1);
        if (monitoredPaths != null)
          id = "/" + monitoredPaths[0] + "/" + fileName;
      }
      if (pRep instanceof XMLRepositoryService) {
        if (!id.endsWith(".xml"))
          id += ".xml";
      }
      else if (!id.endsWith(".html"))
        id += ".html";

      // Slashes, dots, hyphens and underscores are not in the removed set, so the path shape and
      // suffix survive; /pages/my(note).html becomes /pages/mynote.html.
      if (id.endsWith(".xml") || id.endsWith(".html")) {
        id = StringUtils.removeCharacters(id, "\\*?\'\"!@#$%^&()+[]{}|;:<>,`~");
      }
    }
    //for all other repository types, leave the id as it is passed in
    return id;
  }

  /**
   * Requires mGroupRegistry to be set; the group is found by repository name and group name.
   */
  RepositoryItemGroup getGroup (String pRep, String pGroup) {
    return mGroupRegistry.getGroup(pRep, pGroup);
  }

  /**
   * Without a container, the returned view nodes carry no associated components.
   */
  RepositoryViewNode [] listRepositoryViews (Repository pRep) {
    return listRepositoryViews (pRep, null);
  }

  /**
   * creates a new RepositoryViewNode array, applying and filtering the component
   * information of a repository container
   */
  public RepositoryViewNode[] listRepositoryViews(Repository pRep, RepositoryContainer pRepContainer) {
    // Treats each view name as an item descriptor name and keeps only descriptors whose bean
    // descriptor is not hidden. A descriptor that cannot be read is logged and skipped. Returns
    // null instead of an empty array when nothing is kept.
    if (pRep == null)
      return null;

    String[] viewNames = pRep.getViewNames();
    if (viewNames == null)
      return null;

    List alist = new ArrayList();
    for (int i = 0; i < viewNames.length; i++) {
      try {
        RepositoryItemDescriptor itemDesc = pRep.getItemDescriptor(viewNames[i]);
        DynamicBeanDescriptor bDesc = itemDesc.getBeanDescriptor();

        if (!bDesc.isHidden())
          alist.add(createRepositoryViewNode(pRep, viewNames[i],
                  bDesc.getDisplayName(), pRepContainer));
      } catch (RepositoryException re) {
        if (isLoggingError())
          logError(re);
      }
    }
    if (alist.size() > 0) {
      RepositoryViewNode[] nodes = new RepositoryViewNode[alist.size()];
      return (RepositoryViewNode[]) alist.toArray(nodes);
    }
    return null;
  }

  /**
   * create RepositoryViewNode, then list any components associate with the view
   * and add them, but only if they have write access
   */
  RepositoryViewNode createRepositoryViewNode(
      Repository pRep,
      String pView,
      String pDisplayName, RepositoryContainer pRepContainer) {
    // Builds one view node, recursing through listSubViews into child descriptors so the result is
    // a tree. A node is a root unless its descriptor is a container with a parent descriptor, and
    // read-only follows isItemDescReadOnly. With a container, the node also lists the components
    // attached to the view, filtered by the security domain when one is set.
    String displayName = pDisplayName;
    boolean readOnly = isItemDescReadOnly(pRep, pView);
    boolean root = true;

    try {
      RepositoryItemDescriptor itemDesc = pRep.getItemDescriptor(pView);
      if (displayName == null)
        displayName = itemDesc.getBeanDescriptor().getDisplayName();

      if (itemDesc instanceof RepositoryItemDescriptorContainer
          && ((RepositoryItemDescriptorContainer)itemDesc).getParentItemDescriptor() != null)
        root = false;
    } catch (RepositoryException e) {
      if (isLoggingError())
        logError(e);
    }

    RepositoryViewNode obj = new RepositoryViewNode(
        pRep.getRepositoryName(),
        pView,
        displayName,
        readOnly,
        listSubViews(pRep, pView, pRepContainer), root, null);

    if (pRepContainer != null) {
      RepositoryContainer.Entry[] entries;
      entries = pRepContainer.listViewEntries(
            pRep.getRepositoryName()
          , pView
          , pRep.getDefaultViewName().equals(pView));

      Vector compList = new Vector();
      for (int i = 0; i < entries.length; i++) {
        ConfigurationState state = entries[i].getConfigurationState();
        if (mSecurityDomain != null) {
          try {
            if (!mSecurityDomain.hasAccess(
                getUser(), ComponentSecurityDomain.LIST, state) ||
                !mSecurityDomain.hasAccess(
                    getUser(), ComponentSecurityDomain.WRITE, state))
              continue;
          }
          catch (InvalidResourceException e) {
            // When the access check itself throws, the error is logged and the component is still
            // included.
            if (isLoggingError())
              logError(e);
          }
          catch (InvalidAccessRightException e) {
            if (isLoggingError())
              logError(e);
          }
        }
        compList.addElement(
          new ComponentTreeObject(
            entries[i].getAbsoluteName(),
            state.getComponentClass(),
            state.getDescription(),
            state.getScope(),
            true));
      }
      ComponentTreeObject[] comps = new ComponentTreeObject[compList.size()];
      compList.copyInto(comps);
      obj.setAssociatedComponents(comps);
    }

    return obj;
  }

  /**
   * return an array of RepositoryViewNodes, if appropriate for the view
   */
  RepositoryViewNode[] listSubViews(Repository pRep, String pView, RepositoryContainer pRepContainer) {
    // Child names come from a RepositoryViewContainer view first, else from a
    // RepositoryItemDescriptorContainer descriptor. Hidden children are skipped, and each visible
    // child becomes a full node through createRepositoryViewNode, which calls back here for that
    // child's own children. Returns null when there are no children or on a repository error.
    RepositoryItemDescriptor itemDesc;
    String [] viewNames = null;
    if (pRep == null)
      return null;
    try {
      RepositoryView repView = pRep.getView(pView);
      itemDesc = pRep.getItemDescriptor(pView);

      if (repView == null && itemDesc == null)
        return null;

      if (repView instanceof RepositoryViewContainer)
        viewNames = ((RepositoryViewContainer)repView).getViewNames();
      else if (itemDesc instanceof RepositoryItemDescriptorContainer)
        viewNames = ((RepositoryItemDescriptorContainer)itemDesc).getItemDescriptorNames();
      if (viewNames == null || viewNames.length <= 0)
        return null;

      List alist = new ArrayList();
      for (int i = 0; i < viewNames.length; i++) {
        RepositoryItemDescriptor iDesc = pRep.getItemDescriptor(viewNames[i]);
        DynamicBeanDescriptor bDesc =  iDesc.getBeanDescriptor();
        if (!bDesc.isHidden())
          alist.add(createRepositoryViewNode(pRep, viewNames[i], bDesc.getDisplayName(), pRepContainer));
      }

      if (alist.size() <= 0)
      return null;

      RepositoryViewNode[] nodes = new RepositoryViewNode[alist.size()];
      return (RepositoryViewNode[])alist.toArray(nodes);
    } catch (RepositoryException e) {
      if (isLoggingError())
        logError(e);
    }

    return null;
  }

  /**
   * A view is read-only when its descriptor is hidden or expert, or has a PCCexpert attribute
   * equal to true, ignoring case. A missing descriptor or a lookup error means not read-only.
   */
  boolean isItemDescReadOnly(Repository pRep, String pView) {
    try {
      RepositoryItemDescriptor itemDesc = pRep.getItemDescriptor(pView);
      if (itemDesc == null)
        return false;

      String expert = (String) itemDesc.getBeanDescriptor().getValue("PCCexpert");
      boolean isPCCExpert = (expert != null && expert.equalsIgnoreCase("true"));
      return itemDesc.getBeanDescriptor().isHidden()
          || itemDesc.getBeanDescriptor().isExpert()
          || isPCCExpert;
    } catch (RepositoryException e) {
      if (isLoggingError())
        logError(e);
    }
    return false;

  }

  RepositoryItemNode [] listRepositoryItemsByView (Repository pRep, String pView) {
    return listRepositoryItemsByView (pRep, pView, 0, -1);
  }
  
  /**
   * Same path as the name-based overload, but the repository object is already at hand.
   */
  RepositoryItemNode [] listRepositoryItemsByView (Repository pRep, String pViewName, int pStartIndex, int pEndIndex) {
    QueryOptions options = null;
    try {
      options = makeQueryOptions(pRep, pViewName, pStartIndex, pEndIndex);
    }
    catch (RepositoryException exc) {
      if (isLoggingError())
        logError(exc);
    }
    catch (RuntimeException e) {
      if (isLoggingError())
        logError(e);
      throw e;
    }

    return listRepositoryItemsByView(pRep, pViewName, options);
  }
  
  /**
   * Runs an unconstrained query, so every item of the view within the options' range is returned.
   * A null view name means the default view, and an unknown view gives null. Each node is tagged
   * with the repository's own name.
   */
  RepositoryItemNode [] listRepositoryItemsByView (Repository pRep, String pView, QueryOptions pOptions) {
    if (pRep == null) {
      return null;
    }

    try {
      String viewName = pView;
      if (pView == null) {
        viewName = pRep.getDefaultViewName();
      }

      RepositoryView repView = pRep.getView(viewName);
      if (repView == null) {
        return null;  // invalid view
      }

      QueryBuilder qb = repView.getQueryBuilder();
      Query query = qb.createUnconstrainedQuery();
      RepositoryItem[] repItem = repView.executeQuery (query, pOptions);
      if (repItem == null) {
        return null;
      }

      RepositoryItemNode[] repNode = new RepositoryItemNode[repItem.length];
      for (int i = 0; i < repItem.length; i++) {
        repNode[i] = convertRepositoryItemNode(pRep.getRepositoryName(), repItem[i]);
      }

      return repNode;
    } catch (RepositoryException e) {
      if (isLoggingError())
        logError(e);
    }
    return null;
  }

  /**
   * Returns null when the item is not found or its state cannot be introspected.
   */
  RepositoryItemState getRepositoryItem (Repository pRep, String pId, String pItemDescriptorName) {
    try {
      RepositoryItem repItem = getServerRepositoryItem (pRep, pId, pItemDescriptorName);
      if (repItem == null)
        return null;

      return createRepositoryItemState(repItem);
    } catch (IntrospectionException ie) {
      if (isLoggingError())
        logError(ie);
    }
    return null;
  }

  /**
   * Fetches the raw item inside its own REQUIRED transaction. A null descriptor name falls back to
   * the default view name, used as a descriptor name. Returns null for a null repository or when
   * the lookup or the transaction fails.
   */
  public RepositoryItem getServerRepositoryItem(Repository pRep, String pId, String pItemDescriptorName) {
    TransactionDemarcation td = new TransactionDemarcation();
    String itemDescripName = pItemDescriptorName;
    RepositoryItem repItem = null;
    if (pRep != null) {
      try {
        td.begin(getTransactionManager(), TransactionDemarcation.REQUIRED);
        if (itemDescripName == null)
          itemDescripName = pRep.getDefaultViewName();
        repItem = pRep.getItem(pId, itemDescripName);
        return  repItem;
      }
      catch (RepositoryException e) {
        if (isLoggingError())
          logError(e);
      }
      catch (TransactionDemarcationException exc) {
        if (isLoggingError()) {
          logError(exc);
        }
      }
      finally {
        try {
          td.end();
        }
        catch (TransactionDemarcationException exc) {
          if (isLoggingError()) {
            logError(exc);
          }
        }

      }

    }
    return null;
  }

  /**
   * Returns null for a null or non-content repository and when the folder lookup throws.
   */
  ContentRepositoryFolder getRepositoryFolder (Repository pRep, String pId) {
    if (pRep == null || !(pRep instanceof ContentRepository)) {
      return null;
    }

    try {
      ContentRepository rep = (ContentRepository) pRep;
      return rep.getFolder(pId);
    }
    catch (RepositoryException e) {
      if (isLoggingError())
        logError(e);
    }
    return null;
  }

  /**
   * Path-based counterpart of getRepositoryFolder, with the same null results.
   */
  ContentRepositoryFolder getRepositoryFolderByPath(Repository pRep, String pPath) {
    if (pRep == null || !(pRep instanceof ContentRepository)) {
      return null;
    }

    try {
      ContentRepository rep = (ContentRepository) pRep;
      return rep.getFolderByPath(pPath);
    }
    catch (RepositoryException e) {
      if (isLoggingError())
        logError(e);
    }
    return null;
  }

  /**
   * Creates an item of the named descriptor without adding it and wraps it in a state; failures
   * return null after logging.
   */
  RepositoryItemState createRepositoryItem (Repository pRep, String pDescriptorName) {
    if (pRep == null || !(pRep instanceof MutableRepository)) {
      return null;
    }

    try {
      RepositoryItem repitem =
          ((MutableRepository) pRep).createItem(pDescriptorName);
      if (repitem == null)
        return null;
      return createRepositoryItemState(repitem);
    }
    catch (RepositoryException e) {
      if (isLoggingError())
        logError(e);
    }
    catch (IntrospectionException ie) {
      if (isLoggingError())
        logError(ie);
    }
    return null;
  }

  /**
   * Loads the item for update, checks the version of GSA items, applies the state's changes and
   * writes the item back. A missing item throws RepositoryItemNotFoundException, and a null or
   * non-mutable repository makes the call do nothing. A property-not-found error is logged, and
   * the item is not written.
   */
  void updateRepositoryItem (Repository pRep, RepositoryItemState pBeanState) throws RepositoryException {
    if (pBeanState == null) {
      return;
    }

    Repository rep = pRep;
    if (rep == null) {
      rep = mRepositoryManager.getRepository(pBeanState.getRepositoryName());
    }

    if (rep != null && rep instanceof MutableRepository) {
      MutableRepository mutaRep = (MutableRepository) rep;
      try {
        String id = pBeanState.getRepositoryId();
        String descrip = pBeanState.getItemDescriptorName();
        MutableRepositoryItem item = mutaRep.getItemForUpdate (id, descrip);
        if (item == null) {
          throw new RepositoryItemNotFoundException(id, descrip, pBeanState.getName());
        }
        if (item instanceof GSAItem) {
          Number clientVersion,serverVersion = null;
          clientVersion = pBeanState.getVersionNumber();
          GSAItemDescriptor itemDesc = (GSAItemDescriptor)((GSAItem)item).getItemDescriptor();
          RepositoryPropertyDescriptor versionPropertyDescrip = itemDesc.getVersionProperty();
          if (versionPropertyDescrip != null) {
            serverVersion = (Number)item.getPropertyValue(versionPropertyDescrip.getName());
          }
          // A mismatch such as server version 5 against client version 4 throws the unchecked
          // java.util ConcurrentModificationException; when the descriptor has no version
          // property, the check is skipped.
          if ((serverVersion != null) &&
              !serverVersion.equals(clientVersion)) {
            Object [] args = {item, serverVersion, clientVersion};
            String message = MessageFormat.format (resources.getString ("pccRepositoryAgentConcurrentEditException"), args);
            throw new ConcurrentModificationException(message);
          }
        }
        pBeanState.applyChanges(item, this);
        mutaRep.updateItem(item);
      } catch (PropertyNotFoundException e) {
        if (isLoggingError())
          logError(e);
      }
    }
  }

  /**
   * Works in two passes inside one transaction. First every item is loaded for update and
   * version-checked, so a stale item throws ConcurrentUpdateException before any change is
   * applied. Then changes are applied and saved for the items that were found. A missing item does
   * not stop the batch; after the saves, RepositoryItemNotFoundException reports the last missing
   * one.
   */
  void updateRepositoryItems (Repository pRep, RepositoryItemState [] pBeanStates) throws RepositoryException {
    if (pBeanStates == null) {
      return;
    }
    RepositoryItemState notFoundItem = null;

    TransactionDemarcation td = new TransactionDemarcation();
    try {
      td.begin(getTransactionManager(), TransactionDemarcation.REQUIRED);
      MutableRepositoryItem [] items = new MutableRepositoryItem[pBeanStates.length];
      MutableRepository[] mutaReps = new MutableRepository[pBeanStates.length];

      for (int i = 0; i < pBeanStates.length; i++) {
        Repository rep = (MutableRepository) mRepositoryManager.getRepository(pBeanStates[i].getRepositoryName());

        if (rep != null && rep instanceof MutableRepository) {
          mutaReps[i] = (MutableRepository) rep;
          String id = pBeanStates[i].getRepositoryId();
          String descrip = pBeanStates[i].getItemDescriptorName();
          items[i] = mutaReps[i].getItemForUpdate (id, descrip);
          if (items[i] == null) {
            notFoundItem = pBeanStates[i];
          } else if (items[i] instanceof GSAItem) {
            Number clientVersion,serverVersion = null;
            clientVersion = pBeanStates[i].getVersionNumber();
            GSAItemDescriptor itemDesc = (GSAItemDescriptor)((GSAItem)items[i]).getItemDescriptor();
            RepositoryPropertyDescriptor versionPropertyDescrip = itemDesc.getVersionProperty();
            if (versionPropertyDescrip != null) {
              serverVersion = (Number)items[i].getPropertyValue(versionPropertyDescrip.getName());
            }
            if ((serverVersion != null) &&
                !serverVersion.equals(clientVersion)) {
              Object [] args = {items[i], serverVersion, clientVersion};
              String message = MessageFormat.format (resources.getString ("pccRepositoryAgentConcurrentEditException"), args);
              throw new ConcurrentUpdateException(message);
            }
          }
        }
      }

      // Indexes line up with pBeanStates; slots for missing items or non-mutable repositories are
      // null and skipped.
      for (int i = 0; i < items.length; i++) {
        if (items[i] != null) {
          pBeanStates[i].applyChanges(items[i], this);
          mutaReps[i].updateItem (items[i]);
        }
      }

      if (notFoundItem != null) {
        throw new RepositoryItemNotFoundException(notFoundItem.getRepositoryId(),
            notFoundItem.getItemDescriptorName(),
            notFoundItem.getName());
      }
    }
    catch (PropertyNotFoundException e) {
      if (isLoggingError())
        logError(e);
    }
    catch (TransactionDemarcationException exc) {
      if (isLoggingError()) {
        logError(exc);
      }
    }
    catch (RuntimeException e) {
      if (isLoggingError())
        logError(e);
      throw e;
    }
    finally {
      try {
        td.end();
      }
      catch (TransactionDemarcationException exc) {
        if (isLoggingError()) {
          logError(exc);
        }
      }
    }
  }

  /**
   * A null or non-mutable repository is ignored without error; a missing item throws
   * RepositoryItemNotFoundException before anything is changed.
   */
  void removeRepositoryItem (Repository pRep, ClientRepositoryItem pItemDisplay) throws RepositoryException {
    if (pRep == null || !(pRep instanceof MutableRepository)) {
      return;
    }

    final MutableRepository mutableRep = (MutableRepository) pRep;
    String id = pItemDisplay.getRepositoryId();
    String itemDesc = pItemDisplay.getItemDescriptorName();
    RepositoryItem item = mutableRep.getItem(id, itemDesc);
    if (item == null) {
      throw new RepositoryItemNotFoundException(id, itemDesc, pItemDisplay.getName());
    }

    // remove all references to the item before removing the item itself
    RepositoryUtils.removeReferencesToItem(item);
    mutableRep.removeItem(id, itemDesc);
    return;
  }

  /**
   * Folders become RepositoryFolderNode, other repository items RepositoryItemNode, and anything
   * else null. Folders that are also repository items use the item-based constructor. Secured
   * objects also get a ClientSecuredObject attached to the node.
   */
  public RepositoryItemNode convertRepositoryItemNode(String pRep, Object pItem) {
    RepositoryItemNode node = null;
    if (pItem instanceof ContentRepositoryFolder) {
      if (pItem instanceof RepositoryItem) {
        node = new RepositoryFolderNode((RepositoryItem)pItem);
      } else {
        node = new RepositoryFolderNode(pRep, (ContentRepositoryFolder)pItem);
      }
    }
    else if (pItem instanceof RepositoryItem) {
      node = new RepositoryItemNode((RepositoryItem) pItem);
    }

    if (node != null && pItem instanceof SecuredObject) {
      ClientSecuredObject impl = new ClientSecuredObjectImpl((SecuredObject) pItem);
      node.setClientSecuredObject(impl);
    }
    return node;
  }

  /********** properties *********/
  public void setRepositoryRegistryService (RepositoryRegistryService pRepositoryRegistryService) {
    mRepositoryRegistry = pRepositoryRegistryService;
  }

  public RepositoryRegistryService getRepositoryRegistryService () {
    return mRepositoryRegistry;
  }

  public void setRepositoryManager (RepositoryManager pRepositoryManager) {
    mRepositoryManager = pRepositoryManager;
  }

  public RepositoryManager getRepositoryManager () {
    return mRepositoryManager;
  }

  public void setGroupRegistryService (RepositoryGroupContainer pRepositoryGroupContainer) {
    mGroupRegistry = pRepositoryGroupContainer;
  }

  public RepositoryGroupContainer getGroupRegistryService () {
    return mGroupRegistry;
  }

  /**
   * Builds an access control list from the client's edited state and sets it on the item; items
   * that are not secured are ignored. The state must be an ACLStateImpl, since it is cast to one.
   * Security exceptions from setting the list are rethrown, while repository errors are only
   * logged.
   */
  public void setItemACL (String pRep, String pId, String pDescrip,
                          ClientACLEditable pACLState) throws atg.security.SecurityException {
    try {
      Repository rep = mRepositoryManager.getRepository(pRep);
      RepositoryItem item = rep.getItem(pId, pDescrip);
      if (item instanceof SecuredObject) {
        SecuredObject securedObj = (SecuredObject)item;
        AccessControlList acl  = ACLUtils.createACL(securedObj,
                                     (ACLStateImpl)pACLState);
        if (isLoggingDebug())
          logDebug("Setting acl to: " + acl);
        try {
          securedObj.setAccessControlList(acl);
        }
        catch (atg.security.SecurityException exc) {
          if (isLoggingError()) {
            logError(exc);
          }
          throw exc;
        }
      }
    } catch (RepositoryException e) {
      if (isLoggingError())
        logError(e);
    } catch (RuntimeException e) {
      if (isLoggingError())
        logError(e);
      throw e;
    }
  }

  /**
   * Converts the secured item's owner persona into a client PrincipalPersona using the item's user
   * authority. Returns null when the item is not secured, has no owner or cannot be loaded.
   */
  public PrincipalPersona getItemOwner (String pRep, String pId, String pDescrip)
      throws atg.security.SecurityException {
    Repository rep;
    PrincipalPersona owner = null;
    try {
      rep = mRepositoryManager.getRepository(pRep);
      RepositoryItem item = rep.getItem(pId, pDescrip);
      if (item instanceof SecuredObject) {
        Persona ownerPersona = ((SecuredObject)item).getOwner();
        if (ownerPersona != null) {
          UserAuthority ua = ACLUtils.getUserAuthority((SecuredObject)item);
          owner = ACLUtils.makePrincipalPersona(ua, ownerPersona);
        }
      }
    } catch (RepositoryException e) {
      if (isLoggingError())
        logError(e);
    } catch (RuntimeException e) {
      if (isLoggingError())
        logError(e);
      throw e;
    }

    return owner;
  }

  /**
   * Maps the client principal back to a persona through the item's user authority and sets it as
   * the owner; nothing happens when no persona results or the item is not secured.
   */
  public void setItemOwner (String pRep, String pId, String pDescrip, PrincipalPersona pOwner)
      throws atg.security.SecurityException {
    Repository rep;
    try {
      rep = mRepositoryManager.getRepository(pRep);
      RepositoryItem item = rep.getItem(pId, pDescrip);
      if (item instanceof SecuredObject) {
        SecuredObject securedObj = (SecuredObject)item;
        UserAuthority ua = ACLUtils.getUserAuthority(securedObj);
        Persona owner = ACLUtils.makePersona(ua, pOwner);
        if (owner != null) {
          try {
            securedObj.setOwner(owner);
          }
          catch (atg.security.SecurityException exc) {
            if (isLoggingError()) {
              logError(exc);
            }

            throw exc;
          }
        }
      }
    } catch (RepositoryException e) {
      if (isLoggingError())
        logError(e);

    } catch (RuntimeException e) {
      if (isLoggingError())
        logError(e);
      throw e;
    }
  }

  /**
   * Returns null unless the item is a SecuredObject; repository errors are logged and also give
   * null.
   */
  public ClientACLEditable getItemACL(String pRep, String pId, String pDescrip) {
    Repository rep;
    ClientACLEditable aclObj = null;
    try {
      rep = mRepositoryManager.getRepository(pRep);
      RepositoryItem item = rep.getItem(pId, pDescrip);
      if (item instanceof SecuredObject)
        aclObj = createACLState((SecuredObject) item);

    } catch (RepositoryException e) {
      if (isLoggingError())
        logError(e);
    } catch (RuntimeException e) {
      if (isLoggingError())
        logError(e);
      throw e;
    }

    return aclObj;
  }

  /**
   * The ACL state is named after the item's display name when the object is a repository item, and
   * has a null name otherwise.
   */
  private ClientACLEditable createACLState(SecuredObject pObj) {
    RepositoryObjectACLState aclObj = null;
    if (pObj != null) {
      String name = null;
      if (pObj instanceof RepositoryItem)
        name = ((RepositoryItem)pObj).getItemDisplayName();
      aclObj = new RepositoryObjectACLState(name, pObj);
    }
    return aclObj;
  }

  /**
   * set the session
   */
  public void setSession(DevSessionImpl pSession) {
    // The session supplies the user for the component access checks in createRepositoryViewNode.
    mSession = pSession;
  }

  public DevSessionImpl getSession() {
    return mSession;
  }

  public void setProfilePath(String pProfilePath) {
    mProfilePath = pProfilePath;
  }

  public String getProfilePath( ) {
    return mProfilePath;
  }

  /**
   * Re-resolves the profile path through the component agent on every call; the cast fails if the
   * path names something other than a Profile.
   */
  public Profile getProfile( ) {
    return (Profile)
        mComponentAgentImpl.resolveAgentName(getProfilePath(), true);
  }

  public void setComponentAgent(ComponentAgentImpl pComponentAgentImpl) {
    mComponentAgentImpl = pComponentAgentImpl;
  }

  public ComponentAgentImpl getComponentAgent() {
    return mComponentAgentImpl;
  }

  public void setSecurityDomain(ComponentSecurityDomain pSecurityDomain) {
    mSecurityDomain = pSecurityDomain;
  }

  public ComponentSecurityDomain getSecurityDomain() {
    return mSecurityDomain;
  }

  public void setTransactionManager(TransactionManager pTransactionManager) {
    mTransactionManager = pTransactionManager;
  }

  public TransactionManager getTransactionManager() {
    return mTransactionManager;
  }

  /**
   * set the maximum query count allowed for queries
   */
  public void setMaxQueryCount(int pMax) {
    // Read by listRepositoryItemsFromRuleSet for each query, so a change applies to the next
    // query.
    mMaxQueryCount = pMax;
  }

  public int getMaxQueryCount() {
    return mMaxQueryCount;
  }
  
  /**
   * When true, rule-set listings count the matches first and fetch by query only if the repository
   * rejects count queries; when false, they always fetch and then check the array length.
   */
  boolean mUseCountQuery = true;
  
  public void setUseCountQuery(boolean pUseCount) {
    mUseCountQuery = pUseCount;
  }
  
  public boolean getUseCountQuery() {
    return mUseCountQuery;
  }

  /**
   * Component path of the repository registry whose stored initialRepositories list the add and
   * remove methods edit.
   */
  private final static String REPOSITORY_REGISTRY_PATH
      = "/atg/registry/ContentRepositories";

  /**
   * Reads the configuration state through the component agent, which must already be set.
   */
  private ConfigurationState getRepositoryRegistryConfiguration() {
    return mComponentAgentImpl.getConfigurationState(REPOSITORY_REGISTRY_PATH);
  }

  /**
   * Stores the configuration, then applies it to the running registry component. A
   * ConfigurationException prints each failing property name to standard output and is logged;
   * other exceptions are only logged, so callers are not told of the failure.
   */
  private void setRepositoryRegistryConfiguration(ConfigurationState csRegistry) throws atg.security.SecurityException {
    try {
      mComponentAgentImpl.setConfigurationState(REPOSITORY_REGISTRY_PATH, csRegistry, null);
      mComponentAgentImpl.setLiveState (REPOSITORY_REGISTRY_PATH, csRegistry);
    } catch (ConfigurationException ce) {
      Enumeration elements = ce.getParentExceptions();

      while (elements.hasMoreElements()) {
        Exception parentExc = (Exception)elements.nextElement();

        if (parentExc instanceof ConfigurationException) {
          ConfigurationException confExc  = (ConfigurationException)parentExc;
          System.out.println ("can't set property: " +  confExc.getPropertyName());
          System.out.println (confExc.toString());
        }
      }
      if (isLoggingError())
        logError(ce);
    } catch (Exception exc) {
      if (isLoggingError())
        logError(exc);
    }

  }

  /**
   * Returns null when no session has been set.
   */
  private User getUser() {
    if (mSession == null) {
      return null;
    }

    return mSession.getUser();

  }
  
  /**
   * Repository security exceptions are logged only at debug level; every other exception goes to
   * the error log. The catch blocks throughout this class call this override, so the demotion
   * applies to all of them.
   */
  public void logError (Exception pException) {
    if (pException instanceof RepositorySecurityException) {
      if (isLoggingDebug())
        logDebug(pException);
    } else {
      super.logError(pException);
    }
  }


  /**
   * Serializes the object with Java serialization through a gzip stream and returns the compressed
   * bytes. A null argument is still written, as a serialized null, so the result is not null. An
   * IOException, including one for an object that cannot be serialized, is logged and null is
   * returned.
   */
  protected byte []  compressData (Object pObject) {
    try {
      ByteArrayOutputStream baos = new ByteArrayOutputStream ();
      GZIPOutputStream zos = new GZIPOutputStream (baos);
      ObjectOutputStream oos = new ObjectOutputStream (zos);
      oos.writeObject(pObject);
      oos.flush();
      // Closing the object stream also finishes the gzip stream, which must happen before the
      // bytes are read, or the gzip trailer would be missing.
      oos.close();

      return baos.toByteArray();
    } catch (IOException ioe) {
      if (isLoggingError())
        logError("Error Compressing Data", ioe);
    }
    
    return null;
  }
  
  /**
   * determine if any or all of the items in the set can be CheckedOut for editing
   * @return - always false
   */
  public boolean checkOutItems(ClientRepositoryItem[] pItems) {
    //not implemented
    return false;
  }

}
