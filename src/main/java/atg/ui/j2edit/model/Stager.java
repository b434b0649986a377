package atg.ui.j2edit.model;

import atg.core.io.FileUtils;
import atg.core.util.DOMUtils;
import atg.servlet.minimal.J2EEModuleType;
import atg.vfs.VirtualFile;
import atg.vfs.VirtualFileSystem;
import atg.vfs.VirtualFileUtils;
import atg.vfs.VirtualPath;
import atg.vfs.file.LocalFileSystem;
import atg.vfs.zip.ZipFileSystem;

import java.io.File;
import java.io.IOException;
import java.util.Hashtable;
import java.util.zip.ZipException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Copies an archive into a destination file system and, when it is an application, hands each
 * module listed in application.xml to the ModuleStager registered for that module's tag name.
 */
public class Stager {
    public static String CLASS_VERSION =
        "$Id: //product/DAS/version/10.2/Java/atg/ui/j2edit/model/Stager.java#2 $$Change: 768621 $";

    /**
     * Name for the application client deployment descriptor
     */
    public static String APP_CLIENT_DESCRIPTOR = "/META-INF/application-client.xml";

    /**
     * Name for the application deployment descriptor
     */
    public static String APPLICATION_DESCRIPTOR = "/META-INF/application.xml";

    /**
     * Name for the connector deployment descriptor
     */
    public static String CONNECTOR_DESCRIPTOR = "/META-INF/ra.xml";
    /**
     * Name for the ejb deployment descriptor
     */
    public static String EJB_DESCRIPTOR = "/META-INF/ejb-jar.xml";
    /**
     * Name for the web deployment descriptor
     */
    public static String WEB_DESCRIPTOR = "/WEB-INF/web.xml";

    /**
     * Both paths use "/" as the separator, so they resolve the same way in zip and local file
     * systems.
     */
    static final VirtualPath VPATH_ROOT = new VirtualPath("/", "/");
    static final VirtualPath VPATH_APPLICATION_XML = new VirtualPath(APPLICATION_DESCRIPTOR, "/");

    static final boolean DEBUG = false;

    /**
     * Sees if the given unpacked archive is a known module type
     */
    public static J2EEModuleType determineModuleType(File pFile) {
        // Stays NONE when the file is missing or an IOException is raised while opening or reading
        // it.
        J2EEModuleType result = J2EEModuleType.MODULE_TYPE_NONE;

        if (pFile.exists()) {
            VirtualFileSystem vfs = null;
            try {
                // A directory is read as an unpacked archive; anything else is opened as a zip, so
                // a non-zip file ends in the swallowed IOException.
                if (pFile.isDirectory())
                    vfs = new LocalFileSystem(pFile);
                else
                    //                 assume zip
                    vfs = new ZipFileSystem(pFile);
                result = determineModuleType(vfs, pFile.getName());
            } catch (IOException e) {
                // swallow for now
            } finally {
                //            close zip file if applicable to release lock 
                if (vfs instanceof ZipFileSystem)
                    try {
                        ((ZipFileSystem)vfs).close();
                    } catch (IOException ioe) {
                    }
            }

        }

        return result;
    }


    /** Determine the J2EEModuleType of the contents of the given VirtualFileSystem.
      * null may be passed as the file name, in which case we'll ignore the assumption
      * that the archive is named with its proper extension
      */
    public static J2EEModuleType determineModuleType(VirtualFileSystem pVFS, String pFileName) {
        J2EEModuleType mtype = internalDetermineModuleType(pVFS, pFileName);
        // A name-based check is retried without the name when it finds nothing or only an
        // application. For example, an unpacked war directory named "shop" matches no extension
        // and gives NONE, but the retry finds /WEB-INF/web.xml and gives WAR. On the retry web.xml
        // is checked first, so an ear that also has /WEB-INF/web.xml at its root is reported as
        // WAR.
        if (pFileName != null &&
            (mtype == J2EEModuleType.MODULE_TYPE_NONE ||
             mtype == J2EEModuleType.MODULE_TYPE_APPLICATION)) {

            //         if the archive doesn't match the expected extension, e.g. an expanded war file is given
            //either a .ear is given, when the .war is passed in
            //or the file is unknown (and assume directory) and reparse without file name assumed
            mtype = internalDetermineModuleType(pVFS,
                                                null);
        }

        return mtype;
    }


