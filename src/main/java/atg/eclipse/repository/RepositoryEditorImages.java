package atg.eclipse.repository;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

/**
 * This class manages all the icons for the Repository Editor.
 * It stores the icons in a hash table so that only a single image is created for each icon.
 * Centralizing the names of the image files allows for easy maintenance. 
 */
public class RepositoryEditorImages {

	/**
	 * A hash table to store all the created images.
	 */
   	private static Map imageMap = new HashMap();

   	/**
	 * A hash table to store all the created image descriptors.
	 */
   	private static Map imageDescriptorMap = new HashMap();

   	/**
   	 * A hash table to store the file names of all icons.
   	 */
   	 private static Map fileNameMap = new HashMap();

	/**
	 * The key to reference the image descriptor for the file name of 
	 * the inheritance connector icon. 
	 */
	public static final String INHERITANCE_CONNECTOR = "Inheritance_Connector";
	
	/**
	 * The key to reference the image descriptor for the file name of 
	 * the onetomany connector icon. 
	 */
	public static final String ONETOMANY_CONNECTOR = "OneToMany_Connector";
	
	/**
	 * The key to reference the image descriptor for the file name of 
	 * the manytomany connector icon. 
	 */
	public static final String MANYTOMANY_CONNECTOR = "ManyToMany_Connector";

	/**
	 * The key to reference the image descriptor for the file name of 
	 * the onetoone connector icon. 
	 */
	public static final String ONETOONE_CONNECTOR = "OneToOne_Connector";
	
	/**
	 * The key to reference the image descriptor for the file name of 
	 * the comment connector icon. 
	 */
	public static final String COMMENT_CONNECTOR = "Comment_Connector";
	
	/**
	 * The key to reference the image descriptor for the file name of 
	 * the External Repository connector icon. 
	 */
	public static final String EXTERNALREPOSITORY_CONNECTOR = "ExternalRepository_Connector";
	  /**
   	 * The key to reference the image descriptor for the file name of 
   	 * the warning connector icon. 
   	 */
   	public static final String CONNECTOR_WARNING = "Connector_Warning";

		/**
	 * The key to reference the image descriptor for the file name of 
	 * the item descriptor icon.
	 */
	public static final String ITEM_DESCRIPTOR = "Item_Descriptor";

	/**
	 * The key to reference the image descriptor for the file name of 
	 * the table icon.
	 */
	public static final String TABLE = "Table";

	/**
	 * The key to reference the image descriptor for the file name of 
	 * the table primary icon.
	 */
	public static final String TABLEPRIMARY = "TablePrimary";
		
	/**
	 * The key to reference the image descriptor for the file name of 
	 * the property icon.
	 */
	public static final String PROPERTY = "Property";

	/**
	 * The key to reference the image descriptor for the file name of 
	 * the primary key icon.
	 */
	public static final String PRIMARYKEY = "Primary_Key";

	/**
	 * The key to reference the image descriptor for the file name of 
	 * the attribute tag icon.
	 */
	public static final String ATTRIBUTETAG = "AttributeTag";

	/**
	 * The key to reference the image descriptor for the file name of
	 * the descriptor ACL icon.
	 */
	public static final String DESCRIPTORACL = "DescriptorAcl";

	/**
	 * The key to reference the image descriptor for the file name of
	 * the default ACL icon.
	 */
	public static final String DEFAULTACL = "DefaultAcl";

	/**
	 * The key to reference the image descriptor for the file name of
	 * the link to repository icon.
	 */
	public static final String LINKTOREPOSITORY = "LinkToRepository";
	
	
	
	/**
	 * The key to reference the image descriptor for the file name of 
	 * the ownerproperty icon.
	 */
	public static final String OWNERPROPERTY = "OwnerProperty";
	
	/**
	 * The key to reference the image descriptor for the file name of 
	 * the aclproperty icon.
	 */
	public static final String ACLPROPERTY = "AclProperty";
	
