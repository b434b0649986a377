package atg.eclipse.component.browser;

import atg.eclipse.component.ComponentImages;
import atg.eclipse.component.ComponentPlugin;
import atg.eclipse.component.Messages;
import atg.eclipse.component.config.ComponentConfigManager;
import atg.eclipse.core.CorePlugin;
import atg.eclipse.core.util.Util;
import atg.nucleus.Configuration;
import atg.nucleus.GenericContext2;

import java.beans.IntrospectionException;
import java.text.MessageFormat;
import java.util.Dictionary;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

/**
 * ComponentTreeDataProvider generates the data shown in the ComponentTree viewer.
 */
public class ComponentTreeDataProvider
    implements ITreeContentProvider, ILabelProvider, IResourceChangeListener
{
    /**
     * Constant representing the file extension used by .properties files: "properties"
     */
    private static final String PROPERTIES_EXT = "properties";  //$NON-NLS-1$

    private TreeViewer mTreeViewer;
    private TreeNode mRoot;
    
    /**
     * Listeners are notified in registration order, because the fire methods walk this list by
     * index.
     */
    private List mListeners = new Vector();
    
    Image mFolderImage = null;
    Image mGenericComponentImage = null;
    Image mProjectImage = null;
    /**
     * getImage compares with equals, so only this exact class gets the folder icon; subclasses do
     * not.
     */
    Class GENERIC_CONTEXT2_CLASS = GenericContext2.class;
    
    /**
     * Images are looked up once here and reused for every label.
     */
    public ComponentTreeDataProvider() {
        mFolderImage = ComponentImages.getImage("FOLDER");
        mGenericComponentImage = ComponentImages.getImage("GENERIC_COMP");        
        ComponentPlugin.getDefault().getWorkbench().getSharedImages();  
        mProjectImage = ComponentImages.getImage("MODULE");
    }
    
    
    /**
     * Fills a node's children the first time they are requested. Once the populated flag is set,
     * later calls do nothing, so a node's children come from a single load until refreshNode
     * replaces the node. A component node gets one child per configuration under its component
     * path. Any other node (the plain root) gets one child per ATG project, and projects whose
     * config manager cannot be built are skipped. Listeners hear about each child as it is added.
     */
    private void populateNode(TreeNode node) {
        if (node.isPopulated()) return;
        
        if (node instanceof ComponentTreeNode) {
            ComponentTreeNode cNode = (ComponentTreeNode)node;
            ComponentConfigManager configManager = cNode.getConfigManager();
            Dictionary configs = configManager.getConfigurations(cNode.getComponentPath());          
            Enumeration keys = configs.keys();
            while (keys.hasMoreElements()) {
                String name = (String)keys.nextElement();
                Configuration config = (Configuration)configs.get(name);       
                // Skip components whose configuration cannot be introspected
                try {
                    configManager.getConfigInfo(name, config);
                } catch (IntrospectionException e) {
                    continue;
                } catch (Error e) {
                    continue;
                }
                ComponentTreeNode childNode = new ComponentTreeNode(name, node);
                // Child paths are built from the parent's path, e.g. parent "/atg" and name
                // "dynamo" give "/atg/dynamo".
                childNode.setComponentPath(this.computePath(cNode.getComponentPath(), name));
                childNode.setConfigManager(cNode.getConfigManager());
                childNode.setPropertyConfig(config);                
                node.add(childNode);
                this.fireNodesAdded();
            }
        }
        else {
            IProject[] openProjects = Util.findAtgProjects();
            if (openProjects != null) {
                for (int i = 0; i < openProjects.length; i++) {
                    IProject project = openProjects[i];
                    TreeNode projectNode = createProjectNode(project, node);
                    if (projectNode != null) {
                        node.add(projectNode);
                        this.fireNodesAdded();
                    }
                }
            }
        }
        // Set even when nothing was added, so an empty node is not queried again.
        node.setPopulated(true);
    }
    
    /**
     * Refreshes the contents of the given Tree Node in the tree viewer.
     * @param pStaleNode ComponentTreeNode to refresh
     * @return the new ComponentTreeNode that corresponds to the given one, or null if not found
     */
    public ComponentTreeNode refreshNode(ComponentTreeNode pStaleNode) {
        // Expansion state is captured before the stale node is removed and restored afterwards, so
        // the tree keeps its open branches.
        Object[] expandedNodes = mTreeViewer.getExpandedElements(); 
        TreeNode parentNode = pStaleNode.getParent(); 
        parentNode.remove(pStaleNode);
        // Listeners briefly see the parent without this child, before the replacement is added.
        this.fireNodesRemoved();
        ComponentTreeNode newNode = null;
        // Under a component parent, rescan its configurations and rebuild only the child with the
        // stale node's name. If that component is gone, newNode stays null and nothing is added
        // back.
        if (parentNode instanceof ComponentTreeNode) {
            ComponentTreeNode parent = (ComponentTreeNode)parentNode;
            ComponentConfigManager configManager = parent.getConfigManager();
            Dictionary configs = configManager.getConfigurations(parent.getComponentPath());          
            Enumeration keys = configs.keys();   
            while (keys.hasMoreElements()) {
                String name = (String)keys.nextElement();
                Configuration config = (Configuration)configs.get(name);
                if (name.equals(pStaleNode.getName())) {
                    newNode = new ComponentTreeNode(name, parent, computePath(parent.getComponentPath(), name), parent.getConfigManager(), config);
                    break;
                }
            }    
        }
        else {
            // A stale node under the plain root is a project node, so it is rebuilt with a fresh
            // config manager.
            newNode = createProjectNode(pStaleNode.getConfigManager().getProject(), parentNode);
        }
        
        if (newNode != null) {
            parentNode.add(newNode);
            this.fireNodesAdded();
        }
        mTreeViewer.setExpandedElements(expandedNodes);
        mTreeViewer.refresh(parentNode);
        
        return newNode;
    }
    
    /**
     * Creates a node in the tree representing the given Project
     * @param project IProject to be represented
     * @param parentNode TreeNode serving as the parent of the new node 
     * @return the created node, or null if data could not be gathered for the given project
     */
    private ComponentTreeNode createProjectNode(IProject project, TreeNode parentNode) {
        try {
            ComponentTreeNode projectNode = new ComponentTreeNode(project.getName(), parentNode);
            // Path "/" marks a project-level node; getImage picks the project icon from it.
            projectNode.setComponentPath("/");
            projectNode.setConfigManager( new ComponentConfigManager(project) ); 
            return projectNode;
        }
        catch (CoreException e) {
            Object[] args = new Object[] { project.getName() };
            String message = MessageFormat.format(Messages.ComponentTreeDataProvider_errorCreatingConfigManager,args);
            ComponentPlugin.getDefault().logError(message, e);
            CorePlugin.getDefault().openError(message);  
        }
        return null;
    }
    
    /**
     * Avoids a double slash at the root: ("/", "atg") gives "/atg", while ("/atg", "x") gives
     * "/atg/x".
     */
    private String computePath(String parentPath, String childPath) {
        if (parentPath.equals("/"))
            return parentPath + childPath;
        return parentPath + "/" + childPath;
    }
    
    public void addComponentTreeListener(ITreePopulationListener listener) {
        mListeners.add(listener);
    }
    
    public void removeComponentTreeListener(ITreePopulationListener listener) {
        mListeners.remove(listener);
    }
    
    /**
     * Runs on whichever thread changed the tree, including resource-change notifications.
     * Listeners must move any UI work to the display thread themselves.
     */
    private void fireNodesAdded() {
        for(int i = 0; i < mListeners.size(); i++) {
            ITreePopulationListener listener = (ITreePopulationListener) mListeners.get(i);
            listener.treeNodesAdded();
        } 
    }
    
    private void fireNodesRemoved() {
        for(int i = 0; i < mListeners.size(); i++) {
            ITreePopulationListener listener = (ITreePopulationListener) mListeners.get(i);
            listener.treeNodesRemoved();
        }         
    }
    
    // *** BEGIN ITreeContentProvider METHODS ***
    
    public Object[] getChildren(Object parentElement) {
        // Asking for children triggers on-demand configuration loading.
        TreeNode node = (TreeNode)parentElement;
        populateNode(node); 
        return node.getChildren().toArray();
    }
    
    public Object getParent(Object element) {
        return ((TreeNode)element).getParent();
    }
    
    /**
     * Checking whether a node has children fully populates that node.
     */
    public boolean hasChildren(Object element) {
        Object[] children = getChildren(element);
        return children.length != 0;
    }

    /**
     * The input node is not shown itself; its children are the top-level elements.
     */
    public Object[] getElements(Object inputElement) {
        return getChildren(inputElement);
    }
    
    public void dispose() {
    }
    
    /**
     * Firing both events lets listeners re-check the root's child count for the new input. The
     * workspace listener is added only when the root is a plain TreeNode (all-projects mode) and
     * removed when the input is null.
     */
    public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
        mTreeViewer = (TreeViewer)viewer;
        mRoot = (TreeNode)newInput;
        this.fireNodesRemoved();
        this.fireNodesAdded();
        if (mRoot == null) {
            // no input was given to the tree
            ResourcesPlugin.getWorkspace().removeResourceChangeListener(this);
        } else {
            if (!(mRoot instanceof ComponentTreeNode)) { 
                ResourcesPlugin.getWorkspace().addResourceChangeListener(this, 
                              IResourceChangeEvent.POST_CHANGE);
            }
        }
    }

    // *** END ITreeContentProvider METHODS ***
     
    // *** BEGIN ILabelProvider METHODS ***

    public String getText(Object element) {
        TreeNode node = (TreeNode)element;
        return node.getName();
    }

    /**
     * Non-component nodes get no image. Component nodes are checked in this order: folder icon for
     * GenericContext2, project icon for path "/", otherwise the generic icon.
     */
    public Image getImage(Object element) {
        if (element instanceof ComponentTreeNode) {
            ComponentTreeNode node = (ComponentTreeNode)element;
            Class serviceClass = null;
            if (node.getPropertyConfig() != null)
                serviceClass = node.getPropertyConfig().getServiceClass();
            if (GENERIC_CONTEXT2_CLASS.equals(serviceClass))
                return mFolderImage;
            else if (node.getComponentPath().equals("/"))
                return mProjectImage;
            else
                return mGenericComponentImage;
        }
        return null;
    }
    
    /**
     * Labels depend only on node names, so property changes never require relabelling.
     */
    public boolean isLabelProperty(Object element, String property) {
        return false;
    }
    
    public void addListener(ILabelProviderListener listener) {
    }

    public void removeListener(ILabelProviderListener listener) {
    }
    
    // *** END ILabelProvider METHODS ***
    
    //  *** BEGIN IResourceChangeListener METHODS AND HELPERS ***
    
    /**
     * IResourceChangeListener method. Responds to resources changes.
     * @param event
     *        resource change event in which to respond to
     */
    public void resourceChanged(IResourceChangeEvent event) {
        IResourceDelta rootDelta = event.getDelta();
        // Events without a delta are ignored. Only the top-level children, the projects, are
        // examined.
        if (rootDelta == null)
            return;
        IResourceDelta[] topLevelDeltas = rootDelta.getAffectedChildren();
        for (int i = 0; i < topLevelDeltas.length; i++) {
            IResourceDelta delta = topLevelDeltas[i];
            IResource resource = delta.getResource();
            if (resource instanceof IProject)
                projectChanged(delta);
        }
    }

    /**
     * Represents a resource delta response if the given delta is an IProject.
     * 
     * @param pProjectDelta
     *                an IResourceDelta from which an IProject is retrieved and
     *                possibly acted upon.
     */
    private void projectChanged(IResourceDelta pProjectDelta) {
        IProject project = (IProject) pProjectDelta.getResource();

        try {
            // Changes inside the configuration folder are handled first. This happens regardless
            // of whether the project was added, removed, opened or closed below.
            String configDir = project.getPersistentProperty(CorePlugin.getConfigDirID());
            IFolder configFolder = configDir == null ? null : project.getFolder(configDir);
            if (configFolder != null) {
                IPath configPath = configFolder.getProjectRelativePath();
                IResourceDelta configDelta = pProjectDelta.findMember(configPath);
                if (configDelta != null)
                    this.configurationChanged(configDelta, configPath);
            }
        } catch (CoreException e) {
            e.printStackTrace();
        }

        
        // Adding or opening a project gives it a node, and removing or closing drops it. Other
        // project changes leave the project node alone.
        if (pProjectDelta.getKind() == IResourceDelta.ADDED) {
            this.addProject(mRoot, project);
        } else if (pProjectDelta.getKind() == IResourceDelta.REMOVED) {
            this.removeProject(mRoot, project);
        } else if (pProjectDelta.getKind() == IResourceDelta.CHANGED) {
            int flags = pProjectDelta.getFlags();
            // project is being opened or closed
            if ((flags & IResourceDelta.OPEN) != 0) { 
                if (project.isOpen()) // open
                    this.addProject(mRoot, project);
                else // closed
                    this.removeProject(mRoot, project);
            }
        }
    }
    
    /**
     * Walks the given resource delta below the configuration folder and
     * refreshes the tree for every changed <code>.properties</code> file found.
     * 
     * @param pDelta
     *            resource delta within the configuration folder
     * @param configPath
     *            project relative path indicating the root config folder to the
     *            component
     * @throws CoreException
     *             if something goes wrong
     */
    private void configurationChanged(IResourceDelta pDelta, IPath configPath) throws CoreException {
        // Depth-first walk through every affected child. Each .properties file found refreshes at
        // most one node.
        IResource resource = pDelta.getResource();

        // If this is a .properties file, refresh the tree node for the component
        if ((resource instanceof IFile)
                && (PROPERTIES_EXT.equals(resource.getFileExtension()))) {
            propertiesFileChanged(pDelta, configPath);
        }
        // The resource is a file or folder, but not a .properties file.
        // Check recursively to see if a .properties file is contained inside.
        else {
            IResourceDelta[] children = pDelta.getAffectedChildren();
            for (int i = 0; i < children.length; i++) {
                configurationChanged(children[i], configPath);
            }
        }
    }

    /**
     * Refreshes the nodes in the navigation tree which correspond to the given properties file.
     * @param pPropertiesDelta A delta for the modified .properties file
     * @param pConfigPath The path containing configuration files
     */
    private void propertiesFileChanged(IResourceDelta pPropertiesDelta, IPath pConfigPath) {
        IFile configfile = (IFile) pPropertiesDelta.getResource();
        
        // The component path starts with the project name, e.g. "proj/atg/Foo".
        String componentPath = this.buildComponentPath(configfile.getFullPath(), pConfigPath, "/");
        TreeNode componentNode = TreeNode.findNode(mRoot, componentPath, "/", this);
        if (componentNode == null) {  
            // Fall back to the parent component node by removing the last path segment.
            String parentPath = componentPath.substring(0 , componentPath.lastIndexOf("/"));
            componentNode = TreeNode.findNode(mRoot, parentPath, "/", this);
        }        
        if ((componentNode != null) && (componentNode instanceof ComponentTreeNode)) 
        {
            final ComponentTreeNode componentTreeNode = (ComponentTreeNode)componentNode;
            // refresh the node later on the UI thread
            Display.getDefault().asyncExec(new Runnable() { 
                @Override
                public void run() {
                    refreshNode(componentTreeNode);
                }
            });
        }
    }
    
    /**
     * Generates a component path with the given separator.
     * @param pFullPath File path relative to workspace
     * @param pConfigPath Project relative path to the project's configuration directory
     * @param pPathSeparator Separator to use in the generated component path
     * @return The component path corresponding to the given file path
     */
    private String buildComponentPath(IPath pFullPath, IPath pConfigPath, String pPathSeparator) { 
        // Keeps the project segment, drops the config folder segments, and strips ".properties"
        // from the file name. Example: full path /proj/config/atg/Foo.properties with config path
        // "config" gives "proj/atg/Foo". Returns "" when the middle segments do not match the
        // config path. The caller must guarantee the last segment ends in ".properties".
        String[] fullPathSegments = pFullPath.segments();
        String[] configPathSegments = pConfigPath.segments();
        StringBuilder sb = new StringBuilder();
        if (fullPathSegments.length > 0) {
            sb.append(fullPathSegments[0]).append(pPathSeparator);
            int lastIndex = fullPathSegments.length - 1;
            for (int i = 1; i < lastIndex; i++) {           
                if (i > configPathSegments.length) 
                    sb.append(fullPathSegments[i]).append(pPathSeparator);
                else if (!fullPathSegments[i].equals(configPathSegments[i-1])) 
                    return "";
            }
            if (fullPathSegments.length > 1)
                sb.append(fullPathSegments[lastIndex].substring(0, fullPathSegments[lastIndex].length() - PROPERTIES_EXT.length() - 1));
        }

        return sb.toString();
    }
    
    /**
     * Only open ATG projects are added. The model is updated at once and the viewer later on the
     * display thread. Disposal is checked both when queuing and when running, because the display
     * may close in between.
     */
    private void addProject(TreeNode parentNode, IProject project) {
        if (!Util.isOpenAtgProject(project)) {
            return;
        } else {
            TreeNode projectNode = createProjectNode(project, parentNode);
            
            if (projectNode == null) {
                return;
            }
            parentNode.add(projectNode);
            this.fireNodesAdded();
            final TreeNode parent = parentNode;
            final TreeNode child = projectNode;
            final Display display = mTreeViewer.getControl().getDisplay();
            if (!display.isDisposed()){
                display.asyncExec(new Runnable() {
                    @Override
                    public void run() {
                        if (!display.isDisposed()) 
                            mTreeViewer.add(parent,child);
                    }
                });
            }
        }
    }
    
    private void removeProject(TreeNode parentNode, IProject project) {
        // A throwaway node carrying the project name serves as the lookup key. Both
        // parentNode.remove and the viewer's remove find the displayed node only if they match it
        // by what this probe carries.
        final TreeNode child = new ComponentTreeNode(project.getName(), parentNode);
        final boolean removed = parentNode.remove(child);
        if (removed) {
            this.fireNodesRemoved();
            final Display display = mTreeViewer.getControl().getDisplay();
            if (!display.isDisposed()){
                display.asyncExec(new Runnable() {
                    @Override
                    public void run() {
                        if (!display.isDisposed()) 
                            mTreeViewer.remove(child);
                    }
                });                
            }
        }
    }
    
    //  *** END IResourceChangeListener METHODS AND HELPERS ***
}
