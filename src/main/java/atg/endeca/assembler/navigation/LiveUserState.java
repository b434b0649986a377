package atg.endeca.assembler.navigation;

import atg.endeca.assembler.AssemblerTools;
import atg.multisite.SiteContextManager;
import atg.multisite.SiteGroup;
import atg.multisite.SiteGroupManager;
import atg.nucleus.logging.VariableArgumentApplicationLogging;

import com.endeca.infront.navigation.UserState;

import java.util.Collection;
import java.util.Set;

/**
 * This extension of the default user state represents the current user. 
 * It loads segments from the Multisite manager based on the current site 
 * and its associated site groups. The loading of the segments is deferred
 * until the moment they are first needed.
 * 
 * <dl>
 * <dt>sitePrefix</dt>
 *   <dd>By specifying this property, the current site ID will be used
 *   with the given prefix. If this property is null, the
 *   current site ID will be used as is. This property is used to identify
 *   content specifically targeted to an individual site.</dd>
 * <dt>siteGroupPrefix</dt>
 *   <dd>By specifying this property, each site group segment will be used
 *   with the given prefix. If this property is null, the
 *   site group ID will be used as is. This property is used to identify
 *   content that is shared across sites within the same site group.</dd> 
 * </dl>
 */
public class LiveUserState extends UserState
{
  //-------------------------------------
  // Class version string
  //-------------------------------------

  protected static final String CLASS_VERSION =
    "$Id: //product/DAF/version/10.2/Endeca/Assembler/src/java/classes/atg/endeca/assembler/navigation/LiveUserState.java#2 $$Change: 768669 $";

  private SiteGroupManager mSiteGroupManager;

  /**
   * Sets the site group manager used to load the current site groups.
   */
  public void setSiteGroupManager(SiteGroupManager pSiteGroupManager) {
    mSiteGroupManager = pSiteGroupManager;
  }
  
  /**
   * Gets the site group manager used to load the current site groups.
   */
  public SiteGroupManager getSiteGroupManager() {
    return mSiteGroupManager;
  }

  private String mPrefixDelimiter;
  
  /**
   * Sets the delimiter that will be used between the prefix and suffix for
   * site segment IDs. This string can be null when no delimiter is required.
   */
  public void setPrefixDelimiter(String pPrefixDelimiter) {
    mPrefixDelimiter = pPrefixDelimiter;
  }
  
  /**
   * Gets the delimiter that will be used between the prefix and suffix for
   * site segment IDs. This string can be null when no delimiter is required.
   */
  public String getPrefixDelimiter() {
    return mPrefixDelimiter;
  }

  private String mSitePrefix;

  /**
   * Sets the site prefix that will be used for segments. If it is null, the
   * current site ID will be used as is with no prefix.
   */
  public void setSitePrefix(String pSitePrefix) {
    mSitePrefix = pSitePrefix;
  }
  
  /**
   * Gets the site prefix that will be used for segments. If it is null, the
   * current site ID will be used as is with no prefix.
   */
  public String getSitePrefix() {
    return mSitePrefix;
  }

  private String mSiteGroupPrefix;

  /**
   * Sets the site group prefix that will be used for segments. If it is null, 
   * the ID of each site group of the current site will be used as is with 
   * no prefix.
   */
  public void setSiteGroupPrefix(String pSiteGroupPrefix) {
    mSiteGroupPrefix = pSiteGroupPrefix;
  }
  
  /**
   * Gets the site group prefix that will be used for segments. If it is null, 
   * the ID of each site group of the current site will be used as is with 
   * no prefix.
   */
  public String getSiteGroupPrefix() {
    return mSiteGroupPrefix;
  }

  /**
   * Starts true so the first getUserSegments call loads the site segments.
   */
  private boolean mSegmentsNeeded = true;
  
  /**
   * Indicates to this instance that the user state segments have not been 
   * loaded but are now needed.
   * 
   * @param pSegmentsNeeded {@code true} if the site segments have not
   *        yet been loaded but are about to be needed
   */
  public void setSegmentsNeeded( boolean pSegmentsNeeded ) {
    mSegmentsNeeded = pSegmentsNeeded;
  }
  
  /**
   * Indicates whether this instance loaded any site segments yet.
   * 
   * @return {@code true} if the site segments have not yet been loaded but
   *         are about to be needed
   */
  public boolean getSegmentsNeeded(){
    return mSegmentsNeeded;
  }
  
  @Override
  public Set<String> getUserSegments(){
    
    if( getSegmentsNeeded() ){
      // Cleared before computing because computeSegments logs getUserSegments(). Clearing it
      // afterwards would recurse without end when debug logging is on.
      setSegmentsNeeded( false );
      // Segments are loaded once per instance, from the site current at the first call. Setting
      // segmentsNeeded to true makes the next call compute them again.
      computeSegments();
    }
    
    return super.getUserSegments();
  }
  
  /**
   * Adds a segment for the current site and one for each of its site groups.
   */
  public void computeSegments(){

    // A direct call does not clear segmentsNeeded, so the next getUserSegments call computes the
    // segments again.
    String siteId = SiteContextManager.getCurrentSiteId();
    // With no current site nothing is added, and since the flag is already cleared, this instance
    // keeps no site segments.
    if( siteId != null ){
      
      // append current siteId to the segment list
      String delimiter = getPrefixDelimiter();
      StringBuilder siteBuffer = new StringBuilder();
      // The delimiter is only used after a non-null prefix. E.g. prefix "p", delimiter "-" and
      // site "s1" give "p-s1", while a null prefix gives "s1" whatever the delimiter.
      if( getSitePrefix()!=null ){
        siteBuffer.append( getSitePrefix() );
        if( delimiter!=null ){
          siteBuffer.append( delimiter );
        }
      }
      siteBuffer.append( siteId );
    
      String siteSegment = siteBuffer.toString();
      addUserSegments( siteSegment );
        
      // append each site group as a segment 
      Collection<SiteGroup> groups = getSiteGroupManager().getSiteGroupsBySite( siteId );
      // The site group manager must be set whenever a current site exists. A null or empty group
      // collection adds no group segments.
      if( (groups!=null) && !groups.isEmpty() ){
        StringBuilder prefixBuffer = new StringBuilder();
        if( getSiteGroupPrefix()!=null ){
          prefixBuffer.append( getSiteGroupPrefix() );
          if( delimiter!=null ){
            prefixBuffer.append( delimiter );
          }
        }
        // The group prefix and delimiter are joined once and shared by every group segment, e.g.
        // "g-" plus group "x" gives "g-x".
        String prefix = prefixBuffer.toString();

        // add a distinct segment id for each group we know about
        for( SiteGroup group : groups ){
          StringBuilder groupBuffer = new StringBuilder( prefix );
          groupBuffer.append( group.getId() );

          String groupSegment = groupBuffer.toString();
          addUserSegments( groupSegment );
        }
      }
    }
    
    VariableArgumentApplicationLogging logger = AssemblerTools.getApplicationLogging();
    if( logger.isLoggingDebug() ){
      logger.logDebug( "UserState segments: " + getUserSegments() );
    }
  }
}