	/**
	 * The key to reference the image descriptor for the file name of 
	 * the creationbaseacl icon.
	 */
	public static final String CREATIONBASEACL = "CreationBaseAcl";
	
	/**
	 * The key to reference the image descriptor for the file name of 
	 * the creationowneracltemplate icon.
	 */
	public static final String CREATIONOWNERACLTEMPLATE = "CreationOwnerAclTemplate";
	
	/**
	 * The key to reference the image descriptor for the file name of 
	 * the creationgroupacltemplate icon.
	 */
	public static final String CREATIONGROUPACLTEMPLATE = "CreationGroupAclTemplate";
	/**
	 * The key to reference the image descriptor for the file name of 
	 * the option icon.
	 */
	public static final String OPTION = "Option";

	/**
	 * The key to reference the image descriptor for the file name of 
	 * the external repository icon.
	 */
	public static final String EXTERNALREPOSITORY = "ExternalRepository";

	/**
	 * The key to reference the image descriptor for the file name of 
	 * the derivation icon.
	 */
	public static final String DERIVATION = "Derivation";

	/**
	 * The key to reference the image descriptor for the file name of 
	 * the expression icon.
	 */
	public static final String EXPRESSION = "Expression";

    /**
	 * The key to reference the image descriptor for the file name of 
	 * the comment icon.
	 */
	public static final String COMMENT = "Comment";

	/**
	 * The key to reference the image descriptor for the file name of 
	 * the outline icon.
	 */
	public static final String OUTLINE = "Outline";
    
    /**
	 * The key to reference the image descriptor for the file name of 
	 * the overview icon.
	 */
	public static final String OVERVIEW = "Overview";
    
    /**
	 * The key to reference the image descriptor for the file name of 
	 * the collapsed item icon.
	 */
	public static final String ITEM_COLLAPSED = "Item_Collapsed";
    
   	/**
   	 * The key to reference the image descriptor for the file name of 
   	 * the expanded item icon.
   	 */
   	public static final String ITEM_EXPANDED = "Item_Expanded";
            
  	/**
   	 * The key to reference the image descriptor for the file name of 
   	 * the expand all icon.
   	 */
  	public static final String EXPAND_ALL = "Expand_All";

   	/**
   	 * The key to reference the image descriptor for the file name of 
   	 * the collapse all icon.
   	 */
   	public static final String COLLAPSE_ALL = "Collapse_All";

    /**
   	 * The key to reference the image descriptor for the file name of 
   	 * the warning rules icon. 
   	 */
   	public static final String RULE_WARNING = "Rule_Warning";

	/**
	 * The key to reference the image descriptor for the file name of 
	 * the item hide comments icon.
	 */
	public static final String ITEM_HIDECOMMENTS = "Item_HideComments";
	
	/**
	 * The key to reference the image descriptor for the file name of 
	 * the item show comments icon.
	 */
	public static final String ITEM_SHOWCOMMENTS = "Item_ShowComments";
    
 
    /**
	 * The key to reference the image descriptor for the file name of 
	 * the attribute add icon.
	 */
	public static final String ATTRIBUTE_ADD = "Attribute_Add";
	
	/**
	 * The key to reference the image descriptor for the file name of 
	 * the attribute delete icon.
	 */
	public static final String ATTRIBUTE_DELETE = "Attribute_Delete";
	
	/**
	 * The key to reference the image descriptor for the file name of 
	 * the attribute move up icon.
	 */
	public static final String ATTRIBUTE_MOVEUP = "Attribute_MoveUp";
	
	/**
	 * The key to reference the image descriptor for the file name of 
	 * the attribute move down icon.
	 */
	public static final String ATTRIBUTE_MOVEDOWN = "Attribute_MoveDown";
	
	/**
	 * The key to reference the image descriptor for the file name of 
	 * the SHOWCOMMENT icon.
	 */
	public static final String SHOWCOMMENT = "ShowComment";
	
