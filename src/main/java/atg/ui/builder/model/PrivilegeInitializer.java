package atg.ui.builder.model;

import atg.core.util.StringUtils;
import atg.nucleus.GenericService;
import atg.repository.Repository;
import atg.repository.nucleus.RepositoryRegistryService;
import atg.security.Account;
import atg.security.AccountManager;
import atg.ui.common.DevResourceBundle;
import atg.ui.common.model.DevInitializer;
import atg.ui.security.model.SecurityClient;
import atg.xml.XMLFile;
import atg.xml.XMLFileException;
import atg.xml.tools.XMLToDOMParser;
import atg.xml.tools.XMLToolsFactory;

import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.MissingResourceException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

/**
 * Prime the user-privilege mechanism with a list of dynamic privilege names
 * derived from the admin definitions in the admin file and from
 * the repository registry.
 */
public class PrivilegeInitializer extends GenericService implements DevInitializer
{
    //---------------------------------------------------------------------
    // constants
    //---------------------------------------------------------------------
    public static String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/builder/model/PrivilegeInitializer.java#2 $$Change: 768647 $";

    /**
     * These strings are read once, when the class loads, and are shared by every instance.
     */
    static final DevResourceBundle sResources =
        DevResourceBundle.getBundle( "atg.ui.builder.model.PrivilegeInitializerResources" );

    /**
     * This header prefixes both the id and the description of every repository privilege, as in
     * "<header>: <id>". Changing the text changes the privilege names derived from it.
     */
    static final String REPOSITORY_PRIVILEGE_HEADER = 
        sResources.getString( "repositoryPrivilegeHeader" );

    static final String COMMERCE_PRIVILEGE_HEADER = 
        sResources.getString( "commercePrivilegeHeader" );

    static final String ADDING_DYNAMIC_PRIVILEGES = 
        sResources.getString( "addingDynamicPrivileges" );

    static final String VERIFYING_PRIVILEGE = 
        sResources.getString( "verifyingDynamicPrivilege" );

    /**
     * Every privilege created here joins one of these groups. addPrivilege skips the group step if
     * no account with that name exists.
     */
    static final String COMMERCE_USER_GROUP = "commerce-repositories-user-group";
    static final String PROFILE_USER_GROUP = "content-repositories-user-group";


    //---------------------------------------------------------------------
    // properties
    //---------------------------------------------------------------------

    //--------------------------------------------------
    // property: AdminFile
    //--------------------------------------------------
    /**
     * Stores the xml resource that contains the list of 
     * dynamic administrative tasks.
     */
    private XMLFile mAdminFile;
    public XMLFile getAdminFile() { return mAdminFile; }
    public void setAdminFile( XMLFile pAdminFile ) { mAdminFile = pAdminFile; }

    //--------------------------------------------------
    // property: AccountManager          [required]
    //--------------------------------------------------
    /**
     * Used to create security privileges.
     */
    private AccountManager mManager;
    public AccountManager getAccountManager() { return mManager; }
    public void setAccountManager( AccountManager pManager ) { mManager = pManager; }

    //--------------------------------------------------
    // property: ProfileRepositoryName
    //--------------------------------------------------
    /**
     * Stores the name of the profile repository, which gets no
     * repository privilege of its own.
     */
    String mProfileRepositoryName;
    public String getProfileRepositoryName() { return mProfileRepositoryName; }
    public void setProfileRepositoryName( String pProfileRepositoryName ) { mProfileRepositoryName = pProfileRepositoryName; }

    //--------------------------------------------------
    // property: RepositoryRegistry
    //--------------------------------------------------
    /**
     * Contains a list of all known repository services through which we will
     * support repository-specific capabilities.
     */
    private RepositoryRegistryService mRepositoryRegistry;
    public RepositoryRegistryService getRepositoryRegistry() { return mRepositoryRegistry; }
    public void setRepositoryRegistry( RepositoryRegistryService pRepositoryRegistry ) { mRepositoryRegistry = pRepositoryRegistry; }

