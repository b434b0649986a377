package atg.commerce.web.assetmanager.tree;

import atg.core.util.StringUtils;
import atg.repository.Repository;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemDescriptor;
import atg.web.tree.TreeNode;
import atg.web.tree.multisite.GenericSiteTreeNodeFilter;
import atg.web.tree.repository.RepositoryTreeDefinition;

import java.util.Set;

/**
 * Multi-site filter that only shows the navigation nodes from the current site.
 */
public class CatalogTreeSiteFilter extends GenericSiteTreeNodeFilter {
	// ------------------------------------

	/** Class version string. */
	public static String CLASS_VERSION = "$Id: //product/DCS-UI/version/10.2/Versioned/src/classes/atg/commerce/web/assetmanager/tree/CatalogTreeSiteFilter.java#2 $$Change: 768825 $";

	// ------------------------------------

	/**
	 * The name of the property in navigation items that contains the sites that
	 * the item is for.
	 */
	private static final String SITES_PROPERTY_NAME="siteIds";

  // ---------------------------------------------------------------------------
  // PUBLIC METHODS
  // ---------------------------------------------------------------------------

  	/**
  	 * Return <code>true</code> if the node should be included in the tree, or
  	 * <code>false</code> if it should be excluded.
  	 * 
  	 * <p>
  	 * The node will be excluded if for any reason an Exception is thrown
  	 * while checking it.
  	 */
  	public boolean accept( TreeNode pNode )
	{
		// ------------------------------------

		try
		{
			// Get the current site id.
			String lCurrentSiteId=getSiteId();
			
			// If we don't have a current site id then don't filter anything.
			if (StringUtils.isEmpty(lCurrentSiteId))
			{
				// With no site context, every node is shown.
				return(true);
			} // if
			
			// Get the repository item that represents this tree entry.
			RepositoryTreeDefinition	lTreeDef=((RepositoryTreeDefinition)pNode.getTreeDef());
			Repository					lTreeRep=lTreeDef.getRepository();
			RepositoryItem				lTreeItem=lTreeRep.getItem( pNode.getId(), pNode.getType() );
			RepositoryItemDescriptor	lTreeItemDesc=lTreeItem.getItemDescriptor();
			
			// If there isn't a sites property then return true.
			if (!lTreeItemDesc.hasProperty(SITES_PROPERTY_NAME))
			{
				// Item types without a siteIds property are shown on every site.
				return(true);
			} // if
			
			// Get the sites the node is for.
			Set<String> lSites=(Set<String>)lTreeItem.getPropertyValue( SITES_PROPERTY_NAME );
			
			// If they didn't specify any sites it's for every site.
			if (lSites.isEmpty())
			{
				// An empty siteIds set marks the item as shared by all sites.
				return(true);
			} // if
			
			// Accept the node if its sites includes the current site.
			return(lSites.contains(lCurrentSiteId));
		} // try
		
		// On error log the error and exclude the node.
		catch ( Exception ex )
		{
			if (isLoggingError())
			{
				logError( ex.getMessage(), ex);
			} // if
			
			// Any failure while looking up the item or its sites hides the node rather than the
			// whole tree.
			return(false);
		} // catch
	} // accept
  	
  	// ---------------------------------------------------------------------------
  	
} // CatalogTreeSiteFilter
