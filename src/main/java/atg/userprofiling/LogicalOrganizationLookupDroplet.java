package atg.userprofiling;

import atg.core.util.StringUtils;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.servlet.DynamoServlet;

import java.io.IOException;

import javax.servlet.ServletException;

//--------------------------------------------------------------------------

/**
 * <p>
 * Droplet containing logical organization information.
 * 
 * <DL>
 * <DT><B>INPUT PARAMETERS</B></DT>
 * <DL>
 * <DT>logicalOrganizationName</DT>
 * <DD>Optional parameter. Object of type String. If not
 * specified, parameter <code>logicalOrganization</code> is used.
 * 
 * <DT>logicalOrganization</DT>
 * <DD>Optional parameter. Object of type RepositoryItem. Used only if
 * parameter <code>logicalOrganizationName</code> is empty.
 * 
 * <DT>physicalOrganization</DT>
 * <DD>Optional parameter. Object of type RepositoryItem or String. The
 * parameter overrides <code>targetUser</code>; the logical organizations
 * of this physical organization are returned as values of <code>logicalOrganizations</code>.
 * If not specified, parameter <code>targetUser</code> is used.
 * 
 * <DT>targetUser</DT>
 * <DD>Optional parameter. Object of type RepositoryItem. Used only if
 * <code>physicalOrganization</code> is not present; the logical organizations
 * of this user are returned as values of <code>logicalOrganizations</code>.
 * 
 * <DT>memberUser</DT>
 * <DD>Optional parameter. Object of type RepositoryItem.
 * If present it is used to create logical organization informations. @see
 * atg.userprofiling.LogicalOrganizationManager.LogicalOrganizationInfo
 * </DL>
 * 
 * 
 * <DT><B>OUTPUT PARAMETERS</B></DT> <DD></DD>
 * <DL>
 * <DT>logicalOrganizations</DT>
 * <DD>Property value based on &quot;targetUser&quot; or
 * &quot;physicalOrganization&quot; parameter. Object of type RepositoryItem[].</dD>
 * <DT>logicalOrganizationInfos</DT>
 * <DD>Property value based on &quot;targetUser&quot; or
 * &quot;physicalOrganization&quot; parameter. Object of type
 * LogicalOrganizationManager.LogicalOrganizationInfo[].</DD>
 * <DT>logicalOrganizationInfo</DT>
 * <DD>Logical organization with property "logicalOrganizationName" Object of
 * type LogicalOrganizationManager. LogicalOrganizationInfo.</DD>
 * </DL><br>
 * 
 * <DT><B>OPEN PARAMETERS</B></DT> 
 * <DL>
 * </DL><br>
 * 
 * <DT><B>OPARAM OUTPUT</B></DT> <DD>the rendering</DD>
 * <DD>This is shown unless we got an exception</DD>
 *   <br>
 *   <DT><B>OPARAM error</B></DT><DD>a repository error occurred</DD> <br>
 *  <DT><B>OPARAM notFound</B></DT><DD>if the information was not found this will provide the rendering, otherwise the output oparam is given</DD> <br>
 * 
 * 
 * 
 */

public class LogicalOrganizationLookupDroplet extends DynamoServlet {
  // ------------------------------------
  // Constants
  // ------------------------------------
  public static String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/userprofiling/LogicalOrganizationLookupDroplet.java#2 $$Change: 768647 $";

  //----------------------------------------------------------------
  // Constants that identify Servlet Bean and Request parameter names
  //----------------------------------------------------------------
  public static final String PHYSICAL_ORGANIZATION_PARAM_NAME    = "physicalOrganization";
  public static final String LOGICAL_ORGANIZATION_PARAM_NAME     = "logicalOrganization";
  public static final String LOGICAL_ORGANIZATION_INFO_PARAM_NAME = "logicalOrganizationInfo";
  public static final String LOGICAL_ORGANIZATION_NAME_PARAM_NAME = "logicalOrganizationName";
  public static final String LOGICAL_ORGANIZATIONS_PARAM_NAME    = "logicalOrganizations";
  public static final String LOGICAL_ORGANIZATION_INFOS_PARAM_NAME = "logicalOrganizationInfos";
  public static final String MEMBER_USER_PARAM_NAME      = "memberUser";
  public static final String TARGET_USER_PARAM_NAME        = "targetUser";
  
