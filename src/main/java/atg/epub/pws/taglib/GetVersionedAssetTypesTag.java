package atg.epub.pws.taglib;

import atg.adapter.secure.GenericSecuredRepository;
import atg.beans.DynamicBeanDescriptor;
import atg.core.util.StringUtils;
import atg.epub.PublishingConfiguration;
import atg.nucleus.GenericService;
import atg.nucleus.logging.ApplicationLogging;
import atg.repository.DisplayableRepository;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItemDescriptor;
import atg.versionmanager.VersionManager;
import atg.vfs.VirtualFileSystemDescriptor;
import atg.vfs.repository.ContentRepositoryVFSService;
import atg.web.tagsupport.PageVariableTagSupport;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagData;

/** 
 * This tag retrieves a list of objects that provide information 
 * about the asset types currently being versioned.
 */

public class GetVersionedAssetTypesTag extends PageVariableTagSupport {

  public static String CLASS_VERSION = "$Id: //product/Publishing/version/10.2/pws/pwsTaglib2_0.jar/src/atg/epub/pws/taglib/GetVersionedAssetTypesTag.java#2 $$Change: 768693 $"; //$NON-NLS-1$

  //-------------------------------------
  /** 
   * This is the TEI class for GetVersionedAssetTypesTag.
   */
  public static class TEI extends PageVariableTagSupport.TEI {
    
    /** 
     * Returns the type of the page variable.
     * 
     * @param pData The tag data object.
     *
     * @return The name of the class of the page variable.
     */
    protected String getIdType(TagData pData) {
      // Must name the class of the value doStartTag stores, which is an ArrayList of Result
      // objects.
      return ArrayList.class.getName();
    }
    
    /** 
     * Returns the name of the corresponding tag.
     * 
     * @return the name of the corresponding tag.
     */
    protected String getTagName() {
      return "getVersionedAssetTypes"; //$NON-NLS-1$
    }
  }



  //-------------------------------------
  /**
   * Performs the start tag processing.
   *
   * @return The value indicating whether the body of the tag should
   * be evaluated.
   * @exception JspException if an error occurs.
   */
  public int doStartTag() throws JspException {

    VersionManager vm = PublishingConfiguration.getPublishingConfiguration().getVersionManager();
    ArrayList result = new ArrayList();
    
    // Repositories are added before virtual file systems. Within each group, the order is whatever
    // the version manager's set yields.
    Set vros = vm.getVersionedRepositoriesOnlySet();
    for (Iterator vrosIter = vros.iterator(); vrosIter.hasNext();) {
      Repository r = (Repository) vrosIter.next();
      Result res = new RepositoryResult(r);
      // A repository whose type list is null, empty or all nulls is left out of the page variable
      // entirely.
      if (!arrayEmpty(res.getTypes())) {
        result.add(res);
      }
    }

    Set vvfs = vm.getVersionedVirtualFileSystemsSet();
    for (Iterator vvfsIter = vvfs.iterator(); vvfsIter.hasNext();) {
      ContentRepositoryVFSService crvfss = (ContentRepositoryVFSService) vvfsIter.next();
      Result res = new FileSystemResult(crvfss);
      if (!arrayEmpty(res.getTypes())) {
        result.add(res);
      }
    }

    setPageVariable(result);
    
    return EVAL_BODY_INCLUDE;
  }

  /** 
   * Return true if the specified array is empty.
   *
   * @param pArray The array to verify.
   * @return true if the given array is empty (contains all nulls).
   */
  private boolean arrayEmpty(Object[] pArray) {
    // A zero-length array also counts as empty, since the loop never runs. {null, null} likewise
    // returns true.
    if (pArray == null) {
      return true;
    }

    for (int i=0; i < pArray.length; i++) {
      if (pArray[i] != null) {
        return false;
      }
    }
    
    return true;
  }


  //-------------------------------------
  /**
   * This class represents a single asset type with its type name
   * and display name.
   */
  public class ResultType {

    //-------------------------------------
    public ResultType(String pTypeName, String pDisplayName) {
      mTypeName = pTypeName;
      mDisplayName = pDisplayName;
    }

    //-------------------------------------
    /** The name of the type. */
    private String mTypeName;

    /** 
     * Return the name of the type.
     *
     * @return the name of the type.
     */
    public String getTypeName() {
      return mTypeName;
    }
    
