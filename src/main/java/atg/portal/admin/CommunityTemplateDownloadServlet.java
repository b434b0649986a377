package atg.portal.admin;

import atg.portal.framework.AdminEnvironment;
import atg.portal.framework.CommunityTemplate;
import atg.portal.framework.EnvironmentException;
import atg.portal.framework.EnvironmentFactory;
import atg.portal.framework.Utilities;
import atg.security.ThreadSecurityManager;
import atg.security.User;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.servlet.DynamoServlet;
import atg.userprofiling.Profile;
import atg.xml.tools.DefaultXMLToolsFactory;
import atg.xml.tools.DocumentFormatter;
import atg.xml.tools.XMLToolsFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Enumeration;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;

import org.w3c.dom.Document;

/**
 * This class acts as the controller for the Community Template Download
 * page.  This servlet downloads the context based community template
 * associated with the page.
 *
 */
public class CommunityTemplateDownloadServlet
extends DynamoServlet {
    //--------------------------------------------------
    // Class Variables
    //--------------------------------------------------
    /**
     * class version string
     */
    public static String CLASS_VERSION =
        "$Id: //app/portal/version/10.2/paf/admin.war/WEB-INF/src/atg/portal/" +
        "admin/CommunityTemplateDownloadServlet.java#2 $" + "$" +
        "Change: 768828 $";

    //----------------------------------------
    // Properties
    //----------------------------------------

    /** This is the path of the error page */
    private String mErrorPage;

    //
    // mLoggingError
    //

    /**
     * Set LoggingError to true to enable logging of error messages.
     *
     * @param pLoggingError - true to enable error logging, false to disable
     * error level logging
     */
    public void setLoggingError(boolean pLoggingError){
        mLoggingError = pLoggingError;
    }

    /**
     * Returns true if the error-level logging is turned on
     *
     * @return true if error level logging is enabled, false otherwise
     */
    public boolean isLoggingError(){
        return mLoggingError;
    }

    /** Are we logging errors */
    private boolean mLoggingError;

    //
    // mLoggingDebug
    //

    /**
     * Set LoggingDebug to true to enable logging of debug messages.
     *
     * @param pLoggingDebug - true to enable debug logging, false to disable
     * debug logging
     */
    public void setLoggingDebug(boolean pLoggingDebug){
        mLoggingDebug = pLoggingDebug;
    }

    /**
     * Returns true if the debug-level logging is turned on
     *
     * @return true if debug level logging is enabled, false otherwise
     */
    public boolean isLoggingDebug(){
        return mLoggingDebug;
    }

    /** Are we logging debug */
    private boolean mLoggingDebug;

    /** File extension of the downloaded community template file */
    private String mFileExtension;

    /** Mime type of the downloaded community template file */
    private String mMimeType;

    /** Document type public used in the downloaded file */
    private String mDocTypePublic;

    /** Document type system used in the downloaded file */
    private String mDocTypeSystem;
    
    //----------------------------------------
    public void setErrorPage(String pErrorPage) {
        mErrorPage = pErrorPage;
    }
    public String getErrorPage() {
        return mErrorPage;
    }

    //--------------------------------------------------
    // Constructors
    //--------------------------------------------------
    public CommunityTemplateDownloadServlet(){
        super();
    }

    //--------------------------------------------------
    // Overridden methods
    //--------------------------------------------------
    /**
     * Sets error page, logging etc.
     *
     * @param config - object which contains the configuration
     * parameters for this servlet
     *
     * @exception ServletException - thrown if initialization failed
     */
    public final void init(ServletConfig config)
    throws ServletException {
        super.init(config);

        // Init parameters are read here and overwrite any values set through the setters before
        // init ran. A missing parameter leaves the field null.
        mFileExtension =
                getServletConfig().getInitParameter("FileExtension");

        mMimeType =
                getServletConfig().getInitParameter("MimeType");

        mErrorPage =
                getServletConfig().getInitParameter("ErrorPage");

        mDocTypePublic =
                getServletConfig().getInitParameter("DocTypePublic");

        mDocTypeSystem =
                getServletConfig().getInitParameter("DocTypeSystem");

        // set mLoggingDebug
        String logging = getServletConfig().getInitParameter("LoggingDebug");

        // Only the exact lowercase string "true" turns debug logging on. A missing value, "TRUE"
        // or "yes" all leave it off.
        if (logging != null && logging.equals("true")) {
            setLoggingDebug(true);
        }
        else {
            setLoggingDebug(false);
        }
        // set mLoggingError
        logging = getServletConfig().getInitParameter("LoggingError");
        if (logging != null && logging.equals("true")) {
            setLoggingError(true);
        }
        else {
            setLoggingError(false);
        }
    }

    /**
     * This method fields the community template download request.
     *
     * @param pRequest - DynamoHttpServletRequest
     * @param pResponse - DynamoHttpServletResponse
     *
     * @exception ServletException - thrown if an unexpected error occurs
     * @exception IOException -  thrown if an I/O error occurs
     */
    public void doGet(DynamoHttpServletRequest pRequest,
    DynamoHttpServletResponse pResponse)
    throws ServletException, IOException {

        // The environment is fetched once per request and reused for the debug output, the
        // administrator check and the template lookup. A null result means it could not be
        // initialized and is treated as access denied.
        AdminEnvironment adminEnv = this.getAdminEnvironment(pRequest,
                pResponse);

        // This block is diagnostic only and does not affect the response. It logs every value of
        // every request header.
        if(isLoggingDebug()){

            // print request class
            log("request = " + pRequest.getClass().getName());

            // get the user
            User user = ThreadSecurityManager.currentUser();
            log("user = " + user);

            log("Inside doGet of CommunityTemplateDownloadServlet");
            log("context path = " + pRequest.getContextPath());
            log("path info = " + pRequest.getPathInfo());
            log("path translated = " +  pRequest.getPathTranslated());
            log("query string = " + pRequest.getQueryString());
            log("request uri = " + pRequest.getRequestURI());
            log("servlet path = " + pRequest.getServletPath());

            // print headers
            Enumeration headerNames = pRequest.getHeaderNames();

            while(headerNames.hasMoreElements()){
                String headerName =  (String)headerNames.nextElement();
                Enumeration headerValues = pRequest.getHeaders(headerName);

                while(headerValues.hasMoreElements()){
                    String headerValue = (String)headerValues.nextElement();
                    log("header: " + headerName + " = " + headerValue);

                }// end of while ()

            }// end of while ()

        }// end of if ()

        /****************************************************************
         * The user must be a portal administrator to get to this page. *
         ***************************************************************/
        if (adminEnv == null || !adminEnv.isPortalAdministrator()) {
            if(isLoggingDebug()){

                StringBuffer securityinfo = new StringBuffer(
                "Attempted security breach.");
                securityinfo.append("The user ");
                // This may append null when the request has no profile, or a single space when the
                // profile has no display name. StringBuffer renders a null String as "null".
                securityinfo.append(getCurrentUserName(pRequest));
                securityinfo.append(" has attempted to download a community template");
                securityinfo.append(".");
                log(securityinfo.toString());

            }// end of if ()

            // Without an environment there is no access-denied URI to redirect to, so only a
            // non-null environment gets a redirect before returning.
            if (adminEnv != null) {
                pResponse.sendRedirect(pResponse.encodeRedirectURL( adminEnv.getAccessDeniedURI()));
            }
            return;

        }// end of if ()



        //retrieve the community template from admin environment
        CommunityTemplate template = adminEnv.getCommunityTemplate();
        // The template comes from the admin environment, which is per request. With none
        // available, the configured ErrorPage is used instead of sending an empty download.
        if(template == null)
        {
            if(isLoggingDebug()) {
                log("template is null");
            }
            pResponse.sendRedirect(
                pResponse.encodeRedirectURL(getErrorPage()));
            return;
        }

        byte[] xmlBuffer = null;
        try
        {
            // The whole document is formatted into memory first so the length header can be set
            // before any body byte is sent. Failures while generating or formatting therefore
            // happen before the response is committed, which leaves the error-page redirect below
            // still possible.
            ByteArrayOutputStream xmlResponseBuffer = new ByteArrayOutputStream();

            Document xmlDocument = null;
            // generateXML and every formatter call sit inside the try, so any exception they throw
            // ends in the error-page redirect rather than propagating to the container.
            xmlDocument = template.generateXML();

            XMLToolsFactory factoryInstance = 
                DefaultXMLToolsFactory.getInstance();
            DocumentFormatter formatter = 
                factoryInstance.createDocumentFormatter();

            //format the document.  This adds line breaks and indentation.
            formatter.formatToXML(xmlDocument, xmlResponseBuffer, "UTF-8", false, true, 2, getDocTypePublic(), getDocTypeSystem());

            xmlBuffer = xmlResponseBuffer.toByteArray();
            int documentLength = xmlBuffer.length;

            pResponse.setContentType(getMimeType());
            // Content-Length is the byte count of the UTF-8 output, so it is taken from the buffer
            // rather than from any character count.
            pResponse.setContentLength(documentLength);

            // set the name of the downloaded file
            pResponse.setHeader("Content-Disposition",
                                "inline; filename=" + template.getWebSafeName()
                                +  ( (getFileExtension() == null) ? ".ctd" : getFileExtension() ));

            OutputStream outputWriter = pResponse.getOutputStream();
            outputWriter.write(xmlBuffer);

        }
        catch(Exception exception)
        {
            // Exceptions are logged only when debug logging is enabled.
            if(isLoggingDebug()) {
                log("exception",exception);
            }

            pResponse.sendRedirect(
                pResponse.encodeRedirectURL(getErrorPage()));
        }

        return;

    } // end of doGet


    //----------------------------------------
    /**
      * Gets the admin environement.
      * Returns null if the environment can't be initialized.
      *
      */
    protected AdminEnvironment getAdminEnvironment(
                                                           DynamoHttpServletRequest pRequest,
                                                           DynamoHttpServletResponse pResponse) {

        AdminEnvironment lAdminEnv = null;
        try {
            // EnvironmentException is caught here and turned into a null return. It is logged only
            // when LoggingError is on, and callers must handle null.
            lAdminEnv = EnvironmentFactory.
                        getAdminEnvironment(pRequest, pResponse);
        }
        catch (EnvironmentException e) {
            if (this.isLoggingError()) {
                this.log("can't initialize environment", e);
            }
        }

        return lAdminEnv;
    }

    /**
     * This method returns the display name of the current user.
     *
     * @param pRequest The current DynamoHttpServletRequest.
     * @return the display name of the current profile, null if there is no
     * profile, or " " if the profile has no display name
    **/
    private String getCurrentUserName(DynamoHttpServletRequest pRequest) {

        Profile currentUser = Utilities.getProfile (pRequest);

        // Null means no profile is attached to the request. This is kept distinct from a profile
        // without a display name, which yields " ".
        if (currentUser == null) {
            return null;
        }

        String userName = currentUser.getItemDisplayName();

        if (userName == null) {

            return " ";

        } else {

            return userName;

        }//end if userName is null

    }// end method getCurrentUserName

    // Overriding log(String message) method to be able
    // to print to the context File.
    public void log(String pMessage) {
        // Messages go to the servlet context log reached through the servlet config, so both
        // overrides depend on the config stored by init.
        getServletConfig().getServletContext().log(pMessage);

    }// end of log

    // Overriding log(String message, Throwable t) method to be able
    // to print to the context File.
    public void log(String pMessage, Throwable pThrowable) {
        getServletConfig().getServletContext().log(pMessage, pThrowable);

    }// end of log
    public void setFileExtension(String pFileExtension) {
        mFileExtension = pFileExtension;
    }

    /**
     * Returns the used file extension for the downloaded file
     *
     * @return the file extension of the downloaded file
     */

    public String getFileExtension(){
        // Null means the ".ctd" default is used when building the download file name.
        return mFileExtension;
    }
    public void setMimeType(String pMimeType) {
        mMimeType = pMimeType;
    }

    /**
     * Returns the used MIME type for the downloaded file
     *
     * @return the mime type of the downloaded file
     */

    public String getMimeType(){
        // This is passed straight to setContentType. A null MimeType init parameter leaves the
        // content type unset by this servlet.
        return mMimeType;
    }
    public void setDocTypePublic(String pDocTypePublic) {
        mDocTypePublic = pDocTypePublic;
    }

    /**
     * Returns the used doc type public for the downloaded file
     *
     * @return the doc type public of the downloaded file
     */

    public String getDocTypePublic(){
        return mDocTypePublic;
    }
    public void setDocTypeSystem(String pDocTypeSystem) {
        mDocTypeSystem = pDocTypeSystem;
    }

    /**
     * Returns the used doc type system for the downloaded file
     *
     * @return the doc type system of the downloaded file
     */

    public String getDocTypeSystem(){
        return mDocTypeSystem;
    }

}// end of class