	/**
	 * The key to reference the image descriptor for the file name of 
	 * the HIDECOMMENT icon.
	 */
	public static final String HIDECOMMENT = "HideComment";
	
 		/**
	 * The key to reference the image descriptor for the file name of 
	 * the preview xml icon.
	 */
	public static final String PREVIEWXML = "PreviewXml";

	/**
	 * The key to reference the image descriptor for the file name of 
	 * the edit xml icon.
	 */
	public static final String EDITXML = "EditXml";
    
	/**
	 * The key to reference the image descriptor for the file name of 
	 * the autolayout icon.
	 */
	public static final String AUTOLAYOUT = "AutoLayout";
	
	/**
	 * The key to reference the image descriptor for the file name of 
	 * the disable autolayout icon.
	 */
	public static final String AUTOLAYOUT_DISABLE = "AutoLayoutDisable"; 
	   
    /**
	 * The key to reference the image descriptor for the file name of 
	 * the export image icon.
	 */
	public static final String EXPORTIMAGE = "ExportImage";
	
	/**
	 * The key to reference the image descriptor for the file name of 
	 * the secured repository editor icon.
	 */
	public static final String  SECUREDREPOSITORY= "SecuredRepository";
    
   /**
    * Static initializer method to store the icon file names in a hash table.
    */
    	static
	    {
	    // Every key constant must get an entry here. A key with no entry is not caught by
	    // getImageDescriptor: concatenating the null from this map yields the path "icons/null".
	    // Putting the same key twice keeps only the last file name.
	    fileNameMap.put(INHERITANCE_CONNECTOR,"inheritanceconnection.gif");
	    fileNameMap.put(ONETOMANY_CONNECTOR,"onetomanyconnection.gif");
	    fileNameMap.put(MANYTOMANY_CONNECTOR,"manytomanyconnection.gif");
	    fileNameMap.put(ONETOONE_CONNECTOR,"onetooneconnection.gif");    
		fileNameMap.put(CONNECTOR_WARNING,"connector_warning.gif");
		fileNameMap.put(EXTERNALREPOSITORY_CONNECTOR,"externalrepositoryconnection.gif");
		fileNameMap.put(COMMENT_CONNECTOR,"commentconnection.gif");
	    
		fileNameMap.put(ITEM_DESCRIPTOR,"item.gif");
        fileNameMap.put(ITEM_COLLAPSED,"item_collapsed.gif");
        fileNameMap.put(ITEM_EXPANDED,"item_expanded.gif");
		fileNameMap.put(TABLE,"table.gif");
		fileNameMap.put(TABLEPRIMARY,"tableprimary.gif");
		fileNameMap.put(PROPERTY,"property.gif");
		fileNameMap.put(PRIMARYKEY,"primarykey.gif");
		fileNameMap.put(ATTRIBUTETAG,"attributetag.gif");
		fileNameMap.put(DESCRIPTORACL, "descriptoracl.gif");
		fileNameMap.put(DEFAULTACL, "defaultacl.gif");
		fileNameMap.put(LINKTOREPOSITORY, "linktorepository.gif");
		fileNameMap.put(OWNERPROPERTY,"ownerproperty.gif");
		fileNameMap.put(ACLPROPERTY, "aclproperty.gif");
		fileNameMap.put(CREATIONBASEACL,"creationbaseacl.gif");
		fileNameMap.put(CREATIONOWNERACLTEMPLATE,"creationowneracltemplate.gif");
		fileNameMap.put(CREATIONGROUPACLTEMPLATE,"creationgroupacltemplate.gif");
		fileNameMap.put(OPTION,"option.gif");
		fileNameMap.put(EXTERNALREPOSITORY,"externalrepository.gif");
		fileNameMap.put(DERIVATION,"derivation.gif");
		fileNameMap.put(EXPRESSION,"expression.gif");
		fileNameMap.put(COMMENT,"comment.gif");
	    fileNameMap.put(OUTLINE,"outline.gif");
	    fileNameMap.put(OVERVIEW,"overview.gif");
	    fileNameMap.put(ATTRIBUTE_ADD,"attributeadd.gif");
	    fileNameMap.put(ATTRIBUTE_DELETE,"attributedelete.gif");
	    fileNameMap.put(ATTRIBUTE_MOVEUP,"attributemoveup.gif");
	    fileNameMap.put(ATTRIBUTE_MOVEDOWN,"attributemovedown.gif");
	    fileNameMap.put(SHOWCOMMENT,"showcomment.gif");
	    // The file name for HIDECOMMENT does not follow its key, unlike the other entries, so look
	    // up the file by this value rather than by the key.
	    fileNameMap.put(HIDECOMMENT,"hideallcomments.gif");
	    fileNameMap.put(AUTOLAYOUT, "autolayout.gif");
        fileNameMap.put(AUTOLAYOUT_DISABLE, "autolayoutdisable.gif");  
	    fileNameMap.put(EXPAND_ALL, "expandall.gif");
        fileNameMap.put(COLLAPSE_ALL, "collapseall.gif");
        
        fileNameMap.put(RULE_WARNING, "rule_warning.gif");
        
	    
	    fileNameMap.put(ITEM_HIDECOMMENTS, "item_hidecomments.gif");
	    fileNameMap.put(ITEM_SHOWCOMMENTS, "item_showcomments.gif");
	    
	    fileNameMap.put(PREVIEWXML,"previewxml.gif");
	    fileNameMap.put(EDITXML, "editxml.gif");
	    fileNameMap.put(EXPORTIMAGE,"exportimage.gif");
	    
	    fileNameMap.put(SECUREDREPOSITORY, "securedrepositoryeditor.gif");
	    }
    