    /**
     * Get the given archive and stage to a directory
     */
    public static boolean stage(VirtualFileSystem pSourceFileSystem,
    VirtualFileSystem pDestFileSystem) throws StagerException {
        // Keyed by each stager's module tag, such as "web", so a child element of <module> with
        // that name selects its stager.
        Hashtable moduleStagers = new Hashtable();
        WebModuleStager wms = new WebModuleStager();
        EjbModuleStager ems = new EjbModuleStager();
        JavaModuleStager jms = new JavaModuleStager();
        ConnectorModuleStager cms = new ConnectorModuleStager();
        moduleStagers.put(wms.getModuleNameTag(), wms);
        moduleStagers.put(ems.getModuleNameTag(), ems);
        moduleStagers.put(jms.getModuleNameTag(), jms);
        moduleStagers.put(cms.getModuleNameTag(), cms);

        // With no file name, every descriptor is checked in a fixed order and the first one found
        // decides the type.
        J2EEModuleType moduleType = determineModuleType(pSourceFileSystem, null);
        // Any type other than APPLICATION, including NONE, is only copied and never parsed.
        boolean standAloneModule = moduleType != J2EEModuleType.MODULE_TYPE_APPLICATION;

        VirtualFile vfApplicationXML = pSourceFileSystem.getFile(VPATH_APPLICATION_XML);
        if (vfApplicationXML.exists() && moduleType == J2EEModuleType.MODULE_TYPE_NONE) {
            throw new StagerException("Unknown J2EE module type for:" + moduleType);
        }
        // start by copying the entire pSourceFileSystem to pDestFileSystem
        try {
            // The whole tree is copied first, so the module stagers work on top of a full copy in
            // the destination.
            VirtualFileUtils.copyDirectory(pSourceFileSystem.getFile(VPATH_ROOT), 
                                           pDestFileSystem.getFile(VPATH_ROOT));
        } catch (IOException ioe) {
            throw new StagerException("Unable to stage: " + ioe.getMessage());
        }

        if (!standAloneModule) {

            //        Parse the application.xml file to find the modules to stage
            DocumentBuilder builder;

            try {
                builder = DOMUtils.getDocumentBuilder();
                Document doc = builder.parse(vfApplicationXML.getInputStream());

                // Matches <module> elements at any depth, in document order.
                NodeList modules = doc.getElementsByTagName("module");

                for (int ii = 0; ii < modules.getLength(); ii++) {
                    Node module = modules.item(ii);

                    //                        get the type of the module from its children
                    NodeList moduleChildren = module.getChildNodes();
                    // Every child whose node name has a registered stager is staged, so a module
                    // with two such children is staged twice. Text nodes and unregistered tags are
                    // skipped.
                    for (int jj = 0; jj < moduleChildren.getLength(); jj++) {
                        // get the value of the tag name, and see if we should process it
                        Node child = moduleChildren.item(jj);
                        ModuleStager stager = 
                            (ModuleStager)moduleStagers.get(child.getNodeName());
                        if (stager != null) {
                            //                            if we should, stage it
                            stager.stage(child, pSourceFileSystem,
                            pDestFileSystem);
                        }
                    }

                }

            } catch (IOException ioe) {
                // Only the message is kept; the original exception is not chained.
                throw new StagerException
                ("IO Error: " + ioe.getMessage() + " staging: " + pSourceFileSystem);
            } catch (ParserConfigurationException pce) {
                throw new StagerException("Parse error: " + pce.getMessage() + " parsing: " + pSourceFileSystem);
            } catch (SAXException se) {
                throw new StagerException("XML error: " + se.getMessage() + " parsing: " + pSourceFileSystem);
            }
        }
        // Every path that does not throw returns true.
        return true;
    }

    /**
     * Get the given archive and stage to a directory
     */
    public static boolean stage(File pSourceArchive,
    File
    pDestDir) throws IOException, StagerException {
        // The source is always read as a zip; a ZipException is rethrown as a StagerException.
        try {
            //         assume zip
            ZipFileSystem source = new ZipFileSystem(pSourceArchive);
            // With restage set to true, an existing non-empty destination is deleted before the
            // copy.
            boolean result = stage(source, prepareAndValidateDestDir(pDestDir, true /* restage */));
            //        close the file
            try {
                source.close();
            } catch (IOException ioe) {
            }

            return result;
        } catch (ZipException ze) {
            throw new StagerException(ze.getMessage());
        }
    }