    //--------------------------------------------------
    // property: XMLToolsFactory
    //--------------------------------------------------
    /**
     * Used to create an xml document parser.
     */
    private XMLToolsFactory mXmlToolsFactory;
    public XMLToolsFactory getXMLToolsFactory() { return mXmlToolsFactory; }
    public void setXMLToolsFactory( XMLToolsFactory pNewFactory ) { mXmlToolsFactory = pNewFactory; }


    //---------------------------------------------------------------------
    // members
    //---------------------------------------------------------------------

    private HashSet mDefinedAdmins = new HashSet();


    //---------------------------------------------------------------------
    // non-XML handling methods
    //---------------------------------------------------------------------
    
    /**
     * Creates a privilege account with the given description unless it
     * already exists, and adds it to the given group, if any.
     */
    private void addPrivilege( String pPrivilegeName, String pDescription, String pGroupName )
    {
        // An existing account is left alone: its description and group are not updated. This makes
        // repeated runs idempotent.
        Account account = mManager.getAccount( pPrivilegeName );
        if ( account != null ) {
            return;
        }

        String descriptionAttribute = mManager.getDescriptionAttribute();
        HashMap privMap;
        // The description is stored only if the manager names a description attribute. Otherwise
        // the account is created with a null attribute map.
        if ( descriptionAttribute != null && pDescription != null ) {
            privMap = new HashMap( 7 );
            privMap.put( descriptionAttribute, pDescription );
        } else {
            privMap = null;
        }

        try {
            account = mManager.createAccount( pPrivilegeName,
                                              4,
                                              privMap );

            // Only newly created accounts are added to a group. If the group account is missing,
            // the privilege still exists but belongs to no group.
            if ( pGroupName != null ) {
                // Add the newly created account to an appropriate group
                Account groupAccount = mManager.getAccount( pGroupName );
                if ( groupAccount != null ) {
                    groupAccount.addGroup( pPrivilegeName );
                }
            }
        } catch ( atg.security.SecurityException exc ) {
            // A failed creation is logged and swallowed, so one bad entry does not stop the
            // remaining privileges.
            if ( isLoggingError() ) {
                logError( exc );
            }
        }
    }



    //---------------------------------------------------------------------
    // XML handling methods
    //---------------------------------------------------------------------

    /**
     * Returns the whitespace-normalized text associated with the specified node.
     */
    private static String getNodeText( Node pNode )
    {
        // Only direct Text children are joined, which includes CDATA sections because they are
        // Text nodes. Text inside nested elements and comments is ignored.
        StringBuffer sb = new StringBuffer();
        for ( Node child = pNode.getFirstChild(); child != null; child = child.getNextSibling() ) {
            if ( child instanceof Text ) {
                sb.append( child.getNodeValue() );
            }
        }
        return StringUtils.normalizeWhitespace( sb.toString().trim() );

    } // end of getNodeText()

    
    /**
     * Return a tag's contents as a string.
     *
     * @param pParent    a DOM element
     * @param pTagName   name of the tag
     *
     * @returns
     * The content of the tag, if present, null otherwise
     */
    private static String getTagStringValue( Element pParent, String pTagName )
    {
        // getElementsByTagName searches all descendants, not just direct children. Only the first
        // match in document order is used.
        NodeList nl = pParent.getElementsByTagName( pTagName );
        if ( nl == null || nl.getLength() == 0 ) {
            return null;
        } else {
            return getNodeText( nl.item( 0 ) );
        }
    }



    /**
     * Return a tag's contents as a boolean.
     *
     * @param pParent    a DOM element
     * @param pTagName   name of the tag
     *
     * @returns
     * The content of the tag converted to a boolean value, if present.
     * Returns false if no value was specified.
     */
    private static boolean getTagBooleanValue( Element pParent, String pTagName )
    {
        NodeList nl = pParent.getElementsByTagName( pTagName );
        if ( nl == null || nl.getLength() == 0 ) {
            return false;
        } else {
            // Any text other than "true" in any letter case, including empty text, yields false.
            return getNodeText( nl.item( 0 ) ).equalsIgnoreCase( "true" );
        }
    }