  // ------------------------------------
  // property: logicalOrganizationManager
  LogicalOrganizationManager mLogicalOrganizationManager;

  //-------------------------------------
  public void setLogicalOrganizationManager( LogicalOrganizationManager pLogicalOrganizationManager ){
    mLogicalOrganizationManager=pLogicalOrganizationManager;
  }
  //-------------------------------------
  public LogicalOrganizationManager getLogicalOrganizationManager( ){
    return mLogicalOrganizationManager;
  }
  
  
  // constants
  public static final String ERRORMESSAGE = "errorMsg";
  public static final String ERROR = "error";
  public static final String OUTPUT = "output";
  public static final String NOT_FOUND = "notFound";


  //-------------------------------------
  /**
   * <p>This is the handler routine which gets called on every HTTP request to
   * this servlet. the main task of this is to serve a request to perform a lookup
   * based on the given parameters
   **/
  public void service(DynamoHttpServletRequest pRequest,
		      DynamoHttpServletResponse pResponse)
    throws IOException, ServletException {
    try {

      //
      // Read in objects
      //

      boolean bFound = false;
      // memberUser and targetUser must be RepositoryItems or absent, since these casts throw
      // ClassCastException for any other type.
      RepositoryItem userMember = (RepositoryItem) pRequest.getObjectParameter(MEMBER_USER_PARAM_NAME);
      RepositoryItem userTarget = (RepositoryItem) pRequest.getObjectParameter(TARGET_USER_PARAM_NAME);        
      // Read as a plain Object because physicalOrganization may be either a RepositoryItem or a
      // String id.
      Object objPhysicalOrganization = pRequest.getObjectParameter(PHYSICAL_ORGANIZATION_PARAM_NAME);

      // get list of logical orgs we're talking about
      if ( objPhysicalOrganization != null ){

        String strPhysicalOrganizationid;
        // An item contributes its repository id; otherwise the parameter is read again through
        // getParameter as the id string.
        if ( objPhysicalOrganization instanceof RepositoryItem )
          strPhysicalOrganizationid = ((RepositoryItem) objPhysicalOrganization).getRepositoryId();
        else
          strPhysicalOrganizationid = pRequest.getParameter( PHYSICAL_ORGANIZATION_PARAM_NAME  );
        
        // A physicalOrganization parameter takes precedence over targetUser, which is then
        // ignored.
        RepositoryItem itemsFound[]  = getLogicalOrganizationManager().getLogicalOrganizationsByPhysicalOrganization( strPhysicalOrganizationid );
        // A null result becomes an empty array, so the length test below works and
        // logicalOrganizations is always an array on this path.
        if ( itemsFound == null )
          itemsFound = new RepositoryItem[0];
        
        pRequest.setParameter( LOGICAL_ORGANIZATIONS_PARAM_NAME,  itemsFound );
        pRequest.setParameter( LOGICAL_ORGANIZATION_INFOS_PARAM_NAME ,  createLogicalOrganizationInfos( itemsFound,userMember)  );
        // The lookup counts as found only when at least one logical organization came back.
        if ( itemsFound.length != 0 )
          bFound = true;
      }else if ( userTarget != null ) { 
        // lookup based on what we know about user
        RepositoryItem itemsFound[]  = getLogicalOrganizationManager().getLogicalOrganizationsForUser( userTarget );
        // The result is passed on as returned, so a null here gives null for both
        // logicalOrganizations and logicalOrganizationInfos.
        pRequest.setParameter( LOGICAL_ORGANIZATIONS_PARAM_NAME,  itemsFound );
        pRequest.setParameter( LOGICAL_ORGANIZATION_INFOS_PARAM_NAME ,  createLogicalOrganizationInfos( itemsFound,userMember) );
        if ( itemsFound != null && itemsFound.length != 0 )
          bFound = true;
      }

      // get specific one
      // use string name if we have it
      RepositoryItem itemLogicalOrganization = null;
      // A non-empty name wins over the logicalOrganization item; a null or empty name falls back
      // to the item parameter.
      String strLogicalOrganizationName = pRequest.getParameter( LOGICAL_ORGANIZATION_NAME_PARAM_NAME  );
      if ( ! StringUtils.isEmpty( strLogicalOrganizationName ) ){
        itemLogicalOrganization = getLogicalOrganizationManager().getLogicalOrganizationByName( strLogicalOrganizationName );
      }else{
        itemLogicalOrganization =(RepositoryItem) pRequest.getObjectParameter( LOGICAL_ORGANIZATION_PARAM_NAME  );
      }

      // set one
      UseredLogicalOrganizationInfo infoLogical = null;
      // A null organization leaves the info null, so no membership object is built for it.
      if ( itemLogicalOrganization != null )
        infoLogical = createLogicalOrganizationInfo( itemLogicalOrganization, userMember);
      // The parameter is set even when null, so the page always sees this name bound for this
      // request.
      pRequest.setParameter( LOGICAL_ORGANIZATION_INFO_PARAM_NAME ,  infoLogical  );
      if ( infoLogical != null )
        bFound = true;
      

      // notFound is rendered only when neither the list lookup nor the single lookup found
      // anything. If the page defines no notFound oparam, serviceLocalParameter returns false and
      // output is rendered instead.
      if (! bFound ){
        if (!pRequest.serviceLocalParameter(NOT_FOUND, pRequest, pResponse))
          // if its not found, check to see what we have for output
          // if its missing, serviceLocalParameter returns false
          // and we do the default rendering,
          pRequest.serviceLocalParameter(OUTPUT, pRequest, pResponse);
      }else
        pRequest.serviceLocalParameter( OUTPUT, pRequest , pResponse );
      // Catch repository exceptions
    } catch(RepositoryException e) {
      // Parameters set before the failure stay on the request. Only error is rendered then, with
      // the exception message in errorMsg, and output is skipped.
      logError(e);
      pRequest.setParameter(ERRORMESSAGE, e.getMessage());
      pRequest.serviceLocalParameter(ERROR, pRequest, pResponse);
    }    
  } // end of service method
  
