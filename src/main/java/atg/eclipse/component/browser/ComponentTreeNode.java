package atg.eclipse.component.browser;

import atg.eclipse.component.config.ComponentConfigManager;
import atg.nucleus.Configuration;
import atg.nucleus.DefaultedConfigurationState;
import atg.nucleus.GenericContext2;
import atg.ui.component.model.ComponentConfigInfo;

import java.beans.IntrospectionException;

/* 
 * A node in the component tree.
 */
public class ComponentTreeNode extends TreeNode {
    /**
     * "/" for project-level nodes; deeper nodes join their names onto it via computePath.
     */
    private String mComponentPath;
    
    private ComponentConfigManager mConfigManager; 
    
    private Configuration mPropertyConfig;
    
    /**
     * Filled on the first getConfigInfo call and never cleared; a refreshed component gets a new
     * node instead.
     */
    private ComponentConfigInfo mConfigInfo;
    
    /*
     * Creates a project node or a placeholder node. The constructor for
     * component tree nodes should be used for other component tree nodes.
     */
    public ComponentTreeNode(String displayName, TreeNode parent) {
        // Path, config manager and configuration start as null, and callers set them afterwards.
        this(displayName, parent, null, null, null);    
     }
    
    public ComponentTreeNode(String displayName, 
                             TreeNode parent, 
                             String pathName,
                             ComponentConfigManager configManager, 
                             Configuration propertyConfig) {
        super(displayName, parent);
        mComponentPath = pathName;
        mConfigManager = configManager;
        mPropertyConfig = propertyConfig;
    }
    
    public void setComponentPath(String pathname) {
        mComponentPath = pathname;
    }
    
    public String getComponentPath() {
        return mComponentPath;
    }
    
    public void setConfigManager(ComponentConfigManager configManager) {
        mConfigManager = configManager;
    }
    
    public ComponentConfigManager getConfigManager() {
        return mConfigManager;
    }
    
    public void setPropertyConfig(Configuration propertyConfig) {
        mPropertyConfig = propertyConfig;
    }
    
    public Configuration getPropertyConfig() {
        return mPropertyConfig;
    }
    
    /**
     * Requires a config manager. If introspection throws, nothing is cached and the next call
     * retries.
     */
    public ComponentConfigInfo getConfigInfo() throws IntrospectionException {
        if (mConfigInfo == null)
            mConfigInfo = mConfigManager.getConfigInfo(mComponentPath, mPropertyConfig);
        return mConfigInfo;
    }
    
    /**
     * Indicates whether this node represents a project.  This is true only if
     * this node has a parent and that parent has no parent, i.e. the parent
     * is the root node.
     */
    public boolean isProjectNode() {
        // The root has no parent, so it is never a project node.
        if (getParent() == null)
            return false;
        else
            return getParent().getParent() == null;
    }
    
    /** 
     * Indicates whether this component tree node
     * represents a folder. Returns true if the component implementation class
     * is a GenericContext2; if the configuration cannot be introspected,
     * returns whether the node has children.
     * 
     * @return true if this node follows the contract of a folder
     */
    public boolean isFolderNode() {
        try {
            ComponentConfigInfo info = getConfigInfo();
            DefaultedConfigurationState configState = (DefaultedConfigurationState) info.getState();
            Class componentClass = configState.getComponentClass();
            
            // isAssignableFrom also counts subclasses, unlike the icon choice in the data
            // provider.
            return GenericContext2.class.isAssignableFrom(componentClass);
        }
        catch (IntrospectionException e) {
        }
        return getChildren().size()> 0;
    }
    
    /**
     * Retrieves the project node associated with this ComponentTreeNode.  This 
     * will be the ancestor node whose parent is the root node.
     * 
     * @return ComponentTreeNode.  May be null if this node does not have a project node associated with it.
     */
    public ComponentTreeNode getProjectNode() {
        ComponentTreeNode node = this;
        // On the root itself, the walk steps to its null parent and returns null.
        while (node !=null && !node.isProjectNode() )
          node = (ComponentTreeNode) node.getParent(); 
        return node;   
    }
}