    /**
     * Return a tag's contents as an integer.
     *
     * @param pParent    a DOM element
     * @param pTagName   name of the tag
     *
     * @returns
     * The content of the tag converted to an integer value, if present.
     * Returns 0 if no value was specified or it is not a number.
     */
    private static int getTagIntegerValue( Element pParent, String pTagName )
    {
        NodeList nl = pParent.getElementsByTagName( pTagName );
        if ( nl == null || nl.getLength() == 0 ) {
            return 0;
        } else {
            try { 
                // Empty or non-numeric text yields 0, the same as a missing tag, so callers cannot
                // tell these cases apart.
                return Integer.parseInt( getNodeText( nl.item( 0 ) ) );
            } catch ( NumberFormatException exc ) { 
                return 0; 
            }
        }
    }


    /**
     * Extracts the privilege data from the given admin element and makes
     * sure that the corresponding privilege exists.
     */
    private void parseAdminElement( Element pAdminElement )
    {
        // DOM returns an empty string, not null, when the attribute is missing.
        String id = pAdminElement.getAttribute( "id" );
        // The id doubles as the display name unless a bundle resource below supplies one.
        String displayName = id;

        String privName = getTagStringValue( pAdminElement, "privilege" );
        String header = getTagStringValue( pAdminElement, "privilege-header" );
        String repositoryName = getTagStringValue( pAdminElement, "repository-name" );
        
        String groupName;

        NodeList nl = pAdminElement.getElementsByTagName( "display-name" );
        if ( nl != null &&
             nl.getLength() > 0 ) {

            Element element = (Element) nl.item( 0 );

            String bundleName = element.getAttribute( "bundle" );
            String resource = element.getAttribute( "resource" );

            // Because DOM returns "" for missing attributes, the length checks are what decide
            // whether a bundle lookup happens.
            if ( bundleName != null &&
                 bundleName.length() > 0 && 
                 resource != null &&
                 resource.length() > 0 ) {

                try {
                    DevResourceBundle bundle = DevResourceBundle.getBundle( bundleName );
                    displayName = bundle.getString( resource );
                } catch ( MissingResourceException mre ) {
                    // If the bundle or key is missing, the id stays as the display name. The
                    // message goes to standard output, not to the service log.
                    System.out.println( mre.toString() );
                }
            }
        } // end if we have a display name element

        // The id and the display name get the same prefix, so the derived privilege name depends
        // on the header. For example, header "H" and id "x" give id "H: x". The repository name is
        // appended only to the display name, never to the id.
        if ( header != null ) {
            id = header + ": " + id;
            displayName = header + ": " + displayName;
            if ( repositoryName != null ) {
                displayName = displayName + " (" + repositoryName + ")";
            }
            // Entries with their own header join the commerce group. Entries without one get the
            // repository header and join the content group.
            groupName = COMMERCE_USER_GROUP;
        } else {
            id = REPOSITORY_PRIVILEGE_HEADER + ": " + id;
            displayName = REPOSITORY_PRIVILEGE_HEADER + ": " + displayName;
            if ( repositoryName != null ) {
                displayName = displayName + " (" + repositoryName + ")";
            }
            groupName = PROFILE_USER_GROUP;
        }

        // An explicit privilege tag wins. Otherwise the name is derived from the prefixed id, the
        // same way performInitialization derives repository privilege names.
        if ( privName == null ) {
            privName = SecurityClient.getDynamicPrivilegeName( id );
        }

        if ( isLoggingDebug() ) {
            logDebug( MessageFormat.format( VERIFYING_PRIVILEGE, privName ) );
        }

        addPrivilege( privName, displayName, groupName );

        // Recording the repository stops performInitialization from creating a second, generic
        // privilege for it.
        if ( repositoryName != null ) {
            mDefinedAdmins.add( repositoryName );
        }

    } // end of parseAdminElement()
    
    