  //-------------------------------------
  protected UseredLogicalOrganizationInfo[] createLogicalOrganizationInfos(  RepositoryItem pItems[],RepositoryItem pUser){
    // A null array yields null rather than an empty array.
    if ( pItems == null )
      return null;
    UseredLogicalOrganizationInfo infos [] = new UseredLogicalOrganizationInfo[ pItems.length ];
    // The result keeps the input order, and every entry is bound to the same user.
    for ( int i=0; i< pItems.length; i++ )
      infos[i] = createLogicalOrganizationInfo( pItems[i], pUser );
    return infos;
  }
  
  //-------------------------------------
  protected UseredLogicalOrganizationInfo createLogicalOrganizationInfo( RepositoryItem pItem,RepositoryItem pUser){
    // Every info uses this droplet's manager, which is also what isMember later relies on.
    return new UseredLogicalOrganizationInfo( pItem, getLogicalOrganizationManager(), pUser );
  }
  
  //-------------------------------------
  /**
   * Logical organization information bound to a user, which can tell
   * whether that user is a member of the logical organization.
   * <br>
   * <br>
   * <p>
   * properties:
   * <br>    user, member
   *
   */
  public static class UseredLogicalOrganizationInfo extends LogicalOrganizationManager.LogicalOrganizationInfo {
  
    RepositoryItem mUser;

    public RepositoryItem getUser( ){ return mUser; }

    public boolean isMember()throws RepositoryException{
      // Without a bound user, membership is false and the manager is never asked.
      if ( mUser == null ) return false;
      // The membership check is done on each call and may throw RepositoryException to the caller.
      return getLogicalOrganizationManager().isMemberOf( mUser, getItem() );
    }

    
    /**
     * The user may be null, which makes isMember always return false.
     */
    UseredLogicalOrganizationInfo(RepositoryItem pLogicalOrganization, LogicalOrganizationManager pManager,RepositoryItem pUser){
      super( pLogicalOrganization, pManager );
      mUser = pUser;
    }
  }
  
} // end of class
