package atg.eclipse.project;

import java.io.File;
import java.io.IOException;
import java.net.URL;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Status;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * The main plugin class for the project support.
 */
public class ProjectPlugin extends AbstractUIPlugin {

    // The version of this class.
    public static String CLASS_VERSION = "$Id: //product/Eclipse/version/10.2/plugins/atg.project/src/atg/eclipse/project/ProjectPlugin.java#1 $$Change: 735822 $"; //$NON-NLS-1$

    /**
     * Every status written by logError and logInfo is tagged with this id.
     */
    public static final String PLUGIN_ID = "atg.project";

    //The single instance of this class
    private static ProjectPlugin sPlugin;

    public static final String sProjectPlugin = "atg.eclipse.project";

    /**
     * Creates the project plug-in and caches its default instance
     * 
     */
    public ProjectPlugin() {
        super();
        // The platform constructs this activator. Until it does, getDefault returns null, and
        // getScriptPath and getTemplatesDir would fail on the null field.
        sPlugin = this;
    }

    /**
     * Returns the default project plug-in instance
     * 
     * @return the default plug-in instance
     */
    public static ProjectPlugin getDefault() {
        return sPlugin;
    }

    public static IWorkspace getWorkspace() {
        return ResourcesPlugin.getWorkspace();
    }

    /**
     * @return the full path in the plug-in of the root of this plug-in
     */
    public String getPluginDir() {
        // The "/" entry is the bundle root. toFileURL turns it into a local file URL so that plain
        // file paths can be built from it.
        URL relativeURL = getDefault().getBundle().getEntry("/");
        URL localURL;
        try {
            localURL = FileLocator.toFileURL(relativeURL);
        } catch (IOException e) {
            logError(e.getMessage(), e);
            // On failure the caller gets "" rather than an exception. getScriptPath then yields
            // separator + "config" + separator + "build-module.xml", a path from the file-system
            // root.
            return "";
        }
        return localURL.getPath();
    }

    /**
     * @param pMessage description of the problem
     * @param pThrowable
     */
    public void logError(String pMessage, Throwable pThrowable) {
        Status stat = new Status(Status.ERROR, PLUGIN_ID, pMessage, pThrowable);
        getLog().log(stat);
    }

    /**
     * @param pMessage description of the problem
     */
    public void logInfo(String pMessage) {
        Status stat = new Status(Status.INFO, PLUGIN_ID, pMessage);
        getLog().log(stat);
    }

    /**
     * @return the absolute path of the ANT build script that builds a module
     */
    public static String getScriptPath() {
        return sPlugin.getPluginDir() + File.separator + "config" + File.separator + "build-module.xml";
    }

    /**
     * Get the location where templates can be found.
     * @return The directory the templates can live in.
     */
    public static String getTemplatesDir() {
        return sPlugin.getPluginDir() + File.separator + "templates";
    }


    public static final String ATG_NATURE = "atg.eclipse.core.ATGNature";

    /**
     * Adds ATG nature to specified project
     * 
     * @param pProject
     * @throws CoreException
     */
    public void addATGNature(IProject pProject) throws CoreException {
        IProjectDescription description = pProject.getDescription();
        String[] ids = description.getNatureIds();
        // The ATG nature is prepended, so it becomes the first nature of the project. The ids are
        // not checked first, so a project that already has the nature would list it twice.
        String[] newIds = new String[ids.length + 1];
        System.arraycopy(ids, 0, newIds, 1, ids.length);
        newIds[0] = ATG_NATURE;
        description.setNatureIds(newIds);
        pProject.setDescription(description, null);
        // Touching the project reports it as changed, so listeners see the new nature set.
        pProject.touch(null);
    }

    /**
     * Removes ATG nature from specified project
     * 
     * @param pProject
     * @throws CoreException
     */
    public void removeATGNature(IProject pProject) throws CoreException {
        IProjectDescription description = pProject.getDescription();
        String[] ids = description.getNatureIds();
        // Only the first matching id is removed. If the nature is absent, the description is never
        // written.
        for (int i = 0; i < ids.length; ++i) {
            if (ids[i].equals(ATG_NATURE)) {
                String[] newIds = new String[ids.length - 1];
                System.arraycopy(ids, 0, newIds, 0, i);
                // For example, with ids [a, ATG, b] and i = 1: one id is copied from index 0, then
                // one from index 2, giving [a, b].
                System.arraycopy(ids, i + 1, newIds, i, ids.length - i - 1);
                description.setNatureIds(newIds);
                pProject.setDescription(description, null);
                pProject.touch(null);
                break;
            }
        }
    }


}