    /**
     * Parses every element with the given tag name below the root element
     * as an admin element.
     */
    private void parseNamedElements( Element pRootElement,
                                     String  pTagName )
    {
        if ( pRootElement == null ) {
            return;
        }

        NodeList nl = pRootElement.getElementsByTagName( pTagName );
        if ( nl == null ) {
            return;
        }

        int len = nl.getLength();
        for ( int i = 0; i < len; i++ ) {
            // The cast holds because getElementsByTagName returns only Element nodes.
            parseAdminElement( (Element) nl.item( i ) );
        }
        
    } // end of parseNamedElements()
    


    /**
     * Looks for custom-admin and default-admin tags and extracts the data from
     * those elements.
     */
    private void parseAdmins( Element pDocElement )
    {
        // Parse the administrative tasks
        parseNamedElements( pDocElement, "custom-admin" );
        // Custom admins are parsed first. Since addPrivilege keeps whichever account exists first,
        // a custom-admin entry wins when both kinds derive the same privilege name.
        parseNamedElements( pDocElement, "default-admin" );

    } // end of parseAdmins()

    
    //---------------------------------------
    // performInitialization()
    //---------------------------------------
    /**
     * Pulls privilege information from the current list of known repositories
     * or known dynamic admins and ensures that privilege name database is
     * updated with the right privileges.
     */
    public void performInitialization()
    {
        // AdminFile, XMLToolsFactory, AccountManager and RepositoryRegistry must all be set before
        // this runs.
        if ( isLoggingDebug() ) {
            logDebug( ADDING_DYNAMIC_PRIVILEGES );
        }

        InputStream inStream = null;
        try {
            inStream = mAdminFile.getAsStream();
            XMLToDOMParser parser = mXmlToolsFactory.createXMLToDOMParser();
            try {
                // Any parse failure is logged and aborts the whole run, so the repository pass
                // below is skipped too.
                Document document = parser.parse( inStream, false, null );
                Element rootElement = document.getDocumentElement();
                // Returning from inside the try still runs the finally block, which closes the
                // stream.
                if ( rootElement == null ) { return; }

                parseAdmins( rootElement );

            } catch ( Exception exc ) {
                if ( isLoggingError() ) {
                    logError( exc );
                }
                return;
            }
        } catch ( XMLFileException exc ) {
            if ( isLoggingError() ) {
                logError( exc );
            }
            return;
        } finally {
            // The stream is closed on every path. A failure to close it is ignored.
            if ( inStream != null ) {
                try { inStream.close(); }
                catch ( IOException exc ) { /* do nothing */ }
            }
        }
        
        // We've created all of the pieces that have already been defined for
        // custom or default admins, now create privileges for the repositories,
        // skipping over any that already have their own entries in the privilege
        // database.
        Enumeration repositoryEnum = mRepositoryRegistry.listElements();
        // This pass runs only after the admin file has been parsed, so repositories already
        // covered by admin entries are in mDefinedAdmins. The set is never cleared, so a repeated
        // call also skips repositories handled in earlier runs.
        while ( repositoryEnum.hasMoreElements() ) {
            Repository repository = (Repository) repositoryEnum.nextElement();
            String repName = repository.getRepositoryName();
            // The profile repository never receives a generic repository privilege.
            if ( !mDefinedAdmins.contains( repName ) &&
                 !repName.equals( getProfileRepositoryName() ) ) {

                String description = REPOSITORY_PRIVILEGE_HEADER + ": " + repName;
                String privName = SecurityClient.getDynamicPrivilegeName( description );
                addPrivilege( privName, description, PROFILE_USER_GROUP );
                // Recording the name also guards against a repository the registry lists twice.
                mDefinedAdmins.add( repName );
            }
        }
        
    } // end of performInitialization()
    


} // end of class PrivilegeInitializer