   	/**
   	 * Returns the image descriptor associated with the given key. 
   	 * @param desc The key reference to the image descriptor.
   	 * @return  
   	 * The image descriptor if one was found in the  hash table.    
   	 * Otherwise creates an image descriptor and store it into the hash table.
   	 */
	public static ImageDescriptor getImageDescriptor(String desc)
    {
		// Descriptors are created once per key and reused on every later call.
		ImageDescriptor imgDesc = (ImageDescriptor)imageDescriptorMap.get(desc);
		if (imgDesc != null)
		{
			return imgDesc;
		}
		// The path is relative to RepEditorPlugin's package, so the icons folder is looked up
		// beside that class.
		imgDesc = ImageDescriptor.createFromFile(RepEditorPlugin.class, 
										 "icons/" + fileNameMap.get(desc));
		if(imgDesc != null)
        {
			// Only a non-null descriptor is cached, so a failed lookup is tried again on the next
			// call instead of being remembered.
			imageDescriptorMap.put(desc, imgDesc);
			return imgDesc;
		}
		// Reached only when createFromFile returns null. The message names the key, not the file.
		throw new RuntimeException(
	    	desc + " not found in fileNameMap");
    }

   	/**
   	 * Returns the image associated with the given key
   	 * @param desc The key reference to the image.  
   	 * @return 
   	 * The image if one was found in the hash table.  
   	 * Otherwise creates an image and store it into the hash table.
   	 */
    public static Image getImage(String desc)
    {
    	// One Image per key is kept for the life of the class. Nothing in this class disposes it.
    	Image img = (Image)imageMap.get(desc);
    	if (img == null)
		{
    		// getImageDescriptor throws rather than returning null, so createImage is never called
    		// on a null descriptor here.
    		img =  (getImageDescriptor(desc)).createImage();
    		// Every caller receives this same shared instance. A caller must not dispose it, or
    		// later calls for this key return a disposed image.
    		imageMap.put(desc,img);
		}
    	return img;
    }
}
