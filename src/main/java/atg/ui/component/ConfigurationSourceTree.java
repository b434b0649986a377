package atg.ui.component;

import atg.core.util.OrderedHashtable;
import atg.nucleus.ConfigurationSource;
import atg.ui.common.DevTree;
import atg.vfs.VirtualFileSystemDescriptor;

import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Tree for ConfigurationBrowser
 * 
 */
public class ConfigurationSourceTree extends DevTree {
    // -------------------------------------
    // class version string
    public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/ui/component/ConfigurationSourceTree.java#2 $$Change: 768621 $";

  //-------------------------------------
  /**
   * Constructor
   * 
   */
  // -------------------------------------
  /**
   * Constructor, sets the root to be invisible.
   */
  public ConfigurationSourceTree() {
    // Hides the root, so its children appear as the top-level entries.
    setRootVisible(false);
  }

  // -------------------------------------
  /**
   * Gets the currently selected ConfigurationSource object
   * 
   * @return ConfigurationSource object if it is a
   *         configuration source
   */
  // -------------------------------------
  public ConfigurationSource getSelectedSource() {
    DefaultMutableTreeNode node;
    Object userObj;
    ConfigurationSource configSource = null;
  
    // Null when nothing is selected.
    node = (DefaultMutableTreeNode) getLastSelectedPathComponent();
    if (node != null) {
      userObj = node.getUserObject();
      // Returns null for any node whose user object is not a ConfigurationSource.
      if ((userObj != null) && (userObj instanceof ConfigurationSource))
        configSource = (ConfigurationSource) userObj;
    }
  
    return (configSource);
  }

  // -------------------------------------
  /**
   * Initialize the model and creates the tree.
   * 
   * @param pSources
   *          ConfigurationSource objects that are read
   *          when a configuration is loaded.
   */
  // -------------------------------------
  public void setConfigurationSources(ConfigurationSource[] pSources) {
    // FileSystem Hashtable
    // VirtualFileSystemDescriptor -> Vector of configSources
    OrderedHashtable fileSystems = new OrderedHashtable();
    Vector sources;
    VirtualFileSystemDescriptor vfsd;
  
    // separate out sources by file system
    for (int i = 0; i < pSources.length; i++) {
      vfsd = pSources[i].getFileSystemDescriptor();
      // Sources are grouped by descriptor as a hashtable key, so grouping follows the descriptor's
      // equals and hashCode. Within a group, sources keep their order from pSources.
      sources = (Vector) fileSystems.get(vfsd);
      if (sources == null) {
        sources = new Vector();
        fileSystems.put(vfsd, sources);
      }
  
      sources.addElement(pSources[i]);
    }
  
    // set my model
    setModel(createTreeModel(fileSystems));
    // Runs after setModel so it acts on the newly built tree.
    makeLeavesVisible();
  }

}
