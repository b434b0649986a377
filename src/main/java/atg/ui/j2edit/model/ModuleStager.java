/*
 * Stages the modules of an application by kind, with each subclass supplying only the descriptor
 * tag and archive extension. stage reads the archive path from the module's element and checks the
 * source. For a packed archive it copies it to a local temp file, opens it as a zip file system,
 * and copies its contents in place of the archive already copied to the destination. The directory
 * agent also uses the text helpers to read web module names and context roots.
 */
package atg.ui.j2edit.model;

import atg.vfs.VirtualFile;
import atg.vfs.VirtualFileSystem;
import atg.vfs.VirtualFileUtils;
import atg.vfs.zip.ZipFileSystem;

import java.io.File;
import java.io.IOException;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Stages one kind of module of an application: a module archive that the application holds
 * packed is unpacked in the destination into a directory of the same name.
 */
abstract class ModuleStager {

    /** The extension of this kind of archive, such as ".war" */
    public abstract String getArchiveExtension();

    /** The child element of application.xml's &lt;module&gt; that names this kind */
    public abstract String getModuleNameTag();

    /**
     * The archive's path inside the application. By default the text of the module type
     * element, such as &lt;ejb&gt;orders.jar&lt;/ejb&gt;.
     */
    public String getArchiveFileName(Node pModuleTypeNode) {
        return getNodeText(pModuleTypeNode);
    }

    /**
     * The trimmed text of the first child element of pNode named pTagName, or null if there is
     * none.
     */
    public String getChildNodeValueByTagName(Node pNode, String pTagName) {
        // Only direct children are checked, and the first matching element wins.
        NodeList children = pNode.getChildNodes();
        for (int ii = 0; ii < children.getLength(); ii++) {
            Node child = children.item(ii);
            if (child.getNodeType() == Node.ELEMENT_NODE && pTagName.equals(child.getNodeName())) {
                return getNodeText(child);
            }
        }
        return null;
    }

    static String getNodeText(Node pNode) {
        StringBuffer sb = new StringBuffer();
        NodeList children = pNode.getChildNodes();
        for (int ii = 0; ii < children.getLength(); ii++) {
            Node child = children.item(ii);
            // Text and CDATA children are joined and trimmed while comments and nested elements
            // are ignored, so an ejb element holding " orders.jar " gives orders.jar, and one with
            // no text gives an empty string.
            if (child.getNodeType() == Node.TEXT_NODE || child.getNodeType() == Node.CDATA_SECTION_NODE) {
                sb.append(child.getNodeValue());
            }
        }
        return sb.toString().trim();
    }

    /**
     * Unpacks the module named by pModuleTypeNode. The whole application has already been
     * copied to pDestFileSystem, so a module that is a directory in the source needs nothing;
     * a packed one replaces its copied archive with the unpacked directory.
     */
    public void stage(Node pModuleTypeNode, VirtualFileSystem pSourceFileSystem,
                      VirtualFileSystem pDestFileSystem) throws StagerException {
        String archiveName = getArchiveFileName(pModuleTypeNode);
        // A subclass may return null from getArchiveFileName, so both null and empty names are
        // rejected.
        if (archiveName == null || archiveName.length() == 0) {
            throw new StagerException("No archive named for module: " + getModuleNameTag());
        }
        VirtualFile source = pSourceFileSystem.getFile(archiveName);
        if (!source.exists()) {
            throw new StagerException("Module archive not found: " + archiveName);
        }
        if (source.isDirectory()) {
            return;
        }
        File temp = null;
        ZipFileSystem moduleFS = null;
        try {
            // The archive is copied to a local temp file because ZipFileSystem is opened on a
            // java.io.File; the suffix keeps the archive's extension.
            temp = File.createTempFile("stage", getArchiveExtension());
            VirtualFileUtils.copyFile(source, new atg.vfs.file.LocalFileSystem(temp.getParentFile()).getFile(temp.getName()));
            moduleFS = new ZipFileSystem(temp);
            VirtualFile dest = pDestFileSystem.getFile(archiveName);
            // The copied archive must go so that a directory of the same name can take its place;
            // an existing directory is kept and the contents are copied into it.
            if (dest.exists() && !dest.isDirectory() && !dest.delete()) {
                throw new StagerException("Can't replace module archive: " + dest);
            }
            VirtualFileUtils.copyDirectory(moduleFS.getFile("/"), dest);
        } catch (IOException ioe) {
            throw new StagerException("Unable to stage module " + archiveName + ": " + ioe.getMessage());
        } finally {
            // Runs whether or not staging worked: the zip is closed, a failure to close it is
            // ignored, and the temp file is deleted.
            if (moduleFS != null) {
                try {
                    moduleFS.close();
                } catch (IOException ioe) {
                }
            }
            if (temp != null) {
                temp.delete();
            }
        }
    }
}