    //-------------------------------------
    /** The display name of the type. */
    private String mDisplayName;

    /**
     * Get the display name of the type.
     *
     * @return the display name of the type.
     */
    public String getDisplayName() {
      return mDisplayName;
    }

    //-------------------------------------
    /** 
     * Return the item descriptor that corresponds to the item type
     * or null if it is not represented by a RepositoryItemDescriptor.
     *
     * @return null
     */
    public RepositoryItemDescriptor getItemDescriptor() {
      return null;
    }
    
  }

  //-------------------------------------
  /** 
   * This class represents a RepositoryItemDescriptor.
   */
  public class RepositoryResultType extends ResultType {

    //-------------------------------------
    public RepositoryResultType(RepositoryItemDescriptor pItemDescriptor) {
      // The display name falls back to the item descriptor name when the bean descriptor's display
      // name is empty.
      super(pItemDescriptor.getItemDescriptorName(),
            StringUtils.isEmpty(pItemDescriptor.getBeanDescriptor().getDisplayName())
            ? pItemDescriptor.getItemDescriptorName()
            : pItemDescriptor.getBeanDescriptor().getDisplayName());
      mItemDescriptor = pItemDescriptor;
    }

    //-------------------------------------
    /** The RepositoryItemDescriptor corresponding to this Type. */
    private RepositoryItemDescriptor mItemDescriptor;

    //-------------------------------------
    public RepositoryItemDescriptor getItemDescriptor() { return mItemDescriptor; }
  
  }

  //-------------------------------------
  /**
   * An object of this type represents a single repository or file
   * system.  Result is an abstract class which contains properties common
   * to both repositories and VFSs.
   */
  public abstract class Result {

    //-------------------------------------
    private String mRepositoryName;
    /**
     * Each subclass sets these in its constructor. The display name stays null when the source is
     * not a DisplayableRepository.
     */
    public String getRepositoryName() { return mRepositoryName; }
    protected void setRepositoryName(String pRepositoryName) { 
      mRepositoryName = pRepositoryName;
    }

    //-------------------------------------
    private String mRepositoryDisplayName;
    public String getRepositoryDisplayName() { return mRepositoryDisplayName; }
    protected void setRepositoryDisplayName(String pRepositoryDisplayName) {
      mRepositoryDisplayName = pRepositoryDisplayName;
    }

    //-------------------------------------
    private String mComponentPath;
    public String getComponentPath() { return mComponentPath; }
    protected void setComponentPath(String pComponentPath) {
      mComponentPath = pComponentPath;
    }

    //-------------------------------------
    private ResultType[] mTypes;
    public ResultType[] getTypes() { return mTypes; }
    protected void setTypes(ResultType[] pTypes) {
      mTypes = pTypes;
    }

    //-------------------------------------
    /** 
     * Return true if this Result represents a repository.
     *
     * @return true if this Result represents a repository.
     */
    public abstract boolean isRepository();

    //-------------------------------------
    /**
     * Return true if this Result represents a file system.
     *
     * @return true if this Result represents a file system.
     */
    public abstract boolean isFileSystem();

  }

  //-------------------------------------
  /**
   * A RepositoryResult object represents a single repository.
   */
  public class RepositoryResult extends Result {

    //-------------------------------------
    public RepositoryResult(Repository pRepository) {
      // The repository must also be a GenericService and an ApplicationLogging; otherwise these
      // casts throw ClassCastException.
      setComponentPath(((GenericService) pRepository).getAbsoluteName());
      setRepositoryName(pRepository.getRepositoryName());
      if (pRepository instanceof DisplayableRepository) {
        DisplayableRepository dispRep = (DisplayableRepository) pRepository;
        setRepositoryDisplayName(dispRep.getRepositoryDisplayName());
      }
      
      String[] idn = pRepository.getItemDescriptorNames();
      ArrayList types = new ArrayList();

      for (int i=0; i < idn.length; i++) {
        RepositoryItemDescriptor rid = null;
        try {
          rid = pRepository.getItemDescriptor(idn[i]);
          
          // A null descriptor is turned into an exception so it takes the same skip path as a
          // failed lookup.
          if (rid == null) 
            throw new RepositoryException(idn[i]);
        }
        catch (RepositoryException e) {
          // The failure is logged only at debug level on the repository's own logger, and that
          // descriptor name is skipped.
          if (((ApplicationLogging) pRepository).isLoggingDebug()) {
            ((ApplicationLogging) pRepository).logDebug(e); 
          }
          continue;
        }
        
        DynamicBeanDescriptor bd = rid.getBeanDescriptor();
        // Hidden and expert item descriptors are left out of the list.
        if (bd == null || (!bd.isHidden() && !bd.isExpert())) {
          types.add(new RepositoryResultType(rid));
        }
      }
      
      // An empty list yields a zero-length array, which doStartTag treats as empty, so the whole
      // repository is dropped.
      setTypes((ResultType[]) types.toArray(new ResultType[0]));
    }

