package atg.endeca.assembler.navigation;

/**
 * Property container class defining the prefixes used to construct the 
 * user segments for the current site and its site groups.
 */
public class UserStateProperties {

  protected static final String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Endeca/Assembler/src/java/classes/atg/endeca/assembler/navigation/UserStateProperties.java#2 $$Change: 768669 $";
  
  //--------------------------------------------------
  // Property: prefixDelimiter
  //--------------------------------------------------  

  /** Delimiter used between the sitePrefix and the actual site/site group ID */
  private String mPrefixDelimiter = null;

  /**
   * Sets delimiter used between the sitePrefix and the actual site/site group ID
   */
  public void setPrefixDelimiter(String pPrefixDelimiter) {
    // These values share their names with the prefixDelimiter, sitePrefix and siteGroupPrefix
    // properties of LiveUserState. There a null prefix leaves the ID unprefixed, and the delimiter
    // is only inserted after a non-null prefix.
    mPrefixDelimiter = pPrefixDelimiter;
  }

  /**
   * Returns the delimiter used between the sitePrefix and the actual site/site group ID
   */
  public String getPrefixDelimiter() {
    return mPrefixDelimiter;
  }

  //--------------------------------------------------
  // Property: sitePrefix
  //--------------------------------------------------

  /** Site prefix used when constructing the user segment for the current site. */
  private String mSitePrefix = null;

  /**
   * Sets the site prefix used when constructing the user segment for the current site.
   */
  public void setSitePrefix(String pSitePrefix) {
    // Null by default, meaning no prefix for the site segment.
    mSitePrefix = pSitePrefix;
  }

  /**
   * Returns the site prefix used when constructing the user segment for the current site.
   */
  public String getSitePrefix() {
    return mSitePrefix;
  }
  
  //--------------------------------------------------
  // Property: siteGroupPrefix
  //--------------------------------------------------

  /** Prefix used when constructing a user segment for a site group of the current site. */
  private String mSiteGroupPrefix = null;

  /**
   * Sets the prefix used when constructing a user segment for a site group of the current site.
   */
  public void setSiteGroupPrefix(String pSiteGroupPrefix) {
    // Null by default, meaning each site group ID is used as is.
    mSiteGroupPrefix = pSiteGroupPrefix;
  }

  /**
   * Returns the prefix used when constructing a user segment for a site group of the current site.
   */
  public String getSiteGroupPrefix() {
    return mSiteGroupPrefix;
  }
}