    /**
     * Prints every path under the root, one per line.
     */
    public static void listFileSystem(VirtualFileSystem pVfs) {
        list(pVfs.getFile(new VirtualPath("/", "/")));
    }

    /**
     * Depth-first: each directory is printed before its children. A missing file prints nothing.
     */
    public static void list(VirtualFile pFile) {
        if (pFile.exists()) {
            System.out.println(pFile.getAbsolutePath());
            if (pFile.isDirectory()) {
                String[] list = pFile.list();
                for (int ii = 0; ii < list.length; ii++) {
                    list(pFile.getChild(list[ii]));
                }
            }
        }
    }

    public static void main(String[] argv) {
        try {
            // Expects exactly a source archive and a destination directory; any other argument
            // count does nothing.
            if (argv.length == 2) {

                stage(new File(argv[0]), new File(argv[1]));
            }
        } catch (IOException ioe) {
            ioe.printStackTrace();
        } catch (StagerException se) {
            se.printStackTrace();
        }
    }
    /**
     * An existing non-empty directory is rejected unless pRestage is set, in which case it is
     * deleted and recreated. An empty directory is reused as it is.
     */
    private static VirtualFileSystem prepareAndValidateDestDir(File pDestDir, boolean pRestage)
    throws StagerException, IOException {
        if (pDestDir.exists()) {
            if (!pDestDir.canWrite()) {
                throw new StagerException("Can't write to destination directory");
            }
            if (pDestDir.list().length > 0) {
                //                if we are staging while the dest dir exists, then
                if (!pRestage) {
                    throw new StagerException("Destination directory already exists");
                } else {
                    // we should dispose the previous contents of destination dir
                    FileUtils.deleteDir(pDestDir.getCanonicalPath());
                }
            }
        }
        // File.mkdir creates no parents, so the parent of pDestDir must already exist.
        if (!pDestDir.exists() && !pDestDir.mkdir()) {
            throw new StagerException("Can't create destination directory: " + pDestDir.getAbsolutePath());
        }

        return new LocalFileSystem(pDestDir);
    }

    /**
     * With a file name, only the descriptors for its extension are checked, and endsWith is
     * case-sensitive. With null, all are checked in the order war, rar, ejb, app client, ear, and
     * the first found wins. For example, "a.jar" holding only /WEB-INF/web.xml gives NONE.
     */
    private static J2EEModuleType internalDetermineModuleType(VirtualFileSystem pModuleFS, String pFileName) {
        if (pFileName == null || pFileName.endsWith(".war")) {
            // see if it is a web module
            VirtualFile vfDD = pModuleFS.getFile(WEB_DESCRIPTOR);
            if (vfDD.exists()) {
                return J2EEModuleType.MODULE_TYPE_WAR;
            }
        }
        if (pFileName == null || pFileName.endsWith(".rar")) {
            // see if it is a connector module
            VirtualFile vfDD = pModuleFS.getFile(CONNECTOR_DESCRIPTOR);
            if (vfDD.exists()) {
                return J2EEModuleType.MODULE_TYPE_CONNECTOR;
            }
        }
        // The ejb descriptor is checked first, so a jar that has both descriptors is EJB_JAR.
        if (pFileName == null || pFileName.endsWith(".jar")) {
            // see if it is an ejb module
            VirtualFile vfDD = pModuleFS.getFile(EJB_DESCRIPTOR);
            if (vfDD.exists()) {
                return J2EEModuleType.MODULE_TYPE_EJB_JAR;
            }
            // see if it is an app client module
            vfDD = pModuleFS.getFile(APP_CLIENT_DESCRIPTOR);
            if (vfDD.exists()) {
                return J2EEModuleType.MODULE_TYPE_APPCLIENT;
            }
        }
        if (pFileName == null || pFileName.endsWith(".ear")) {
            // see if it is an application module
            VirtualFile vfDD = pModuleFS.getFile(APPLICATION_DESCRIPTOR);
            if (vfDD.exists()) {
                return J2EEModuleType.MODULE_TYPE_APPLICATION;
            }
        }

        return J2EEModuleType.MODULE_TYPE_NONE;
    }
}
