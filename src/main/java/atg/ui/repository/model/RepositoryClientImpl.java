/*
 * Serves as the client-side facade and cache over a RepositoryAgent. Almost every method forwards
 * to the agent, passes any RemoteException to handleRemoteException, and then returns a fallback
 * such as null, false or -1. When compression is on, it calls the agent's compressed variant
 * instead and turns the returned bytes back into objects through uncompressData. Three pieces of
 * state are shared: repositories by name, item descriptors by repository and view, and weak
 * references to RepositoryItemState objects, so that UI pieces holding the same item see the same
 * instance. The constructor must run first, because it registers the resolver and builds all
 * three.
 */
package atg.ui.repository.model;

import atg.beans.DynamicBeanInfo;
import atg.beans.DynamicPropertyDescriptor;
import atg.repository.Query;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItemDescriptor;
import atg.repository.RepositoryItemDescriptorContainer;
import atg.repository.RepositoryPropertyDescriptor;
import atg.repository.content.ContentRepositoryFolder;
import atg.repository.nucleus.RepositorySetup;
import atg.security.AccessRight;
import atg.security.ClientSecuredObject;
import atg.security.StandardAccessRights;
import atg.ui.bizui.PersonalizationTools;
import atg.ui.common.UIUtilities;
import atg.ui.common.model.BasicClientImpl;
import atg.ui.repository.event.RefreshDescriptorsListener;
import atg.ui.repository.event.RefreshRepositoryEvent;
import atg.ui.repository.event.RefreshRepositoryListener;
import atg.ui.security.acl.ACLAlert;
import atg.ui.security.acl.ClientACLEditable;
import atg.ui.security.acl.GenericACLDialog;
import atg.ui.security.acl.GenericOwnerDialog;
import atg.ui.security.acl.PrincipalPersona;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.lang.ref.WeakReference;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;
import java.util.zip.GZIPInputStream;

/**
 * RepositoryClient objects are clients for the RepositoryAgent.  They
 * contain code to cache RepositoryItemState objects.
 *
 */
