package atg.cim.productconfig.appserver.websphere;

import atg.cim.util.Util;
import atg.cim.worker.ITextInputValidator;
import atg.cim.worker.Validator;
import atg.cim.worker.ValidatorException;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.util.Arrays;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Validates the WebSphere installation version number located in the {@code ${WAS_HOME}/properties/version/WAS.product} file.
 *
 * <p>
 * The path to validate must be set with the {@code setPath} method and version to use to validate must be set using the
 * {@code setSupportedVersion()} method.
 * <p>Then the {@code validate()} method must be called.
 */
public class WebsphereVersionValidator extends Validator implements ITextInputValidator {

    public static String CLASS_VERSION =
        "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/productconfig/appserver/websphere/WebsphereVersionValidator.java#3 $$Change: 788278 $";

    private String                      mPath;
    private String[]                    mSupportedVersions;
    private String[]                    mNotSupportedButAllowedVersions;


    /**
     * <p>Sets the path to validate its a WebSphere installation.
     * @param pPath The path to validate as a WebSphere installation.
     * For example: C:\Program Files\IBM\WebSphere\AppServer\.
     */
    public void setPath(final String pPath) {
        mPath = Util.scrubPathSlashesForDirectoryPath(pPath);
    }


    /**
     * <p>Gets the WebSphere home folder to validate.</p>
     * @return The path set by the {@code setPath} method.
     */
    public String getPath() {
        return Util.scrubPathSlashesForDirectoryPath(mPath);
    }


    /**
     * <p>Get the WebSphere version to validate currently installed WebSphere is from.</p>
     * @return The version set by the {@code setSupportedVersion} method.
     */
    public String[] getSupportedVersion() {
        return mSupportedVersions;
    }


    /**
     * Sets the supported version of WebSphere we want to validate the current installed WebSphere is from.
     * @param pSupportedVersions An array of all the supported versions.
     */
    public void setSupportedVersion(final String[] pSupportedVersions) {
        mSupportedVersions = pSupportedVersions;
    }


    public void setNotSupportedButAllowedVersions(final String[] pNotSupportedButAllowedVersions) {
        this.mNotSupportedButAllowedVersions = pNotSupportedButAllowedVersions;
    }


    public String[] getNotSupportedButAllowedVersions() {
        return mNotSupportedButAllowedVersions;
    }

    /**
     * <p>Can validate only if the path and version to validate are set and the path exists.</p>
     * @return True if the {@code setPath()} and {@code setSupportedVersion()} methods have been called to set the required values
     * and the path exists.
     */
    public boolean canValidate() {
        if (Util.isNullOrBlank(mPath)) {
            return false;
        }

        // This checks the raw path, while validate builds its file path from the scrubbed one.
        File f = new File(mPath);
        if (!f.exists()) {
            return false;
        }

        // Only the supported list is required; the not-supported-but-allowed list may stay null.
        if (Util.isNullOrBlank(mSupportedVersions)) {
            return false;
        }

        return true;
    }


    /**
     * Returns true if the version of the installed WebSphere matches that passed to this class using the {@code setSupportedVersion()} method.
     */
    public boolean validate() throws ValidatorException {
        boolean valid = false;
        //find the version of the current installed websphere by extracting the value from the file: ${WAS_HOME}/properties/version/WAS.product
        String pathToWebsphere = getPath() + "properties/version/WAS.product";
        File file = new File(pathToWebsphere);

        if (!file.exists()) {
            mMessage = Util.getMsgResource("WebsphereVersionValidator.invalid.path", pathToWebsphere);

            return valid;
        }

        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            // Without this resolver, a DTD referenced by WAS.product would be looked up while
            // parsing.
            db.setEntityResolver(new EmptyResolver());
            Document doc = db.parse(file);
            doc.getDocumentElement().normalize();
            NodeList nodeLst = doc.getElementsByTagName("version");
            // Only the first version element is read. If there is none, item(0) yields null and
            // the NullPointerException is turned into a ValidatorException by the catch below.
            String currentVersion = nodeLst.item(0).getTextContent();

            // The failure message is set up front and is replaced only when a listed version
            // matches.
            mMessage = Util.getMsgResource("WebsphereVersionValidator.invalid.ver", currentVersion, mSupportedVersions);
            if (mSupportedVersions != null) {
                for (String supportedVersion : mSupportedVersions) {
                    if (currentVersion.startsWith(supportedVersion)) {
                        valid = true;
                        mMessage = Util.getMsgResource("WebsphereVersionValidator.version.validated");
                    }
                }
            }
            // Checked only when no supported version matched. A hit here still returns true, but
            // with a warning message instead of the success message.
            if (!valid && mNotSupportedButAllowedVersions != null) {
                for (String allowedVersion : mNotSupportedButAllowedVersions) {
                    if (currentVersion.startsWith(allowedVersion)) {
                        valid = true;
                        mMessage = Util.getMsgResource("WebsphereVersionValidator.warnMessage", currentVersion,
                                Arrays.toString(mSupportedVersions));
                    }
                }
            }
        } catch (Exception ioe) {
            mMessage = Util.getMsgResource("WebsphereVersionValidator.error.extracting.ver", pathToWebsphere);
            throw new ValidatorException(mMessage, ioe);
        }

        return valid;
    }


    public void setTextToValidate(final String pTextToValidate) {
        mPath = pTextToValidate;
    }


    /**
     * Entity Resolver class used to simply skip resolving the local dtd file.
     */
    private static class EmptyResolver implements EntityResolver {
        public static final String CLASS_VERSION =
                "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/productconfig/appserver/websphere/WebsphereVersionValidator.java#3 $$Change: 788278 $";

        public InputSource resolveEntity(final String publicId, final String systemId) throws SAXException, IOException {
            StringReader reader = new StringReader("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
            InputSource source = new InputSource(reader);
            source.setPublicId(publicId);
            source.setSystemId(systemId);
            return source;
        }
    }
}