    //-------------------------------------
    /** Return true if this is a repository. */
    public boolean isRepository() {
      return true;
    }

    //-------------------------------------
    /** Return true if this is a file system. */
    public boolean isFileSystem() {
      return false;
    }


  }

  //-------------------------------------
  /** 
   * Represents a file system.
   */
  public class FileSystemResult extends Result {

    //-------------------------------------
    public FileSystemResult(ContentRepositoryVFSService pVfsService) {
      Repository rep = pVfsService.getContentRepository();            // the underlying repository
      VirtualFileSystemDescriptor vfsd = pVfsService.getDescriptor();	// the VirtualFileSystemDescriptor for the VFS Service

      setComponentPath(pVfsService.getAbsoluteName());
      // The service's component name is used here, not a repository name.
      setRepositoryName(pVfsService.getName());
      if (pVfsService instanceof DisplayableRepository) {
        DisplayableRepository dispRep = (DisplayableRepository) pVfsService;
        setRepositoryDisplayName(dispRep.getRepositoryDisplayName());
      }
      
      String[] srcTypes = vfsd.getAllFileTypes();
      ArrayList types = new ArrayList();
      RepositoryItemDescriptor desc = null;

      // Only an exact match of the absolute component path counts as the config file system.
      boolean isConfigVFS = FOLDER_REPOSITORY.equals(getComponentPath());
      if (isConfigVFS) {
        String folderDescriptorName = pVfsService.getMutableFolderDescriptorName();
        try {
          desc = pVfsService.getContentRepository().getItemDescriptor(folderDescriptorName);
        }
        catch (RepositoryException re) {
          desc = null;
        }

        // The folder type goes first, and on its own keeps this result non-empty, so the config
        // file system always appears in the output. If the descriptor lookup fails, the descriptor
        // name doubles as the display name.
        ResultType folder = new ResultType(folderDescriptorName, 
                                           desc==null ? folderDescriptorName : desc.getBeanDescriptor().getDisplayName());
        types.add(folder);
      }

      // Every path through the try assigns desc, so the folder descriptor never carries over into
      // this loop.
      for (int i=0; i < srcTypes.length; i++) {
        try {
          // A GenericSecuredRepository is unwrapped so the lookup runs against the underlying
          // repository.
          if (rep instanceof GenericSecuredRepository) {
            desc = ((GenericSecuredRepository)rep).getRepository()
              .getItemDescriptor(srcTypes[i]);
          }
          else {
            desc = rep.getItemDescriptor(srcTypes[i]);
          }
        }
        catch (RepositoryException e) {
          desc = null;
        }
        
        // Unlike repository results, types whose descriptor cannot be found are kept, showing the
        // type name as display name. Only expert types are dropped.
        if (desc == null || !desc.getBeanDescriptor().isExpert()) {
          ResultType rt = new ResultType(srcTypes[i], 
                                         desc==null ? srcTypes[i] : desc.getBeanDescriptor().getDisplayName());
          types.add(rt);
        }
      }
      
      setTypes((ResultType[]) types.toArray(new ResultType[0]));
    }

    //-------------------------------------
    /** Return true if this is a repository, false for a file system. */
    public boolean isRepository() {
      return false;
    }

    //-------------------------------------
    /** Return true if this is a file system. */
    public boolean isFileSystem() {
      return true;
    }
    
  }

  //-------------------------------------
  /** 
   * The path of the component that establishes the ConfigFileSystem repository.
   */
  private static final String FOLDER_REPOSITORY = "/atg/epub/file/ConfigFileSystem";

  //-------------------------------------
  /** 
   * The type used for the virtual files file folder.
   */
  private final static String FOLDER_TYPE = "fileFolder"; //$NON-NLS-1$

}