public class RepositoryClientImpl
  extends  BasicClientImpl
  implements RepositoryClient, RepositoryItemDescriptorResolver
{

    //---------------------------------------------------------------------
    // fields
    //---------------------------------------------------------------------

  /** Class version string. */
  public static String CLASS_VERSION =
    "$Id: //product/DPS/version/10.2/Java/atg/ui/repository/model/"
    +"RepositoryClientImpl.java#2 $$Change: 768647 $";

  /**
   * Running total of compressed bytes read by uncompressData. It is static, so it covers all
   * client instances, and it only grows while DEBUG is true.
   */
  static long totalBytes = 0;
  
  /** 
   * If set to true, debug output messages are displayed.
   */
  private static boolean DEBUG = false;

  /**
   * Static, so it applies to every client instance. getRepositoryItemDescriptor reads it on every
   * lookup, not only once at construction.
   */
  private static boolean sPrepopulateCache = false;
  
  /**
   * If set to true, compression is used for all transmission
   * between client and server.
   */
  private static boolean sUseCompression = true;

  //---------------------------------------------------------------------

  //---------------------------------------
  // members variables
  //---------------------------------------

  /** Contains the RepositoryAgent which we rely on for transacting. */
  RepositoryAgent mAgent;

  /** Contains all of the repositories on this server. */
  RepositoryNode[] mRepositories;

  /**
   * Contains all of teh repositories on this server, keyed
   * by their name.
   */
  Hashtable mRepositoriesByName = new Hashtable();

  /**
   * Contains the default profile repository.
   */
  RepositoryNode mProfileRepository;

  /** Contains all of the profile repositories on this server. */
  RepositoryNode[] mProfileRepositories;

  /**
   * Contains the default profile type
   */
  String mDefaultProfileType;

  /**
   * Contains a bean info for the profile.
   */
  DynamicBeanInfo mProfileBeanInfo;

 /**
   * Contains a cache of repository item descriptors
   * keyed by RepositoryItemDescriptorKey obj.
   */
  Hashtable mRepositoryItemDescriptorCache =
      new Hashtable( 10 );

  /**
   * Contains a cache of repository items -- used to improve performance.  
   * Keyed by an instance of the RepositoryItemKey, holding weak
   * references to the items.
   * Users of getRepositoryItem will first
   * check this map before retrieving from the agent.
   */
  HashMap mWeakRepositoryItems;

  //---------------------------------------------------------------------
  // class methods
  //---------------------------------------------------------------------

  /**
   *  If set to true, initially populate the item descriptor cache
   */
  public static void setPrepopulateCache(boolean pPrepopulate) {
    // This takes effect on the next descriptor lookup that finds the cache empty. Because
    // flushCachedItemDescriptors empties the cache, the first lookup after a flush with this flag
    // set reloads every descriptor at once.
    sPrepopulateCache = pPrepopulate;
  }

  /**
   *  Returns true if the item descriptor cache will be pre-populated
   */
  public static boolean getPrepopulateCache() {
    return sPrepopulateCache;
  }
  
  /**
   * If set to true, use compressed object streams for all transmission
   * between client and server.
   */
  public static void setUseCompression(boolean pUseCompression) {
    // Each wrapper reads the flag at call time, so changing it mid-session switches every client
    // to the other agent method on its next call. getRepositoryItemDescriptor and uncompressData
    // both expect GZIP-wrapped Java serialization from the compressed methods.
    sUseCompression = pUseCompression;
  }

  /**
   * Returns true if compressed object streams will be
   * used for all transmission between client and server.
   */
  public static boolean getUseCompression() {
    return sUseCompression;
  }
  //---------------------------------------------------------------------

  /**
   * Constructs a RepositoryClient from the specified agent.
   * @param pAgent the agent to construct the client from.
   */
  public RepositoryClientImpl( RepositoryAgent pAgent ) {
    // The agent must be assigned before initializeRepositoryData runs below, because that method
    // calls the agent straight away.
    mAgent = pAgent;

    RepositorySetup.initialize();
    // This is a static registration, so the most recently constructed client becomes the
    // descriptor resolver for every RepositoryItemState.
    RepositoryItemState.setItemDescriptorResolver( this );

    // Initialize the repository lists.
    initializeRepositoryData();
  }

  /**
   * Returns the RepositoryAgent that this client talks with.
   */
  public RepositoryAgent getAgent() {
      return mAgent;
  }

  /**
   * Returns a list of all repositories.
   * @return a list of all repositories.
   */
  public RepositoryNode[] listRepositories() {
    // Returns the array itself, not a copy. Changes a caller makes to it change this client's list
    // until refreshRepositoryRegistry replaces the array.
    return mRepositories;
  }

  /**
   * Returns a list of all profile repositories.
   * @return a list of all profile repositories.
   */
  public RepositoryNode[] listProfileRepositories() {
    return mProfileRepositories;
  }

  /**
   * Returns the Repository with the specified name, or null if no such
   * Repository exists.
   */
  public RepositoryNode getRepository( String pName ) {
    // Checked first because Hashtable rejects null keys with a NullPointerException.
    if (pName==null)
      return null;
    RepositoryNode repNode =
      (RepositoryNode)mRepositoriesByName.get( pName );

    // Cache miss. Only a non-null node is stored, so asking for a name the server does not know
    // goes to the agent again on every call.
    if( repNode == null ){
      // The repository is new, since we last refreshed the list,
      //  or it has been removed from the server.

      try{
        repNode = mAgent.getRepositoryNode( pName );
        if( repNode != null )
          mRepositoriesByName.put( pName, repNode );
      }
      catch( RemoteException exc ){
        handleRemoteException( exc );
        // A remote failure looks the same to the caller as an unknown repository: both give null.
        return null;
      }
    }

    return repNode;
  }

  /**
   * Returns the absolute path for the specified relative repository
   * name: ie. getRepositoryAbsolutePath(.components.Repository)
   * will return /dyn/admin/atg/repository/Repository
   */
  public String getRepositoryAbsolutePath(String pRepName) {
    String path = null;
    try {
      // The path is computed by the agent. It stays null when the call fails, and the caller gets
      // that null.
      path = mAgent.getRepositoryAbsolutePath(pRepName);
    }
    catch( RemoteException exc ){
      handleRemoteException( exc );
    }
    return path;
  }

  /**
   * This returns the default profile repository, if there is more
   * than one.
   * @return The default profile repository
   */
  public RepositoryNode getProfileRepository(){
    // Set in initializeRepositoryData to the first profile repository listed by the agent. It is
    // null if the agent listed none or the call failed.
    return mProfileRepository;
  }
  
  /**
   * This returnes the profile type
   * @return The profile type
   */
  public String getDefaultProfileType() {
    return mDefaultProfileType;
  }

  /**
   * Executes refreshRepository on the agent.
   */
  public void refreshRepository( String pName ){
    try{
      // The order is: agent refresh, then drop every cached item state (for all repositories, not
      // only pName) so later lookups fetch fresh states, then notify listeners. If the agent
      // throws, the cache and listeners are left untouched.
      mAgent.refreshRepository( pName );
      mWeakRepositoryItems.clear();
      //Fire the fact that we have refreshed the repository
      fireRefreshRepository(pName);
    }
    catch( RemoteException exc ){
      handleRemoteException( exc );
    }
  }

  /**
   * Executes addRepositoryToRegistry on the agent.
   */
  public void addRepositoryToRegistry( String pathname ){
    try{
      // A SecurityException is reported but does not stop the method; the registry below is
      // reloaded either way.
      mAgent.addRepositoryToRegistry( pathname );
    }
    catch( atg.security.SecurityException exc ){
        handleSecurityException( exc );
    }
    catch( RemoteException exc ){
      handleRemoteException( exc );
    }
    // Outside the try, so the local repository list is rebuilt even when the agent call failed.
    refreshRepositoryRegistry();

  }

  /**
   * Executes removeRepositoryFromRegistry on the agent.
   */
  public void removeRepositoryFromRegistry( String pathname ){
    try{
      // Same pattern as addRepositoryToRegistry: failures are reported, then the local list is
      // reloaded anyway.
      mAgent.removeRepositoryFromRegistry( pathname );
    }
    catch( atg.security.SecurityException exc ){
        handleSecurityException( exc );
    }
    catch( RemoteException exc ){
      handleRemoteException( exc );
    }
    refreshRepositoryRegistry();

  }

  /**
   * Executes refreshRepositoryRegistry on the agent.
   */
  public void refreshRepositoryRegistry(){
    // Locking the map means two refreshes cannot interleave their clear and refill steps.
    // getRepository reads and writes the same Hashtable without this lock.
    synchronized( mRepositoriesByName ){
      // Clearing also drops the profile repositories that initializeRepositoryData added.
      // getRepository fetches them again one at a time on demand. If listRepositories then fails,
      // the map stays empty while mRepositories keeps its previous array.
      mRepositoriesByName.clear();

      try{
        mRepositories = mAgent.listRepositories();

        if( mRepositories != null ){
          // Sort the resulting repositories by name
          Arrays.sort( mRepositories,
            new Comparator(){
              public int compare( Object pObject1, Object pObject2 ){
                // Sorting ignores case, so "alpha" comes before "Beta" even though plain compareTo
                // would put "Beta" first.
                return ( (RepositoryNode)pObject1 ).getName().compareToIgnoreCase( (
                  (RepositoryNode)pObject2 ).getName() );
              }
            }
          );

          // Update the repository list hashtable
          for( int i = 0; i < mRepositories.length; i++ )
            mRepositoriesByName.put( mRepositories[i].getName(), mRepositories[i] );
        }
      }
      catch( RemoteException exc ){
        handleRemoteException( exc );
      }
    }
  }

  /**
  * Is repository local file system based
  */
  public boolean isFileRepository(String pRep){
    try{
      // A remote failure yields false, which the caller cannot tell apart from "not file based".
      return mAgent.isFileRepository(pRep);
    }
    catch (RemoteException exc){
        handleRemoteException(exc);
        return false;
    }
  }
  /**
  * Is repository secured
  */
  public boolean isSecureRepository(String pRep){
    try{
      // As with isFileRepository, a failed call reads as not secured.
      return mAgent.isSecureRepository(pRep);
    }
    catch (RemoteException exc){
        handleRemoteException(exc);
        return false;
    }
  }

  /**
   * Executes refreshGroupRegistry on the agent.
   */
  public void refreshGroupRegistry(){
    try{
      mAgent.refreshGroupRegistry();
    }
    catch( RemoteException exc ){
      handleRemoteException( exc );
    }
  }

  /**
   * Executes listRepositoryGroups on the agent.
   */
  public RepositoryViewNode[] listRepositoryGroups( String pName ){
    try{
      // uncompressData returns a plain Object, which is cast to the array type here. It yields
      // null when the agent sent null or decoding failed.
      if (getUseCompression()) {
        return (RepositoryViewNode[])uncompressData(mAgent.listCompressedRepositoryGroups(pName)); 
      }
      return mAgent.listRepositoryGroups(pName);
    }
    catch( RemoteException exc ){
      handleRemoteException( exc );
    }

    // Reached only after a remote failure was handled.
    return null;
  }
  /**
   * Executes listRepositoryGroupsByName on the agent.
   */
  public String[] listRepositoryGroupsByName( String pRepository ) {
    try {
      // Never compressed, whatever the flag says.
      return mAgent.listRepositoryGroupsByName(pRepository);
    } catch (RemoteException exc) {
      handleRemoteException(exc);
    }
    return null;
  }
  /**
   * Executes listGroupItems on the agent.
   */
  public RepositoryItemNode[] listGroupItems( String pRep, String pGroup ){
    try{
      if (getUseCompression()) {
        // Same compressed path as listRepositoryGroups. A null byte array comes back as null.
        byte[] data = mAgent.listCompressedGroupItems(pRep, pGroup);
        return (RepositoryItemNode[])uncompressData(data);
      }
      return mAgent.listGroupItems(pRep, pGroup);
    }
    catch( RemoteException exc ){
      handleRemoteException( exc );
    }

    return null;
  }
  /**
   * Executes getGroupContext on the agent.
   */
  public String getGroupContext( String pRepName ) {
    try {
      return mAgent.getGroupContext(pRepName);
    } catch (RemoteException exc) {
      handleRemoteException(exc);
    }
    return null;
  }
  /**
   * Executes listRepositoryItemsByView on the agent.
   */
  public RepositoryItemNode[] listRepositoryItemsByView( String pRep,
                                                         String pView ){
    try{
      if (getUseCompression()) {
        // The overload with no range returns every item of the view in one transfer.
        byte[] data = mAgent.listCompressedRepositoryItemsByView(pRep, pView);
        return (RepositoryItemNode[])uncompressData(data);
      }
      return mAgent.listRepositoryItemsByView(pRep, pView);
    }
    catch( RemoteException exc ){
      handleRemoteException( exc );
    }

    return null;
  }

  /**
   *  Calls the agent to list repository items for
   *  the view with the view item range specified by
   *  and start and end index.
   */
  public RepositoryItemNode[] listRepositoryItemsByView( String pRep,
                                                         String pView,
                                                         int pStartIndex,
                                                         int pEndIndex ){
    try{
      if (getUseCompression()) {
        // The start and end indexes are passed through unchanged; the agent decides what the range
        // means.
        byte[] data = mAgent.listCompressedRepositoryItemsByView(pRep, pView, pStartIndex, pEndIndex);
        return (RepositoryItemNode[])uncompressData(data);
      }
      return mAgent.listRepositoryItemsByView(pRep, pView, pStartIndex, pEndIndex);
    }
    catch( RemoteException exc ){
      handleRemoteException( exc );
    }

    return null;
  }

  /**
   * Returns all of the root views for the specified repository, or
   * null if no such repository exists.
   * @param pName The name of the repository.
   * @return The root views for the repository.
   */
  public RepositoryViewNode[] listRootRepositoryViews( String pName ){
    // May call the agent if the name is not in the by-name map yet.
    RepositoryNode rto = this.getRepository( pName );
    if( rto != null ){
      RepositoryViewNode[] nodes = rto.getViews();

      // Finds the root view nodes
      ArrayList nodeList = new ArrayList();
      // A repository whose views are null gives an empty array, not null. Null means only that the
      // repository is unknown.
      for( int i = 0; nodes != null && i < nodes.length; i++ ){
        if( nodes[i].isRootViewNode() )
          nodeList.add( nodes[i] );
      }

      // Copies the root nodes from the node list
      RepositoryViewNode[] rootNodes = new RepositoryViewNode[nodeList.size()];
      // The array passed in already has the right size, so toArray fills and returns that same
      // array.
      return (RepositoryViewNode[])nodeList.toArray( rootNodes );
    }

    return null;
  }

  /**
   * Returns all of the views for the specified repository, or
   * null if no such repository exists.
   */
  public RepositoryViewNode[] listRepositoryViews( String pName ){
    RepositoryNode rto = this.getRepository( pName );
    // Returns the node's own views array.
    if( rto != null )
      return rto.getViews();

    return null;
  }

  /**
   * Returns all of the views for the specified profile repository, or
   * null if no such repository exists.
   */
  public RepositoryViewNode[] listProfileRepositoryViews()
  {
    // Null when construction found no profile repository.
    RepositoryNode rto = this.getProfileRepository();
    if( rto != null )
      return rto.getViews();

    return null;
  }

  /**
   * Causes the client to remove all the cached RepositoryItemDescriptors
   */
  public void flushCachedItemDescriptors() {
    // Both caches are dropped so the next lookups fetch from the agent. Listeners are told
    // afterwards so they re-read fresh data.
    mRepositoryItemDescriptorCache.clear();
    mProfileBeanInfo = null;
    fireRefreshDescriptors();
  }

  /**
   * Executes listProfileRepositoryItemsByView on the agent.
   */
  public RepositoryItemNode[] listProfileRepositoryItemsByView(
                                                       String pView ){
    try{
      if (getUseCompression()) {
        byte[] data = mAgent.listCompressedProfileRepositoryItemsByView(pView);
        return (RepositoryItemNode[])uncompressData(data);
      }
      return mAgent.listProfileRepositoryItemsByView(pView);
    }
    catch( RemoteException exc ){
      handleRemoteException( exc );
    }

    return null;
  }

  /**
   * Executes createRepositoryViewNode on the agent.
   */
  public RepositoryViewNode createRepositoryViewNode( String pRepName,
                                                      String pView ){
    try{
      return mAgent.createRepositoryViewNode( pRepName, pView );
    }
    catch( RemoteException exc ){
      handleRemoteException( exc );
    }

    return null;
  }

  /**
   * Executes getRepositoryItemDescriptors on the agent.
   */
  public RepositoryDescriptor[] getRepositoryDescriptors(){    
     // Plain serialization path. The compressed path below decodes the bytes through
     // uncompressData. populateItemDescriptorCache gets all its data through this method.
     if (!getUseCompression()) {
       try {
         return mAgent.getRepositoryDescriptors();
       }
       catch( RemoteException exc ){
         handleRemoteException( exc );
       }
       return null;
    }
    try {
      byte[] data = mAgent.getCompressedRepositoryDescriptors();
      return (RepositoryDescriptor[])uncompressData(data);
    }
    catch( RemoteException re ){
       handleRemoteException( re );
     }
     return null;
  }

  /**
   * Executes getRepositoryItemDescriptor on the agent.
   */
  public RepositoryItemDescriptor getRepositoryItemDescriptor( String pRep,
                                                               String pView ){
    // Needed because a null repository would leave the descriptor key unusable for the Hashtable
    // cache.
    if( pRep == null )
      return null;
    
    if (DEBUG)
      System.out.println("RepositoryItemDescriptor.getRepositoryItemDescriptor()"+
                       "\n  Use Compression = "+getUseCompression()+
                         "\n  pRep = "+pRep+
                         "\n  pView = "+pView);
    // Used only for the debug timing printed below.
    long startTime = System.currentTimeMillis();
    
    // if cache is not presopulated, populate it now (first request)
    if (getPrepopulateCache() && mRepositoryItemDescriptorCache.isEmpty()) {
      populateItemDescriptorCache();
    }
    
    // A null pView is a valid key: populateItemDescriptorCache maps repository plus null to the
    // repository's default descriptor.
    RepositoryItemDescriptorKey descKey = new RepositoryItemDescriptorKey( pRep, pView );

    // look in cache first
    RepositoryItemDescriptor desc =
      (RepositoryItemDescriptor)mRepositoryItemDescriptorCache.get( descKey );

    if( desc == null ){

      if (DEBUG)
        System.out.println("  cache miss");

      if (!getUseCompression()) {
        // if not found, go to the server to retrieve it
        try{
          // Only non-null results are cached, so a descriptor the agent cannot find is requested
          // again on every call.
          desc = mAgent.getRepositoryItemDescriptor( pRep, pView );
          // if we got it back, then cache it locally
          if( desc != null )
            mRepositoryItemDescriptorCache.put( descKey, desc );
        }
        catch( RemoteException exc ){
          handleRemoteException( exc );
        }
      } else {
        try {
          // get the compressed item descriptor data
          byte[] compressedData = mAgent.getCompressedRepositoryItemDescriptor(pRep, pView);
          // if we got it back, then uncompress it and cache it locally
          if( compressedData != null ) {
            // Decoded inline rather than through uncompressData, so a decode failure here returns
            // null at once and nothing is cached.
            ByteArrayInputStream bais = new ByteArrayInputStream(compressedData);
            GZIPInputStream zis = new GZIPInputStream(bais);
            ObjectInputStream ois = new ObjectInputStream(zis);
            desc = (RepositoryItemDescriptor)ois.readObject();
            if( desc != null )
              mRepositoryItemDescriptorCache.put( descKey, desc );
          }
        }
        catch( RemoteException exc ){
          handleRemoteException( exc );
        }
        catch( Exception e ){
          System.out.println( "Error reading compressed data " + e.getMessage() );
          e.printStackTrace();
          return null;
        }
      }
      
      if (DEBUG &&
          desc != null)
        System.out.println("  class = "+desc.getClass());
    } else {
      if (DEBUG)
        System.out.println("  found in cache");
    }

    if (DEBUG)
      System.out.println("  lookup took: "+
                         (System.currentTimeMillis()-startTime)+
                         " ms."); 

    // Null when the agent found nothing, the remote call failed or the cache held nothing for this
    // key.
    return desc;
  }

  /**
   * Gets the profile item descriptor for the repository of the default
   * profile type.
   */
  public RepositoryItemDescriptor getProfileItemDescriptor(){
    // A null view asks for the repository's default descriptor.
    return this.getProfileItemDescriptor( null );
  }

  /**
   * Gets the profile item descriptor for the repository of the default
   * profile type and the given view.
   */
  public RepositoryItemDescriptor getProfileItemDescriptor( String pView ){
    // Relies on a profile repository having been found at construction; getProfileRepository is
    // used without a null check.
    String reposName = this.getProfileRepository().getRepositoryName();
    return this.getRepositoryItemDescriptor( reposName, pView );
  }

  /**
   * Gets all profile item descriptors (including any extended descriptors)
   * for the repository of the default profile type.
   */
  public RepositoryItemDescriptor[] getProfileItemDescriptors(){
    return this.getProfileItemDescriptors( null );
  }

  /**
   * Gets all profile item descriptors (including any extended descriptors)
   * for the given view and the default profile type.
   */
  public RepositoryItemDescriptor[] getProfileItemDescriptors( String pView ){
    String reposName = this.getProfileRepository().getRepositoryName();
    RepositoryItemDescriptor itemDescr =
      this.getRepositoryItemDescriptor( reposName, pView );

    // An empty array, not null, signals that nothing was found.
    if( itemDescr == null )
      return new RepositoryItemDescriptor[ 0 ];
    else{
      // Get all the item descriptors in this repository
      RepositoryItemDescriptor[] descriptors;
      // Example: a container whose names are ["user","admin"] gives an array of length 3:
      // [itemDescr, user's descriptor, admin's descriptor]. Slots after the first may be null if a
      // lookup fails.
      if( itemDescr instanceof RepositoryItemDescriptorContainer ){
        String[] descrNames =
          ( (RepositoryItemDescriptorContainer)itemDescr ).getItemDescriptorNames();
        descriptors = new RepositoryItemDescriptor[ descrNames.length + 1 ];

        // Loop through all of the item descriptor names getting the descriptor
        //  for the item descriptor
        int j = 0;
        // The top descriptor always takes slot 0, which is why the array is one longer than the
        // names list.
        descriptors[j++] = itemDescr;
        for( int i = 0; i < descrNames.length; i++ )
          descriptors[ j++ ] = this.getRepositoryItemDescriptor( reposName,
                                                                 descrNames[i] );
      }
      else{
        // There's only 1
        descriptors = new RepositoryItemDescriptor[ 1 ];
        descriptors[0] = itemDescr;
      }

      return descriptors;
    }
  }

  /**
   * Returns the bean info for the profile, retrieving it from the
   * agent if it is not cached yet.
   */
  public DynamicBeanInfo getProfileBeanInfo() {
    // Cached until flushCachedItemDescriptors resets it. A failed call leaves it null, so the next
    // call tries again.
    if (mProfileBeanInfo == null) {
      try {
        mProfileBeanInfo = mAgent.getProfileBeanInfo();
      } catch (RemoteException exc) {
        handleRemoteException(exc);
      }
    }
    return mProfileBeanInfo;
  }

  /**
   * Returns all property descriptors for the given item descriptor of
   * the given repository, minus a list of property names if specified.
   */
  public RepositoryPropertyDescriptor[] getPropertyDescriptors( String pRepName,
                                                          String pItemDescriptorName,
                                                          String[] pProperties){
    try{
      if (getUseCompression()) {
        // pProperties is sent to the agent unchanged; only the transport differs between the two
        // branches.
        byte[] data = mAgent.getCompressedPropertyDescriptors( pRepName,
                                                               pItemDescriptorName,
                                                               pProperties);
        return (RepositoryPropertyDescriptor[])uncompressData(data);
      }
      return mAgent.getPropertyDescriptors( pRepName, pItemDescriptorName,
                                            pProperties);
    }
    catch( RemoteException exc ){
      handleRemoteException( exc );
    }

    return null;
  }

  /**
   * Executes getRepositoryItemDescriptorNames on the agent.
   */
  public String[] getRepositoryItemDescriptorNames( String pRepName ){
    try{      
      // Never compressed and never cached; every call goes to the agent.
      return mAgent.getRepositoryItemDescriptorNames( pRepName );
    }
    catch( RemoteException exc ){
      handleRemoteException( exc );
    }
    return null;
  }

  /**
   * Calls isDescriptorAssignableFrom on the agent.
   */
  public boolean isDescriptorAssignableFrom( String pRepName,
                                             String pDescripOne,
                                             String pDescripTwo ){
    try{
      // A remote failure yields false.
      return mAgent.isDescriptorAssignableFrom( pRepName, pDescripOne,
                                                         pDescripTwo );
    }
    catch( RemoteException exc ){
      handleRemoteException( exc );
    }
    return false;
  }

  /**
   * Calls getRepositoryItem on the agent with the parms from the
   * specified item.  Will reuse RepositoryItemState objects
   * we already have, syncing the object to the server if needed.
   */
  public RepositoryItemState getRepositoryItem( ClientRepositoryItem pItem ){
    // pDoCopy is true, so a stale cached state may be refreshed from the server.
    return getRepositoryItem( pItem.getRepositoryName(),
                              pItem.getRepositoryId(),
                              pItem.getItemDescriptorName(),
                              true );
  }

  /**
   * Calls getRepositoryItem on the agent with the parms from the
   * specified item.  Will reuse RepositoryItemState objects
   * we already have, similar to getRepositoryItem but will NOT
   * reupdate the client side instance.
   */
  public RepositoryItemState getRepositoryItemNoCopy( ClientRepositoryItem pItem ){
    // pDoCopy is false, so a live cached state is returned as it is, without any server call.
    return getRepositoryItem( pItem.getRepositoryName(),
                              pItem.getRepositoryId(),
                              pItem.getItemDescriptorName(),
			      false );
  }

  /**
   * Calls getRepositoryItem on the agent with the parms from the
   * specified item.  Will reuse RepositoryItemState objects
   * we already have, similar to getRepositoryItem but will NOT
   * reupdate the client side instance.
   */
  public RepositoryItemState getRepositoryItemNoCopy( String pRep,
                                                      String pId,
                                                      String pDescrip ){
    return getRepositoryItem( pRep, pId, pDescrip, false);
  }

  /**
   * Calls getRepositoryItem on the agent with the specified parms.
   * Will reuse RepositoryItemState objects we already have, syncing
   * the object to the server if needed.
   */
  public RepositoryItemState getRepositoryItem( String pRep,
                                                String pId,
                                                String pDescrip ){
    return getRepositoryItem( pRep, pId, pDescrip, true );
  }

  /**
   * Calls getRepositoryItem on the agent with the specified parms.
   * Will reuse RepositoryItemState objects we already have, syncing
   * the object to the server if needed.
   */
  public RepositoryItemState getRepositoryItem( String pRep_,
                                                String pId_,
                                                String pDescrip_,
						boolean pDoCopy ){
    try{
      String pRep = pRep_;
      String pId = pId_;
      String pDescrip = pDescrip_;

      // A null descriptor returns null before any cache lookup or agent call.
      if( pDescrip == null )
        return null;

      // Items are identified by repository, descriptor and id. The same key form is used by
      // removeRepositoryItem and the add and duplicate methods.
      RepositoryItemKey ident = new RepositoryItemKey( pRep, pDescrip, pId );
      RepositoryItemState item = null;
      WeakReference ref = (WeakReference) mWeakRepositoryItems.get( ident );

      // The referent may already have been garbage collected, in which case item stays null and
      // the state is fetched again.
      if (ref != null) {
        item = (RepositoryItemState)ref.get();
      }

      RepositoryItemState updatedState = null;
      // get the repository unless we already have it and we don't want to
      // go to the server based on repository item cache preferences
      if( (item == null) ||
          ( PersonalizationTools.getRepositoryPreferences().isRepositoryItemCache() == false &&
            item.isModified() == false &&
            pDoCopy) ) {
        if (getUseCompression()) {
          byte[] data
            = mAgent.getCompressedRepositoryItem( pRep, pId, pDescrip);
          updatedState = (RepositoryItemState)uncompressData(data); 
        } else {
          updatedState = mAgent.getRepositoryItem( pRep, pId, pDescrip);
        }
      }

      // The first fetch becomes the shared instance. A null result is also wrapped, and its
      // reference yields null, so the next call fetches again.
      if (item == null) {
        ref = new WeakReference(updatedState);
        mWeakRepositoryItems.put(ident, ref);
        return updatedState;
      } else if (updatedState == null ||
		 pDoCopy == false) {
        return item;
      } else {
        // Server values are copied into the existing object rather than replacing it, so every UI
        // piece holding that object sees the update.
        updatedState.copyInto(item, false, false);
        return item;
      }
    }
    catch( RemoteException exc ){
      handleRemoteException( exc );
    }
    return null;
  }

  /**
   * Calls getRepositoryItem on the agent with the specified parms.
   * Will reuse RepositoryItemState objects we already have, syncing
   * the object to the server if needed.
   */
  public RepositoryItemState[] getRepositoryItems( String pRep,
                                                String[] pId,
                                                String pDescrip ){
    // Null ids give null. Each id is resolved separately with pDoCopy true, so this can make one
    // agent call per id, and any slot may be null.
    if( pId == null )
      return null;
    RepositoryItemState[] ret = new RepositoryItemState[pId.length];
    for( int i=0; i< pId.length; i++ ) {
      ret[i] = this.getRepositoryItem( pRep, pId[i], pDescrip );
    }
    return ret;
  }

  /**
   * Executes getProfileRepositoryItem on the agent.
   */
  public RepositoryItemState getProfileRepositoryItem( String pId ){
    try{
      // Profile items bypass the weak item cache; each call returns whatever the agent sends.
      return mAgent.getProfileRepositoryItem( pId );
    }
    catch( RemoteException exc ){
      handleRemoteException( exc );
    }
    return null;
  }

  

  /**
   * Executes getProfileState on the agent.
   */
  public RepositoryItemState getProfileState() {
    try {
      return mAgent.getProfileState();
    } catch (RemoteException exc) {
      handleRemoteException(exc);
    }
    return null;
  }

  /**
   * Executes listRepositoryItemsFromTargeter on the agent.
   */
  public RepositoryItemNode[] listRepositoryItemsFromTargeter( String pRepName,
                                                               String pTargeter ){
    try{
      if (getUseCompression()) {
        byte[] data = mAgent.listCompressedRepositoryItemsFromTargeter(pRepName, pTargeter);
        return (RepositoryItemNode[])uncompressData(data);
      }
      else
        return mAgent.listRepositoryItemsFromTargeter( pRepName, pTargeter );
    }
    catch( RemoteException exc ){
      handleRemoteException( exc );
    }

    return null;
  }

  /**
   * Returns Total item count identified by the rule set using any
   * filters set
   */
  public int getTotalItemCount(String pRuleSetString, String pRepName,  
                               String pViewName, Query pFilterQuery ) 
    throws atg.repository.RepositoryException {
    try {
      return mAgent.getTotalItemCount(pRuleSetString, pRepName, 
                                      pViewName, pFilterQuery);
    } catch( RemoteException exc ){
      handleRemoteException( exc );
    }
    // -1 marks a remote failure, since a real count cannot be negative.
    return -1;
  }
  
  /**
   * Executes listRepositoryItemsFromRuleSet on the agent.
   */
  public RepositoryItemNode[] listRepositoryItemsFromRuleSet( String pRuleSetString,
                                                              String pRepName,
                                                              String pViewName )
    throws MaxQueryCountException, RepositoryException {
    try{
      if (getUseCompression()) {
        byte[] data 
          = mAgent.listCompressedRepositoryItemsFromRuleSet(pRuleSetString, 
                                                            pRepName, 
                                                            pViewName);
        return (RepositoryItemNode[])uncompressData(data); 
      } 
      // Without compression the same arguments go to the plain agent method.
      return mAgent.listRepositoryItemsFromRuleSet( pRuleSetString, pRepName,
                                                    pViewName );
    }
    catch( RemoteException exc ){
      handleRemoteException( exc );
    }

    return null;
  }

  /**
   * Paged variant. It never uses the compressed transport, whatever the compression flag says.
   */
  public RepositoryItemNode[] listRepositoryItemsFromRuleSet( String pRuleSetString,
                                                              String pRepName,
                                                              String pViewName,
                                                              int pStartIndex, 
                                                              int pEndIndex )
    throws MaxQueryCountException, RepositoryException {
    try{
      return mAgent.listRepositoryItemsFromRuleSet( pRuleSetString, pRepName,
                                                    pViewName, 
                                                    pStartIndex, pEndIndex );
    }
    catch( RemoteException exc ){
      handleRemoteException( exc );
    }
    return null;
  }
  
  
  /**
   * Calls the isPropertyUnique metod on the agent
   */
  public boolean isPropertyUnique( RepositoryItemState pState,
                                   DynamicPropertyDescriptor pDesc ) 
    throws atg.repository.RepositoryException {
    try {
      return mAgent.isPropertyUnique(pState, pDesc);
    } catch( RemoteException exc ){
      handleRemoteException( exc );
    }
    // Reached only after a remote failure, which therefore reports the property as unique.
    return true;
  }

  /*
   *  Returns the root repository folder nodes for generic repositories.
   */
  public RepositoryItemNode[] getRootGenericFolders( String pRepName)
    throws RepositoryException {
    // RepositoryException from the agent reaches the caller; only remote failures are turned into
    // null.
    try {
      return mAgent.getRootGenericFolders(pRepName);
    } catch( RemoteException exc ) {
      handleRemoteException( exc );
    }
    return null;
  }

  /**
   * The folder lookups below are plain pass-throughs: no compression, no caching, and null after a
   * remote failure.
   */
  public RepositoryFolderNode getRepositoryFolder( String pRep,
                                                   String pId ) {
    try {
      return mAgent.getRepositoryFolder(pRep, pId);
    } catch( RemoteException exc ){
      handleRemoteException( exc );
    }
    return null;
  }
  
  public RepositoryFolderNode[] getRepositoryFolders( String pRep,
                                                   String[] pIds ) {
    try {
      // One agent call for the whole id array.
      return mAgent.getRepositoryFolders(pRep, pIds);
    } catch( RemoteException exc ){
      handleRemoteException( exc );
    }
    return null;
  }
  
  public ContentRepositoryFolder getRepositoryFolderByPath( String pRep,
                                                            String pPath ) {
    try { 
      return mAgent.getRepositoryFolderByPath(pRep, pPath);
    } catch( RemoteException exc ){
      handleRemoteException( exc );
    }
    return null;
  }

  public RepositoryFolderNode getRootFolder(String pRep) {
    try { 
      return mAgent.getRootFolder(pRep);
    } catch( RemoteException exc ){
      handleRemoteException( exc );
    }
    return null;
  }


  /**
   * Null after a remote failure, so callers splitting paths must handle a missing separator.
   */
  public String getPathSeparator(String pRep) {
    try { 
      return mAgent.getPathSeparator(pRep);
    } catch( RemoteException exc ){
      handleRemoteException( exc );
    }
    return null;
  }


  public RepositoryItemNode[] listFolderItems(String pRep, String pView) {
    try {
      return mAgent.listFolderItems(pRep, pView);
    } catch( RemoteException exc ){
      handleRemoteException( exc );
    }
    return null;
  }

  public RepositoryFolderNode[] listSubFolders(String pRep, String pView) {
    try {
      return mAgent.listSubFolders(pRep, pView);
    } catch( RemoteException exc ){
      handleRemoteException( exc );
    }
    return null;
  }
  
  /**
   * Returns the descriptor name the agent reports for folders in the named repository.
   */
  public String getFolderItemDescriptor(String pRepositoryName) {
    try {
      return mAgent.getFolderItemDescriptor(pRepositoryName);
    } catch( RemoteException exc ){
      handleRemoteException( exc );
    }
    return null;
  }


  /**
   * The checks go in this order: the item must be a ClientSecuredObject, secured, and readable for
   * ACLs. Only then is the ACL fetched and shown. Write access decides whether the dialog is
   * editable, and the ACL is saved only when the user confirms.
   */
  public void editRepositoryItemACL(ClientRepositoryItem pItem) {
    if (pItem == null || !(pItem instanceof ClientSecuredObject)) {
      return;
    }
    
    if (!((ClientSecuredObject)pItem).isSecured()) {
      ACLAlert.error(ACLAlert.getACLMessage("notSecureObjectError"));
      return;
    }

    if (!((ClientSecuredObject)pItem).hasAccess(StandardAccessRights.READ_ACL)) {
      ACLAlert.securityViolation(ACLAlert.getACLMessage("readACLDeniedError"));
      return;
    }
    
    // Both conditions are required. Example: WRITE_ACL granted but ACL not supported gives a
    // read-only dialog.
    boolean canWriteACL = ((ClientSecuredObject)pItem).hasAccess(StandardAccessRights.WRITE_ACL) &&
                          ((ClientSecuredObject)pItem).isACLSupported();
    
    ClientACLEditable aclState = null;
    
    try {
      aclState = mAgent.getItemACL(pItem.getRepositoryName(), 
                                          pItem.getRepositoryId(),
                                          pItem.getItemDescriptorName());
    }
    catch (atg.security.SecurityException e) {
      ACLAlert.securityViolation(ACLAlert.getACLMessage("readACLDeniedError"));
      return;
    }
    catch (RemoteException re) {
      handleRemoteException (re);
      return;
    }
    
    if (aclState != null) {
      AccessRight[] rights = aclState.getAccessRights();
      // An ACL with no access rights is treated as out of sync with the item, and no dialog is
      // shown.
      if (rights == null ||
          rights.length < 1) {
        ACLAlert.securityViolation(ACLAlert.getACLMessage("syncError"));
        return;
      }
      
      // The dialog is given aclState itself, and that same object is sent back to the agent below.
      GenericACLDialog dialog = new GenericACLDialog(UIUtilities.getFrame(),
                                                     aclState,
                                                     !canWriteACL);
      
      dialog.pack();
      UIUtilities.positionDialog(dialog);
      dialog.show();
      
      // isOk is read after show returns; if the user did not confirm, nothing is sent to the
      // agent.
      if (dialog.isOk()) {
        //save state
        try {
          mAgent.setItemACL(pItem.getRepositoryName(), 
                                   pItem.getRepositoryId(),
                                   pItem.getItemDescriptorName(),
                                   aclState);
        }
        catch (atg.security.SecurityException e) {
          ACLAlert.securityViolation(e);
        }
        catch (RemoteException re) {
          handleRemoteException(re);
        }
      }
    }
    else {
      ACLAlert.securityViolation(ACLAlert.getACLMessage("syncError"));
    }
  }
  
  
  /**
   * Follows the same check, fetch, dialog and save sequence as editRepositoryItemACL, using the
   * owner access rights and GenericOwnerDialog.
   */
  public void editRepositoryItemACLOwner(ClientRepositoryItem pItem) {
    if (pItem == null || !(pItem instanceof ClientSecuredObject)) {
      return;
    }
    
    if (!((ClientSecuredObject)pItem).isSecured()) {
      ACLAlert.error(ACLAlert.getACLMessage("notSecureObjectError"));
      return;
    }

    if (!((ClientSecuredObject)pItem).hasAccess(StandardAccessRights.READ_OWNER)) {
      ACLAlert.securityViolation(ACLAlert.getACLMessage("readOwnerDeniedError"));
      return;
    }
    
    // Both owner write access and owner support are required; otherwise the dialog opens
    // read-only.
    boolean canWriteOwner = ((ClientSecuredObject)pItem).hasAccess(StandardAccessRights.WRITE_OWNER) &&
                          ((ClientSecuredObject)pItem).isOwnerSupported();
    
    PrincipalPersona owner = null;
    
    try {
      owner = mAgent.getItemOwner(pItem.getRepositoryName(), 
                                          pItem.getRepositoryId(),
                                          pItem.getItemDescriptorName());
    }
    catch (atg.security.SecurityException e) {
      ACLAlert.securityViolation(ACLAlert.getACLMessage("readOwnerDeniedError"));
      return;
    }
    catch (RemoteException re) {
      handleRemoteException (re);
      return;
    }
    
    if (owner != null) {
      GenericOwnerDialog dialog = new GenericOwnerDialog(UIUtilities.getFrame(),
                                                     owner,
                                                     pItem.getName(),
                                                     !canWriteOwner);
      
      dialog.pack();
      UIUtilities.positionDialog(dialog);
      dialog.show();
      
      if (dialog.isOk()) {
        //save state
        try {
          // Unlike the ACL flow, the value saved is read back from the dialog rather than the
          // object that was passed in.
          PrincipalPersona newOwner = dialog.getSecuredObjectOwner();
          mAgent.setItemOwner(pItem.getRepositoryName(), 
                                       pItem.getRepositoryId(),
                                       pItem.getItemDescriptorName(),
                                       newOwner);
        }
        catch (atg.security.SecurityException e) {
          ACLAlert.securityViolation(e);
        }
        catch (RemoteException re) {
          handleRemoteException(re);
        }
      }
    }
    else {
      // A null owner from the agent is reported as a sync error.
      ACLAlert.securityViolation(ACLAlert.getACLMessage("syncError"));
    }
  }
  
  /**
   * Get ACL for repository item.
   * @exception atg.security.SecurityException
   */
  public ClientACLEditable getItemACL(ClientRepositoryItem pItem) throws atg.security.SecurityException {
    ClientACLEditable aclState = null;
    
    try {
      // A remote failure gives null. A SecurityException reaches the caller, so callers can tell a
      // refused read from a failed one.
      aclState = mAgent.getItemACL(pItem.getRepositoryName(), 
                                          pItem.getRepositoryId(),
                                          pItem.getItemDescriptorName());
    }
    catch (RemoteException exc) {
      handleRemoteException(exc);
      return null;
    }
    catch (atg.security.SecurityException e) {
      throw e;
    }
    
    return aclState;
  }

  /**
   * Set ACL for repository item.
   * @exception atg.security.SecurityException
   */
  public void setItemACL(ClientRepositoryItem pItem, ClientACLEditable pACLState) throws atg.security.SecurityException {
    try {
      // A remote failure is only reported through handleRemoteException; the caller gets no
      // exception and no return value.
      mAgent.setItemACL(pItem.getRepositoryName(), 
                               pItem.getRepositoryId(),
                               pItem.getItemDescriptorName(),
                               pACLState);
    }
    catch (RemoteException exc) {
      handleRemoteException(exc);
    }
    catch (atg.security.SecurityException e) {
      throw e;
    }
  }

  /**
   * Get owner for repository item.
   * @exception atg.security.SecurityException
   */
  public PrincipalPersona getItemOwner(ClientRepositoryItem pItem) throws atg.security.SecurityException {
    PrincipalPersona owner = null;
    
    try {
      // Same split as getItemACL: null after a remote failure, SecurityException passed to the
      // caller.
      owner = mAgent.getItemOwner(pItem.getRepositoryName(), 
                                          pItem.getRepositoryId(),
                                          pItem.getItemDescriptorName());
    }
    catch (RemoteException exc) {
      handleRemoteException(exc);
      return null;
    }
    catch (atg.security.SecurityException e) {
      throw e;
    }
    
    return owner;
  }

  /**
   * Set owner for repository item.
   * @exception atg.security.SecurityException
   */
  public void setItemOwner(ClientRepositoryItem pItem, PrincipalPersona pOwner) throws atg.security.SecurityException {
    try {
      mAgent.setItemOwner(pItem.getRepositoryName(), 
                               pItem.getRepositoryId(),
                               pItem.getItemDescriptorName(),
                               pOwner);
    }
    catch (RemoteException exc) {
      handleRemoteException(exc);
    }
    catch (atg.security.SecurityException e) {
      throw e;
    }
  }

  /**
   * Executes updateRepositoryItems on the agent.  After updating the
   * items, it re-retrieves them from the agent so that the
   * spawned items have the ids that they were assigned.
   *
   * <p><b>NOTE:</b> we retrieve the items after the update even if
   * an exception was thrown.  This allows the user to save the
   * results of new items that were saved before the database exception
   * was thrown.
   */
  public void updateRepositoryItems( RepositoryItemState[] pItems )
    throws RepositoryException{
    // Exceptions from the update are held here, so the refetch below runs even after a failure.
    // They are rethrown at the end.
    RepositoryException repositoryException = null;
    RuntimeException runtimeException = null;
    
    try{
      try {
        mAgent.updateRepositoryItems( pItems );
      } catch (RepositoryException rexc) {
        repositoryException = rexc;
      } catch (RuntimeException runexc) {
        runtimeException = runexc;
      }

      // Updates the items
      for( int i = 0; pItems != null && i < pItems.length; i++ ){
        // Calls the agent directly, bypassing the weak cache, but the result is copied into the
        // caller's own state objects.
        RepositoryItemState newItem = mAgent.getRepositoryItem( pItems[i].getRepositoryName(),
                                                                pItems[i].getRepositoryId(),
                                                                pItems[i].getItemDescriptorName() );
        if( newItem != null ){
          // Reusing the same repository state object allows all of the UI pieces
          //  that have it to remain synched
          //Copy all that has been set
          newItem.copyInto(pItems[i]);
        }
      }
    }
    catch( RemoteException exc ){
      // A remote failure stops the refetch loop partway. Any exception held from the update is
      // still thrown below.
      handleRemoteException( exc );
    }

    // A single agent call throws at most one exception, so at most one of the two held exceptions
    // is set.
    if (repositoryException != null) {
      throw repositoryException;
    }

    if (runtimeException != null) {
      throw runtimeException;
    }
  }

  /**
   * Executes updateRepositoryItem on the agent.  After updating the
   * items, it re-retrieves them from the agent so that the
   * spawned items have the ids that they were assigned.
   *
   * <p><b>NOTE:</b> we retrieve the items after the update even if
   * an exception was thrown.  This allows the user to save the
   * results of new items that were saved before the database exception
   * was thrown.
   */
  public void updateRepositoryItem( RepositoryItemState pItem )
    throws atg.repository.RepositoryException{
    // Same hold, refetch and rethrow approach as updateRepositoryItems, for one item.
    RepositoryException repositoryException = null;
    RuntimeException runtimeException = null;
    
    try{
      try {
        mAgent.updateRepositoryItem( pItem );
      } catch (RepositoryException rexc) {
        repositoryException = rexc;
      } catch (RuntimeException runexc) {
        runtimeException = runexc;
      }

      RepositoryItemState updatedItem =
        mAgent.getRepositoryItem( pItem.getRepositoryName(),
                                                       pItem.getRepositoryId(),
                                                       pItem.getItemDescriptorName() );

      // Reusing the same repository state object allows all of the UI pieces
      //  that have it to remain synched
      if( updatedItem != null )
        updatedItem.copyInto(pItem);
    }
    catch( RemoteException exc ){
      handleRemoteException( exc );
    }

    if (repositoryException != null) {
      throw repositoryException;
    }

    if (runtimeException != null) {
      throw runtimeException;
    }
  }

  /**
   * Executes updateProfileRepositoryItem on the agent.
   */
  public void updateProfileRepositoryItem( RepositoryItemState pItem )
    throws atg.repository.RepositoryException{
    try{
      // Profile items are neither refetched nor copied back after the update.
      mAgent.updateProfileRepositoryItem( pItem );
    }
    catch( RemoteException exc ){
      handleRemoteException( exc );
    }
  }

  /**
   * Executes setProfile on the agent.
   */
  public void setProfile( RepositoryItemState pProfileState ){
    try{
      mAgent.setProfile( pProfileState );
    }
    catch( RemoteException exc ){
      handleRemoteException( exc );
    }
  }

  /**
   * Executes updateProfile on the agent.
   */
  public void updateProfile( RepositoryItemState pProfileState ){
    try{
      mAgent.updateProfile( pProfileState );
    }
    catch( RemoteException exc ){
      handleRemoteException( exc );
    }
  }

  /**
   * Executes removeRepositoryItem on the agent.
   */
  public void removeRepositoryItem( ClientRepositoryItem pItem )
    throws atg.repository.RepositoryException{
    try{
      // The cache entry is removed only after the agent call succeeds. If the agent throws
      // RepositoryException, the stale entry stays.
      mAgent.removeRepositoryItem( pItem );
      RepositoryItemKey ident = new RepositoryItemKey( pItem );
      mWeakRepositoryItems.remove( ident );
    }
    catch( RemoteException exc ){
      handleRemoteException( exc );
    }
  }

  /**
   * Executes removeRepositoryItems on the agent.
   */
  public void removeRepositoryItems( ClientRepositoryItem[] pItems )
    throws atg.repository.RepositoryException{
    try{
      mAgent.removeRepositoryItems( pItems );
      // A null array skips the loop; each item's key is built the same way as in the single-item
      // removal.
      for (int i = 0; pItems != null && i < pItems.length; i++) {
        mWeakRepositoryItems.remove(new RepositoryItemKey(pItems[i]));
      }
     }
    catch( RemoteException exc ){
      handleRemoteException( exc );
    }
  }

  /**
   * Executes removeProfileRepositoryItem on the agent.
   */
  public void removeProfileRepositoryItem( ClientRepositoryItem pItem )
    throws atg.repository.RepositoryException{
    try{
      mAgent.removeProfileRepositoryItem( pItem );
    }
    catch( RemoteException exc ){
      handleRemoteException( exc );
    }
  }

  /**
   * Executes anyReferencesToItem on the agent.
   */
  public boolean anyReferencesToItem( ClientRepositoryItem pItem ){
    try{
      // A remote failure reads as "no references".
      return mAgent.anyReferencesToItem( pItem );
    }
    catch( RemoteException exc ){
      handleRemoteException( exc );
    }
    return false;
  }

  /**
   * Executes createProfileRepositoryItem on the agent.
   */
  public RepositoryItemState createProfileRepositoryItem(){
    try{
      // The new profile state is not put into the weak item cache.
      return mAgent.createProfileRepositoryItem();
    }
    catch( RemoteException exc ){
      handleRemoteException( exc );
    }
    return null;
  }

  /**
   * Adds an item to the repository, and caches the resulting
   * RepositoryItemState locally.
   *
   * <p>
   *
   * If it is added without an exception being thrown, the added
   * item is put into the local repository item cache.
   * @return The item returned from the agent
   */
  public RepositoryItemState addRepositoryItem( RepositoryItemState pState )
    throws atg.repository.RepositoryException{
    try{
      // The state the agent returns, not pState, is cached and returned, so later
      // getRepositoryItem calls share this instance.
      RepositoryItemState addedItem = mAgent.addRepositoryItem( pState );
      RepositoryItemKey ident = new RepositoryItemKey( addedItem );
      WeakReference ref = new WeakReference(addedItem);
      mWeakRepositoryItems.put( ident, ref );
      return addedItem;
    }
    catch( RemoteException exc ){
      handleRemoteException( exc );
    }
    return null;
  }

  /**
   * Duplicates an item to the repository, and caches the resulting
   * RepositoryItemState locally.  If the item is dulicated without
   * an exception being thrown, the added item added to the local
   * repository item cache.
   * @return The item returned from the agent
   */
  public RepositoryItemState duplicateRepositoryItem( RepositoryItemState pState,
                                                      boolean pDeepCopy,
                                                      Map pPropertyExceptions )
    throws atg.repository.RepositoryException{
    // A null excluded-properties map is passed, meaning nothing extra is left out.
    return duplicateRepositoryItem(pState, pDeepCopy, pPropertyExceptions, null);
  }
  /**
   * Duplicates an item to the repository, and caches the resulting
   * RepositoryItemState locally.  If the item is dulicated without
   * an exception being thrown, the added item added to the local
   * repository item cache.
   * @return The item returned from the agent
   */
  public RepositoryItemState duplicateRepositoryItem( RepositoryItemState pState,
                                                      boolean pDeepCopy,
                                                      Map pPropertyExceptions,
                                                      Map pExcludedProperties)
    throws atg.repository.RepositoryException{
    try{
      RepositoryItemState addedItem = mAgent.duplicateRepositoryItem( pState,
                                                                      pDeepCopy,
                                                                      pPropertyExceptions,
                                                                      pExcludedProperties);
      // Caches the copy under its own key, so a later lookup of the new id reuses this object.
      RepositoryItemKey ident = new RepositoryItemKey( addedItem );
      WeakReference ref = new WeakReference(addedItem);
      mWeakRepositoryItems.put( ident, ref );

      return addedItem;
    }
    catch( RemoteException exc ){
      handleRemoteException( exc );
    }
    return null;
  }

  /**
   * Duplicates an item to the repository, and caches the resulting
   * RepositoryItemState locally.  If the item is dulicated without
   * an exception being thrown, the added item added to the local
   * repository item cache.
   * @return The item returned from the agent
   */
  public RepositoryItemState duplicateRepositoryItem( RepositoryItemState pState )
    throws atg.repository.RepositoryException{
  // A null map is passed, so no properties are marked as not to copy.
  return duplicateRepositoryItem(pState, null);
  }
  /**
   * Duplicates an item to the repository, and caches the resulting
   * RepositoryItemState locally.  If the item is dulicated without
   * an exception being thrown, the added item added to the local
   * repository item cache.
   * @return The item returned from the agent
   */
  public RepositoryItemState duplicateRepositoryItem( RepositoryItemState pState,
                                                      Map propertiesNotToCopy )
    throws atg.repository.RepositoryException{
    try{
      RepositoryItemState addedItem = mAgent.duplicateRepositoryItem( pState,
      																																propertiesNotToCopy);
      // Same caching step as the other duplicate methods.
      RepositoryItemKey ident = new RepositoryItemKey( addedItem );
      WeakReference ref = new WeakReference(addedItem);
      mWeakRepositoryItems.put( ident, ref );

      return addedItem;
    }
    catch( RemoteException exc ){
      handleRemoteException( exc );
    }
    return null;
  }

  /**
   * Executes createSimpleRepositoryItemNode on the agent.
   */
  public RepositoryItemNode createSimpleRepositoryItemNode( String pRepName, String pItemId, String pView )
    throws atg.repository.RepositoryException{
    try{
      // Node creation is a pass-through and nothing is cached.
      return mAgent.createSimpleRepositoryItemNode( pRepName, pItemId, pView );
    }
    catch( RemoteException exc ){
      handleRemoteException( exc );
    }
    return null;
  }
  /**
   * Executes createRepositoryItem on the agent.
   */
  public RepositoryItemState createRepositoryItem( String pRepName, String pItemId, String pView )
    throws atg.repository.RepositoryException{
    try{
      // The created state is not put into the weak item cache until it is added through
      // addRepositoryItem.
      return mAgent.createRepositoryItem( pRepName, pItemId, pView );
    }
    catch( RemoteException exc ){
      handleRemoteException( exc );
    }
    return null;
  }
  /**
   * Executes createRepositoryItemNode on the agent.
   */
  public RepositoryItemNode createRepositoryItemNode( String pRepName, String pItemId, String pView )
    throws atg.repository.RepositoryException{
    try{
      return mAgent.createRepositoryItemNode( pRepName, pItemId, pView );
    }
    catch( RemoteException exc ){
      handleRemoteException( exc );
    }
    return null;
  }

  /**
   * Initializes the repository lists, the profile repositories and the
   * default profile type from the agent.
   */
  void initializeRepositoryData(){
    // Fill out the repository lists
    refreshRepositoryRegistry();

    // Created here rather than at the field, so it exists before any item lookup.
    // refreshRepository and the item methods rely on it being non-null.
    mWeakRepositoryItems = new HashMap();

    try{
      // Profile repositories are merged into the by-name map. The next refreshRepositoryRegistry
      // clears them again, after which getRepository fetches them one at a time.
      mProfileRepositories = mAgent.listProfileRepositories();
      if( mProfileRepositories != null ){
        // Fill out the default profile repository
        if( mProfileRepositories.length > 0 )
          mProfileRepository = mProfileRepositories[0];

        for( int i = 0; i < mProfileRepositories.length; i++ )
          mRepositoriesByName.put( mProfileRepositories[i].getName(), mProfileRepositories[i]);
      }
      // get the default profile type
      mDefaultProfileType = mAgent.getDefaultProfileType();
    }
    catch( RemoteException exc ){
      handleRemoteException( exc );
    }
  }

  /**
   * Loads every descriptor of every repository in one pass. Each descriptor is keyed under both
   * the short and the full-path repository name, and the default descriptor also under a null
   * view. Example: 3 descriptors, one of them default, give 3×2+2 = 8 entries.
   */
  void populateItemDescriptorCache() {
      long start = 0;
      if (DEBUG) {
        System.out.println("RepositoryClientImpl.populateItemDescriptorCache()");
        start = System.currentTimeMillis();
      }
      // Honors the compression flag. A null list caches nothing, which leaves the cache empty, so
      // the next lookup tries the bulk load again.
      RepositoryDescriptor[] list = getRepositoryDescriptors();
      // Always computed, but only printed when DEBUG is true.
      long finish = System.currentTimeMillis();
      if (DEBUG)
        System.out.println("  getRepositoryDescriptors, elapsed time: "+
                           (finish - start)+" ms");
      for (int i = 0; list != null && i < list.length; i++) {
          RepositoryDescriptor rd = list[i];
          String repName = rd.getName();
          String repFullPath = rd.getFullPathName();
          String repDefaultDescrName = rd.getDefaultItemDescriptorName();
          RepositoryItemDescriptor[] descriptors = rd.getItemDescriptors();
          // Each RepositoryDescriptor is expected to carry a non-null descriptor array; its length
          // is read without a check.
          for (int j = 0; j < descriptors.length; j++) {
              RepositoryItemDescriptor descr = descriptors[j];
              String descrName = descr.getItemDescriptorName();
              // map authority to use repository name
              mRepositoryItemDescriptorCache.put(
                  new RepositoryItemDescriptorKey(repName,descrName), descr);

              // map authority to use repository full-path name
              mRepositoryItemDescriptorCache.put(
                  new RepositoryItemDescriptorKey(repFullPath,descrName), descr);

              // if this is the default item descriptor,
              //  map authority using the repository name and
              //  the item descriptor name to null.
              if (descrName != null && descrName.equals(repDefaultDescrName)) {

                mRepositoryItemDescriptorCache.put(
                    new RepositoryItemDescriptorKey(repName,null), descr);
                mRepositoryItemDescriptorCache.put(
                    new RepositoryItemDescriptorKey(repFullPath,null), descr);
              }
          }
      }
      if (DEBUG)
        System.out.println("  total elapsed time: "+
                           (System.currentTimeMillis() - start) + " ms");
  }

  /** Vector of RefreshRepositoryListeners */
  Vector mRefreshRepositoryListeners = new Vector();

  /**
   * Add listener
   */
  public void addRefreshRepositoryListener(RefreshRepositoryListener l) {
    // contains uses equals, so adding the same listener twice registers it once.
    if (!mRefreshRepositoryListeners.contains(l))
      mRefreshRepositoryListeners.addElement(l);
  }

  /**
   * Remove listener
   */
  public void removeRefreshRepositoryListener(RefreshRepositoryListener l) {
    mRefreshRepositoryListeners.removeElement(l);
  }

  /**
   * Notify all listeners that repository has been refreshed
   */
  public void fireRefreshRepository(String pRepositoryName) {
    // Listeners are called one after another on the caller's thread, in the order they were added.
    // Each gets its own event object.
    Enumeration e = mRefreshRepositoryListeners.elements();
    while (e.hasMoreElements()) {
      RefreshRepositoryListener listener = (RefreshRepositoryListener)e.nextElement();
      listener.repositoryRefreshed(new RefreshRepositoryEvent(this,
                                                              pRepositoryName));
    }
  }

  /** Vector of RefreshDescriptorsListeners */
  Vector mRefreshDescriptorsListeners = new Vector();

  /**
   * Add listener
   */
  public void addRefreshDescriptorsListener(RefreshDescriptorsListener l) {
    if (!mRefreshDescriptorsListeners.contains(l))
      mRefreshDescriptorsListeners.addElement(l);
  }

  /**
   * Remove listener
   */
  public void removeRefreshDescriptorsListener(RefreshDescriptorsListener l) {
    mRefreshDescriptorsListeners.removeElement(l);
  }

  /**
   * Notify listeners that descriptors have been refreshed.
   */
  public void fireRefreshDescriptors() {
    // Same synchronous, in-order delivery as fireRefreshRepository, with no event object.
    Enumeration e = mRefreshDescriptorsListeners.elements();
    while (e.hasMoreElements()) {
      RefreshDescriptorsListener listener = (RefreshDescriptorsListener)e.nextElement();
      listener.descriptorsRefreshed();
    }
  }

  //------------------------------------------------------------

  protected Object uncompressData(byte[] pData) {
    // Null bytes give null without opening any stream.
    if (pData == null) {
      return null;
    }
    if (DEBUG) {
      System.out.println("RepositoryClientImpl.uncompressData()");
      System.out.println("  reading: "+pData.length);
      System.out.println("  total: "+(totalBytes+=pData.length));
    }
    try {
      // The bytes are GZIP-inflated and then read as one Java-serialized object. Callers cast that
      // object to the array or state type they expect.
      ByteArrayInputStream bais = new ByteArrayInputStream(pData);
      GZIPInputStream zis = new GZIPInputStream(bais);
      ObjectInputStream ois = new ObjectInputStream(zis);
      return ois.readObject();
    } catch (java.lang.ClassNotFoundException cnfe) {
      System.out.println("RepositoryClientImpl.uncompressData() ioe = "+cnfe.getMessage());
      cnfe.printStackTrace();
    } catch (IOException ioe) {
      System.out.println("RepositoryClientImpl.uncompressData() ioe = "+ioe.getMessage());
      ioe.printStackTrace();
    }
    return null;
  }
  public boolean checkOutItems(ClientRepositoryItem[] pItems) { 
    // Stays false if the remote call fails, so a failed checkout looks like a refused one.
    boolean status = false;
    try {
       status  = mAgent.checkOutItems(pItems);
    }
    catch( RemoteException exc ){
      handleRemoteException( exc );
    }    
    return status;
  }

}
