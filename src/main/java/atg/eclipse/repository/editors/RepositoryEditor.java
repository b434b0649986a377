/*
 * Hosts a GEF graphical editor for repository definitions. setInput turns the opened file into a
 * Repository model, either straight from an XML file or through RepInputProcessor and, in secured
 * mode, SecuredInputProcessor; that model becomes the contents of the graphical viewer and of the
 * tree outline page. Edits go through the edit domain's command stack. The editor listens to that
 * stack, to workbench selection and to workspace resource changes, and on each event refreshes one
 * of three lists of registered action IDs. doSave maps the model back to XML, can validate it,
 * reduces it to a difference against the lower configuration layer in xml-combine mode, and writes
 * the repository file and, in secured mode, the secured file. An activation listener refreshes the
 * repository file from disk whenever the editor gains focus while the workspace reports the file
 * out of sync.
 */
package atg.eclipse.repository.editors;

import atg.eclipse.adapter.gsa.GsaValidator;
import atg.eclipse.core.CorePlugin;
import atg.eclipse.repository.RepEditorPlugin;
import atg.eclipse.repository.RepositoryEditorImages;
import atg.eclipse.repository.RepositoryEditorMessages;
import atg.eclipse.repository.action.AddAclPropertyAction;
import atg.eclipse.repository.action.AddAttributeTagAction;
import atg.eclipse.repository.action.AddCommentAction;
import atg.eclipse.repository.action.AddCreationBaseAclAction;
import atg.eclipse.repository.action.AddCreationGroupAclTemplateAction;
import atg.eclipse.repository.action.AddCreationOwnerAclTemplateAction;
import atg.eclipse.repository.action.AddDefaultAclAction;
import atg.eclipse.repository.action.AddDerivationAction;
import atg.eclipse.repository.action.AddDescriptorAclAction;
import atg.eclipse.repository.action.AddExpressionAction;
import atg.eclipse.repository.action.AddExternalRepositoryAction;
import atg.eclipse.repository.action.AddItemAction;
import atg.eclipse.repository.action.AddOptionAction;
import atg.eclipse.repository.action.AddOwnerPropertyAction;
import atg.eclipse.repository.action.AddPropertyAction;
import atg.eclipse.repository.action.AddTableAction;
import atg.eclipse.repository.action.AddTransientPropertyAction;
import atg.eclipse.repository.action.CollapseItemAction;
import atg.eclipse.repository.action.EditConnectionAction;
import atg.eclipse.repository.action.ImageExportAction;
import atg.eclipse.repository.action.LinkToExternalRepositoryAction;
import atg.eclipse.repository.action.RepositoryContextMenuProvider;
import atg.eclipse.repository.action.UnCollapseItemAction;
import atg.eclipse.repository.dnd.DataEditDropTargetListener;
import atg.eclipse.repository.model.Repository;
import atg.eclipse.repository.part.factory.TreePartFactory;
import atg.eclipse.repository.util.Util;
import atg.eclipse.repository.xml.RepModelToXmlMapper;
import atg.eclipse.repository.xml.RepXmlToModelMapper;
import atg.eclipse.repository.xml.RepositoryPersister;
import atg.eclipse.repository.xml.SecuredModelToXmlMapper;
import atg.eclipse.repository.xml.SecuredXmlToModelMapper;
import atg.xml.CombinerReverser;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.Iterator;
import java.util.List;

import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.impl.values.XmlValueOutOfRangeException;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.IResourceDeltaVisitor;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.draw2d.FigureCanvas;
import org.eclipse.draw2d.LightweightSystem;
import org.eclipse.draw2d.MarginBorder;
import org.eclipse.draw2d.Viewport;
import org.eclipse.draw2d.parts.ScrollableThumbnail;
import org.eclipse.draw2d.parts.Thumbnail;
import org.eclipse.gef.ContextMenuProvider;
import org.eclipse.gef.DefaultEditDomain;
import org.eclipse.gef.EditDomain;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.KeyHandler;
import org.eclipse.gef.KeyStroke;
import org.eclipse.gef.RootEditPart;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.gef.commands.CommandStackListener;
import org.eclipse.gef.editparts.ScalableFreeformRootEditPart;
import org.eclipse.gef.editparts.ZoomManager;
import org.eclipse.gef.palette.PaletteRoot;
import org.eclipse.gef.ui.actions.ActionRegistry;
import org.eclipse.gef.ui.actions.DeleteAction;
import org.eclipse.gef.ui.actions.DirectEditAction;
import org.eclipse.gef.ui.actions.GEFActionConstants;
import org.eclipse.gef.ui.actions.PrintAction;
import org.eclipse.gef.ui.actions.RedoAction;
import org.eclipse.gef.ui.actions.SaveAction;
import org.eclipse.gef.ui.actions.SelectionAction;
import org.eclipse.gef.ui.actions.StackAction;
import org.eclipse.gef.ui.actions.UndoAction;
import org.eclipse.gef.ui.actions.UpdateAction;
import org.eclipse.gef.ui.actions.WorkbenchPartAction;
import org.eclipse.gef.ui.actions.ZoomInAction;
import org.eclipse.gef.ui.actions.ZoomOutAction;
import org.eclipse.gef.ui.palette.FlyoutPaletteComposite;
import org.eclipse.gef.ui.palette.PaletteViewerProvider;
import org.eclipse.gef.ui.parts.ContentOutlinePage;
import org.eclipse.gef.ui.parts.GraphicalEditorWithFlyoutPalette;
import org.eclipse.gef.ui.parts.GraphicalViewerKeyHandler;
import org.eclipse.gef.ui.parts.TreeViewer;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.IPartListener;
import org.eclipse.ui.IPartService;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IWindowListener;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.part.IPageSite;
import org.eclipse.ui.part.PageBook;
import org.eclipse.ui.views.contentoutline.IContentOutlinePage;
import org.eclipse.ui.views.properties.IPropertySheetPage;
import org.eclipse.ui.views.properties.tabbed.ITabbedPropertySheetPageContributor;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetPage;

public class RepositoryEditor extends GraphicalEditorWithFlyoutPalette
		implements
			CommandStackListener,
			ISelectionListener,
			ITabbedPropertySheetPageContributor,
			IResourceChangeListener

{	
	protected static String CLASS_VERSION = "$Id: //product/Eclipse/version/10.2/plugins/atg.repository.editor/src/atg/eclipse/repository/editors/RepositoryEditor.java#2 $$Change: 742374 $"; //$NON-NLS-1$
	
	/**
	 * The model being edited. setInputStream, setErrorFile and setRepository replace it whole;
	 * doSave, the graphical viewer and the outline all read it.
	 */
	private Repository        mRep;
	private RepInputProcessor mRepInputProcessor;
	private SecuredInputProcessor mSecuredInputProcessor;
	private IProject 		  mProject;
	private GraphicalViewer   mGraphicalViewer;
	/**
	 * IDs of selection-dependent actions, refreshed from selectionChanged only while this editor
	 * is the active editor.
	 */
	private List 			  mEditPartActionIDs = new ArrayList ();
	/**
	 * IDs of the undo and redo actions, refreshed from commandStackChanged after each command.
	 */
	private List 			  mStackActionIDs = new ArrayList ();
	/**
	 * IDs of editor-wide actions such as Save and Print, refreshed from every firePropertyChange,
	 * for example when the dirty state flips.
	 */
	private List 			  mEditorActionIDs = new ArrayList ();
	private OverviewOutlinePage 		  mOverviewOutlinePage;
	private OutlinePage 	  mOutlinePage;	
	private RepositoryEditorPartListener mEditorPartListener;
	/**
	 * Mirrors the command stack's dirty state. It is changed only through setDirty, so PROP_DIRTY
	 * fires exactly on transitions.
	 */
	private boolean			  mIsDirty;
	/**
	 * When false, the next doSave writes nothing and sets it back to true, so each false value
	 * suppresses a single save.
	 */
	private boolean			  mSaveAllowed = true;
	private boolean mParseXmlError;
	/**
	 * Set by setInput when the configured service class is the secured repository class or a
	 * subclass. It decides whether secured XML is read and written, and whether the title and
	 * context menus use secured variants.
	 */
	private boolean 		  mSecuredRepositoryMode;
	RepositoryPalette mPalette;
	private GsaValidator mValidator;
	private TabbedPropertySheetPage tabbedPropertySheetPage;
	private ResourceTracker mResourceListener;
	IEditorInput mInput;
	/**
	 * True while doSave runs and exposed through isEditorSaving; doSave clears it on every exit
	 * path, including a refused overwrite and a skipped save.
	 */
	private boolean mEditorSaving;
	private ActivationListener mActivationListener;
	
	public RepositoryEditor() {
		
		// The edit domain owns the command stack, so it must exist before init registers this
		// editor as a command stack listener.
		setEditDomain ( new DefaultEditDomain (this ) );
		
	}

	public void init(IEditorSite site, IEditorInput input)
    		throws PartInitException {
		setSite ( site );
		mEditorPartListener = new RepositoryEditorPartListener(site);
		  
		// setInput parses the file and sets mSecuredRepositoryMode, which the palette refresh on
		// the next line reads, so the order of these two calls matters.
		setInput ( input );
	    mPalette.refresh(mSecuredRepositoryMode);
		getCommandStack().addCommandStackListener ( this );
		getSite().getWorkbenchWindow().getSelectionService().addSelectionListener (  this );
		
		// Actions must be in the registry before createGraphicalViewer builds the key handlers and
		// context menus that look them up by ID.
		createActions ();
		
		// listen to workspace resource change notifications
		mResourceListener = new ResourceTracker(this);
		IWorkspace workspace = ResourcesPlugin.getWorkspace();
		workspace.addResourceChangeListener(mResourceListener);

		// The listener registers itself with the part service and the workbench in its
		// constructor; dispose unregisters it.
		mActivationListener = new ActivationListener(site.getWorkbenchWindow().getPartService());
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.ISelectionListener#selectionChanged(org.eclipse.ui.IWorkbenchPart, org.eclipse.jface.viewers.ISelection)
	 */
	public void selectionChanged ( IWorkbenchPart part , ISelection selection ) {
		// Selection events arrive from the whole workbench window. Edit-part actions are refreshed
		// only when this editor is the active one, so another editor's selection cannot change
		// their enabled state.
		IEditorPart activeEditor = getSite().getPage().getActiveEditor();
		
		if ( equals (activeEditor))
		updateActions ( mEditPartActionIDs );
	}

	/* (non-Javadoc)
	 * @see org.eclipse.gef.commands.CommandStackListener#commandStackChanged(java.util.EventObject)
	 */
	public void commandStackChanged ( EventObject event ) {
		// The part name is recomputed in case a command renamed the repository. The dirty state
		// then follows the command stack, which turns clean again once doSave marks the save
		// location.
		setPartName(getRepEditorPartName());
		updateActions ( mStackActionIDs );
		setDirty ( getCommandStack().isDirty () );
	}

	protected void setGraphicalViewer( GraphicalViewer pGraphicalViewer ){
		mGraphicalViewer = pGraphicalViewer;		
	}
	
	public GraphicalViewer getGraphicalViewer(){
		return mGraphicalViewer;		
	}
	
	public void dispose () {
		// Removes the command stack and selection listeners that init added, then disposes the
		// registered actions. The resource listener is detached from the workspace of the input
		// file.
		getCommandStack().removeCommandStackListener ( this );
		getSite().getWorkbenchWindow().getSelectionService().removeSelectionListener (  this );
		getActionRegistry ().dispose();
		// release resource listener so GC can clean it up
		((IFileEditorInput)getEditorInput()).getFile().getWorkspace().removeResourceChangeListener(mResourceListener);
		
		// The activation listener is detached and dropped so it stops reacting to part and window
		// events after the editor closes.
		if (mActivationListener != null) {
			mActivationListener.dispose();
			mActivationListener = null;
		}
		super.dispose(); 	
	}

	/**
	 * Gives workbench views the editor's viewer, command stack, edit domain, action registry,
	 * property sheet and outline; any other adapter type falls through to the superclass.
	 */
	public Object getAdapter ( Class adapter ) {
		if ( adapter == GraphicalViewer.class 
			|| adapter == EditPartViewer.class )
			return getGraphicalViewer ();
		if ( adapter == CommandStack.class )
			return getCommandStack ();
		if ( adapter == EditDomain.class )
			return getEditDomain ();
		if ( adapter == ActionRegistry.class )
			return getActionRegistry ();
		if (adapter == IPropertySheetPage.class)
			return getTabbedPropertySheetPage();
		if (adapter == IContentOutlinePage.class) {
			// A new outline page is built on each request and remembered in mOutlinePage, which
			// OutlinePage.dispose clears again.
			mOutlinePage = new OutlinePage(new TreeViewer());
			return mOutlinePage;
		}
		
		// The zoom manager is kept as a viewer property keyed by the class name string, not as a
		// field of this editor.
		if ( adapter == ZoomManager.class )
			return getGraphicalViewer().getProperty ( ZoomManager.class.toString ());
				
		return super.getAdapter ( adapter );
	}
	
	/**
	 * Reports true only when the repository file exists and the workspace's record of it no longer
	 * matches the file system at depth zero. With no model loaded it reports false.
	 */
	private boolean hasResourceChanged() {
		if (getRepository() == null) {
			return false;
		}
		IFile currentFile = getRepository().getCurrentRepFile();
		if (currentFile.exists() && currentFile.isSynchronized(IResource.DEPTH_ZERO) == false) {
			return true;
		}
		return false;
	}
	
	public void doSave ( IProgressMonitor monitor ) {
		// The flag is set first, so it is already true while the overwrite question is open; every
		// return below clears it again.
		mEditorSaving = true;
		RepositoryPersister repPersister = new RepositoryPersister ();
		
		// If the file changed on disk outside the workspace, the user must confirm overwriting it;
		// answering no ends the save with nothing written.
		if (hasResourceChanged()) {
			Shell shell = new Shell ();
			boolean answer = MessageDialog.openQuestion(shell, RepositoryEditorMessages.Message_FileHasBeenChanged_Title, RepositoryEditorMessages.Message_FileHasBeenChanged_Description);
			if (answer ==  false) {
				mEditorSaving = false;
				return; // user refuses to over write
			}
		}
		
		
		// Validation needs a project, so it is skipped for XML files opened directly, where
		// setInput leaves mProject null.
		if (mProject != null) {
			String xmlToValidate = RepModelToXmlMapper.modelToXml(mRep);
			
			// The validator is built once per editor, from the XML at the first save; later saves
			// reuse it and pass it the current XML. Its folder argument is the file's
			// project-relative path without its first segment or file name, e.g. src/a/b/repo.xml
			// gives a/b.
			if (mValidator == null) {
				mValidator = new GsaValidator(
						mProject,
						RepEditorPlugin.getDefault().getStateLocation().append("config"), 
						mRep.getName().replaceAll(" ", ""),
						mRep.getCurrentRepFile().getProjectRelativePath().removeFirstSegments(1).removeLastSegments(1).toString(),
						xmlToValidate);
				
			}
			List<String> linkedRepositoryPaths = mRep.getLinkedRepositories();
			// Validation runs only when the core plug-in's preference asks for it and the
			// repository lists no linked repositories.
			if (CorePlugin.getDefault().isValidateRepository() && linkedRepositoryPaths.size() == 0) {
				boolean valid = mValidator.validate(xmlToValidate);
			
				// A failed validation only shows an error dialog; the save still goes ahead below.
				if (valid == false) {
					Shell shell = new Shell ();
					String displayMessage = mValidator.getErrorMessage() + "\n" + RepositoryEditorMessages.Repository_Validation_SaveNote + "\n" +
											RepositoryEditorMessages.Repository_Validation_Instructions;
					MessageDialog.openError(shell, RepositoryEditorMessages.Repository_Message_Error, displayMessage );
				}
			}
		}
	
		
		if (isSaveAllowed() == false) {
			// The save has been disabled; reset the flag for the next save.
			mSaveAllowed = true;
			mEditorSaving = false;
			return;
		}
		
		// The model is serialized again here because the XML above was built only inside the
		// project branch.
		String repXml = RepModelToXmlMapper.modelToXml ( mRep );
		String securedXml = "";
		if (mSecuredRepositoryMode)
			securedXml  = SecuredModelToXmlMapper.modelToXml(mRep);
				
		// Editor layout state is produced as a separate comment and handed to the persister apart
		// from the repository XML.
		String gefStateInfoComment = RepModelToXmlMapper.getGefStateComment(mRep);
		// In xml-combine mode only the difference from the next configuration layer down is
		// written, so the saved file holds just this layer's changes. If diffing fails the full
		// XML is kept and the error is reported. Anything from the state-info comment marker
		// onward is then cut off, because the state comment is passed separately.
		if (mRep.isXmlcombine())	{
			byte[] origBytes = mRep.getOriginalRepXmlOneConfigLayerDown();
			byte[] modBytes = repXml.getBytes();
		
			try {
				byte[] diff = CombinerReverser.diffTags(origBytes, modBytes);	
				String decombinedXml = new String(diff);
				repXml = decombinedXml;
			} catch (Exception e) {
				e.printStackTrace();
				
				Util.handleException(e);
			}
		
	
			// get rid of any gef state info that was stuck on the end of a combine
			if (repXml.indexOf("<!--ECLIPSE REPOSITORY EDITOR STATE INFO") != -1)
				repXml = repXml.substring(0, repXml.indexOf("<!--ECLIPSE REPOSITORY EDITOR STATE INFO"));
		}	
		try {
				
			// The secured file is written only after the repository file, with no state comment.
			// Marking the save location after both writes lets the command stack report clean; a
			// failure in either write skips it, so the editor stays dirty.
			repPersister.saveResource ( getRepository().getCurrentRepFile().getFullPath(), repXml, gefStateInfoComment, mRep.isXmlcombine() );
			if (mSecuredRepositoryMode)
				repPersister.saveResource ( getRepository().getCurrentSecuredFile().getFullPath(), securedXml, "", mRep.isXmlcombine());
			getCommandStack ().markSaveLocation ();		
		} catch (Throwable e) {
			e.printStackTrace();
		}	
		mEditorSaving = false;
	}
	
	
	/**
	 * Save As is not supported, and isSaveAsAllowed reports false to match.
	 */
	public void doSaveAs () {
		throw new UnsupportedOperationException ();
	}
	
	public boolean isSaveAsAllowed () {
		return false;
	}
	
	public boolean isSaveAllowed(){
		return mSaveAllowed;
	}
	
	
	public boolean isDirty () {
		return mIsDirty;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.gef.ui.parts.GraphicalEditor#getCommandStack()
	 */
	public CommandStack getCommandStack () {
		// The command stack comes from the edit domain set in the constructor, so actions, the
		// outline and the graphical viewer share one undo history.
		return getEditDomain ().getCommandStack ();
	}
	
	
	public Repository getRepository(){
		return mRep;
	}
	
	
	protected void setInput(IEditorInput input) {
		super.setInput ( input );
		mInput = input;
		// The input is cast to a file-based editor input, so any other kind of IEditorInput fails
		// here.
		IFile filePassedInFromExternal = ((IFileEditorInput) input).getFile();		
	    
		try {
			// When the core plug-in reports its classes unavailable, getDynamoRoot is called with
			// whether the workbench has finished starting, and the method returns with no model
			// loaded.
			if (!CorePlugin.atgClassesAvailable() ){
				CorePlugin.getDefault().getDynamoRoot(!PlatformUI.getWorkbench().isStarting());
				return;
			}
				

			mRepInputProcessor = new RepInputProcessor ();
			mSecuredInputProcessor = new SecuredInputProcessor ();
	
			// A .xml file is mapped straight into the model, with no project, top-level stream,
			// secured data or combine mode. Any other file goes through the property-configuration
			// processors below.
			if ("xml".equalsIgnoreCase(filePassedInFromExternal.getFileExtension ())) {
				setInputStream(filePassedInFromExternal.getContents(), null, filePassedInFromExternal, null, null, null, null, null, false );
			} else {			
				mProject = filePassedInFromExternal.getProject();
				// Refreshing the whole project first lets the processors below see files that
				// changed outside the workspace.
				mProject.refreshLocal(IResource.DEPTH_INFINITE, null);
	
				// set the passed in file for error locating later
				mRepInputProcessor.setFilePassedInFromExternal(filePassedInFromExternal);
			
				mRepInputProcessor.setProject(mProject);
				
				// preprocess the properties files to see if the componentClass == mutable(securedMutable) 
				// repository
				mRepInputProcessor.processPropertyConfiguration();
				// The properties configuration must be processed before its service class can be
				// read.
				Class serviceClass = mRepInputProcessor.getPropConfiguration().getServiceClass();
				
				// The secured mode applies when the configured service class is the named secured
				// class or one of its subclasses. If that class cannot be loaded, Class.forName
				// throws and the catch below rethrows it as a RuntimeException.
				mSecuredRepositoryMode = Class.forName("atg.adapter.secure.GenericSecuredMutableContentRepository" ).isAssignableFrom(serviceClass);
				
				//set the config dir
				mRepInputProcessor.setConfigDir(filePassedInFromExternal.getPersistentProperty(CorePlugin.getResourceConfigDirID()));
	    	
				
				//set the properties file in the props inputProcessor based on whether the passed  in file is 
				//GSA or GSA-properties
				mRepInputProcessor.setPropertiesFile(filePassedInFromExternal);
	
				// in secured-repository-mode, use the secured properties file, since it contains
				// the "repository" reference
				if (mSecuredRepositoryMode){
					// In secured mode the secured processor resolves its own configuration and
					// path. Its repository property then names the component whose properties file
					// the repository processor makes sure exists and loads.
					setTitleImage (RepositoryEditorImages.getImage("SecuredRepository"));
					
					mSecuredInputProcessor.setFilePassedInFromExternal(filePassedInFromExternal);
					mSecuredInputProcessor.setProject(mProject);
					mSecuredInputProcessor.processPropertyConfiguration();
					mSecuredInputProcessor.setConfigDir(filePassedInFromExternal.getPersistentProperty(CorePlugin.getResourceConfigDirID()));
					mSecuredInputProcessor.processSecurePath();
					
					mRepInputProcessor.setComponentPath(mSecuredInputProcessor.getProps().getProperty("repository"));
					mRepInputProcessor.ensureRepPropFileExists();
					mRepInputProcessor.processPropertiesFile();
				}
				// get the repository path
				mRepInputProcessor.processRepPath();
	
				// based on this path, and person preferences, and what rep classes are available on the rep path, process the rep stream
				mRepInputProcessor.processRepStream();
				
				// The secured processor's values are passed even outside secured mode.
				// setInputStream then ignores its stream but still stores its file and original
				// bytes on the model.
				setInputStream(mRepInputProcessor.getStreamToOpenInGEF(), mRepInputProcessor.getTopLevelStr(), mRepInputProcessor.getCurrentXmlFileToPersist(),
						mRepInputProcessor.getOriginalXmlOneConfigLevelDown(), 
						// secured input
						mSecuredInputProcessor.getStreamToOpenInGEF(), mSecuredInputProcessor.getTopLevelStr(), mSecuredInputProcessor.getCurrentXmlFileToPersist(), mSecuredInputProcessor.getOriginalXmlOneConfigLevelDown(),

						mRepInputProcessor.isXmlcombinemode());
			}
		} catch (CoreException e) {
			Util.handleException(e);
			throw new RuntimeException ( e );
		} catch (IOException e) {
			Util.handleException(e);
			throw new RuntimeException ( e );
		} catch (XmlValueOutOfRangeException e) {
			// An out-of-range XML value opens an error placeholder model instead of failing. Every
			// other exception is logged and rethrown unchecked, which aborts opening the editor.
			setErrorFile(mRepInputProcessor.getCurrentXmlFileToPersist());
		} catch (Exception e) {
			Util.handleException(e);
			throw new RuntimeException ( e );
		}
	    	  
	}
	
	private void setInputStream (InputStream repStream, InputStream topLevelRepStream, IFile repXmlFile, byte[] originalRepXml, InputStream securedStream, InputStream topLevelSecuredStream, IFile securedXmlFile, byte[] originalSecuredXml, boolean xmlcombine)  {
		try {			
			RepXmlToModelMapper mapper = new RepXmlToModelMapper ();
			// The top-level stream and the combine flag go to the mapper along with the file
			// stream. In secured mode the secured mapper takes that model and returns the one used
			// from here on.
			mRep = mapper.xmlFileToModel (repStream, topLevelRepStream, xmlcombine);
			if (mSecuredRepositoryMode && securedStream != null) {
				SecuredXmlToModelMapper securedMapper = new SecuredXmlToModelMapper();
				mRep = securedMapper.xmlFileToModel(mRep, securedStream, topLevelSecuredStream, xmlcombine);
			}			
			
			mRep.setCurrentRepFile ( repXmlFile );
			mRep.setOriginalRepXmlOneConfigLayerDown(originalRepXml);
			mRep.setXmlcombine( xmlcombine );
			
			mRep.setCurrentSecuredFile(securedXmlFile);
			mRep.setOriginalSecuredXmlOneConfigLayerDown(originalSecuredXml);
			// When lower-layer XML exists, the display name is read from its header, overriding
			// whatever name the mapper set.
			if (originalRepXml != null)
					mRep.setName (mapper.getHeaderName(new ByteArrayInputStream(originalRepXml)));
				
			setPartName(getRepEditorPartName());		
			
		} catch (XmlException xe) {
			xe.printStackTrace();
			// A parse failure swaps in an error placeholder for the same file instead of
			// propagating.
			setErrorFile(repXmlFile);
		}
		
	}
	private void setErrorFile(IFile xmlFile) {
		// The placeholder is named error and keeps the file, so saving and change tracking still
		// refer to it; isParseXmlError then reports true.
		mRep = new Repository ("error");
		mRep.setCurrentRepFile ( xmlFile );
		setParseXmlError(true);		
	}	
	private String getRepEditorPartName(){
		String partName = "";
		// Secured mode prefixes the name, e.g. a repository named Orders shows as Secured Orders.
		if (mSecuredRepositoryMode)
			partName = "Secured " + mRep.getName();
		else
			partName= mRep.getName();
		return partName;
	}
	protected PaletteViewerProvider createPaletteViewerProvider() {
		return new RepositoryPaletteViewerProvider (getEditDomain ());
	}
	
	protected void createGraphicalViewer ( Composite parent ) {
		IEditorSite editorSite = getEditorSite();
		// GraphicalViewerCreator builds the viewer. The key handler, edit domain, selection wiring
		// and context menu are attached to it before the model is set as its contents.
		GraphicalViewer viewer = new GraphicalViewerCreator(editorSite).createViewer(parent, this);
		
		GraphicalViewerKeyHandler graphicalViewerKeyHandler = 
			new GraphicalViewerKeyHandler( viewer);
		
		// hook the viewer's KeyHandler into the SharedKeyHandler
		graphicalViewerKeyHandler.setParent ( getCommonKeyHandler () );
		// Keys that the viewer's own handler does not take fall back to the shared handler, which
		// maps them to registry actions.
		viewer.setKeyHandler ( graphicalViewerKeyHandler );

		// configure the viewer
	
		getEditDomain ().addViewer ( viewer );
		getSite ().setSelectionProvider ( viewer );
		// Registering with the selection synchronizer keeps the graphical and outline selections
		// in step.
		getSelectionSynchronizer ().addViewer ( viewer );
		
		viewer.setContents ( mRep );
		
		ContextMenuProvider provider =
			new RepositoryContextMenuProvider(viewer, getActionRegistry(), mSecuredRepositoryMode);
		
		viewer.setContextMenu(provider);
		getSite().registerContextMenu("atg.eclipse.repository.contextmenu", //$NON-NLS-1$
			provider, viewer);		
		// The field must be set before configureGraphicalViewer, which reads the zoom manager
		// through getGraphicalViewer.
		mGraphicalViewer = viewer;

		configureGraphicalViewer ();	
		
	}

	
	protected void configureGraphicalViewer () {
		super.configureGraphicalViewer ();
		// The zoom manager must already be on the viewer as a property. The zoom actions
		// registered here are also bound to the keypad keys in getCommonKeyHandler.
		ZoomManager manager = (ZoomManager)getGraphicalViewer ().getProperty (
		ZoomManager.class.toString () );
		
		IAction zoomIn = new ZoomInAction (manager);
		IAction zoomOut = new ZoomOutAction (manager);
		addAction ( zoomIn );
		addAction ( zoomOut );
	}

	
	protected KeyHandler getCommonKeyHandler(){
		
		// Each call builds a new handler from the actions now in the registry, so the graphical
		// viewer and the outline each get their own copy of the same bindings.
		KeyHandler  sharedKeyHandler = new KeyHandler ();
					
		sharedKeyHandler.put ( 
			KeyStroke.getPressed ( SWT.DEL, 127, 0 ), 
			  getActionRegistry ().getAction ( ActionFactory.DELETE.getId() ) );
				
		sharedKeyHandler.put ( 
			KeyStroke.getPressed ( SWT.F2, 0 ), 
			  getActionRegistry ().getAction ( GEFActionConstants.DIRECT_EDIT ) ); 
			  
		sharedKeyHandler.put (
			KeyStroke.getPressed ( SWT.TAB, 'i', SWT.CTRL ),
			  getActionRegistry ().getAction ( "AddItemAction" ) ); //$NON-NLS-1$
			  
		// Keypad plus and minus are bound to the zoom actions that configureGraphicalViewer
		// registers.
		sharedKeyHandler.put(KeyStroke.getPressed('+', SWT.KEYPAD_ADD, 0),
					getActionRegistry().getAction(GEFActionConstants.ZOOM_IN));
			sharedKeyHandler.put(KeyStroke.getPressed('-', SWT.KEYPAD_SUBTRACT,
					0),
					getActionRegistry().getAction(GEFActionConstants.ZOOM_OUT));
		return sharedKeyHandler;

	}
	
	
	public void setDirty ( boolean dirty ) {
		// The event fires only on real transitions, and the overridden firePropertyChange then
		// refreshes editor actions such as Save.
		if ( mIsDirty != dirty ) {
			mIsDirty = dirty;
			firePropertyChange ( IEditorPart.PROP_DIRTY );
		}
	}
	
	
	/**
	 * Each action is registered, and its ID goes into one of three lists that decide which event
	 * refreshes its enabled state. The image export action goes only into the registry, so none of
	 * these events updates it.
	 */
	protected void createActions () {
		
		//standard edit part actions
		addStackAction ( new UndoAction (this) );
		addStackAction ( new RedoAction (this) );
		addEditPartAction ( new DeleteAction (this) );
		addEditPartAction ( new DirectEditAction (this) );
		
		
		//standard editor actions
		addEditorAction ( new SaveAction (this) );
		addEditorAction ( new PrintAction (this) );
		addEditorAction ( new PrintAction (this) );
		// Its ID, tooltip and icon are set before registration because the registry keys actions
		// by ID.
		IAction imageExportAction = new ImageExportAction (this);
		imageExportAction.setToolTipText(RepositoryEditorMessages.ActionBar_ImageExport_ToolTipText);
		imageExportAction.setId("atg.eclipse.repository.action.ImageExportAction");
		imageExportAction.setImageDescriptor(RepositoryEditorImages.getImageDescriptor("ExportImage"));
		addAction(imageExportAction);
		
		// repository edit part actions
		addEditPartAction ( new AddCommentAction (this) );
		addEditPartAction ( new AddTransientPropertyAction (this) );
		addEditPartAction ( new AddPropertyAction (this) );
		addEditPartAction ( new AddDerivationAction (this) );
		addEditPartAction ( new AddExpressionAction (this) );
		addEditPartAction ( new AddAttributeTagAction (this) );
		addEditPartAction ( new AddOptionAction (this) );
		addEditPartAction ( new AddTableAction (this) );
		addEditPartAction ( new AddItemAction (this) );
		addEditPartAction ( new AddExternalRepositoryAction (this) );

		// AccessControl stuff
		addEditPartAction ( new AddDescriptorAclAction (this) );
		addEditPartAction ( new AddDefaultAclAction (this) );
		addEditPartAction ( new AddCreationBaseAclAction (this) );
		addEditPartAction ( new AddCreationOwnerAclTemplateAction (this) );
		addEditPartAction ( new AddCreationGroupAclTemplateAction (this) );
		addEditPartAction ( new AddOwnerPropertyAction (this) );
		
		addEditPartAction ( new AddAclPropertyAction (this) );
		
		addEditPartAction ( new CollapseItemAction (this) );
		addEditPartAction ( new UnCollapseItemAction (this) );
		addEditPartAction ( new EditConnectionAction (this) );
		addEditPartAction ( new LinkToExternalRepositoryAction (this) );
		
	
	}	
	
	protected void addEditPartAction ( SelectionAction action ) {
		getActionRegistry ().registerAction ( action );
		mEditPartActionIDs.add  (action.getId () );
	}
	
	
	protected void addStackAction ( StackAction action ) {
		getActionRegistry ().registerAction ( action );
		mStackActionIDs.add ( action.getId () );
	}
	
	
	protected void addEditorAction ( WorkbenchPartAction action ) {
		getActionRegistry ().registerAction ( action );
		mEditorActionIDs.add ( action.getId () );
	}
	
	
	protected void addAction ( IAction action ) {
		getActionRegistry ().registerAction ( action );
	}

	
	public IAction getAction ( String actionID ) {
		return getActionRegistry ().getAction ( actionID );
	}
	
	
	/**
	 * Only registered actions that implement UpdateAction are refreshed; IDs with no registered
	 * action are skipped.
	 */
	protected void updateActions ( List actionIds ) {
		Iterator ids = actionIds.iterator ();
		while ( ids.hasNext () ) {
			IAction action = getActionRegistry ().getAction ( ids.next () );
			if ( null != action && action instanceof UpdateAction )
				((UpdateAction)action).update ();
		}
	}	
	
	/* (non-Javadoc)
	 * @see org.eclipse.ui.part.EditorPart#firePropertyChange(int)
	 */
	protected void firePropertyChange(int propertyId) {
		// Editor actions are refreshed after every property change, so Save follows the dirty
		// flag.
		super.firePropertyChange(propertyId);
		updateActions(mEditorActionIDs);
	}

	/* (non-Javadoc)
	 * @see org.eclipse.gef.ui.parts.GraphicalEditorWithFlyoutPalette#getPalettePreferences()
	 */
	protected FlyoutPaletteComposite.FlyoutPreferences getPalettePreferences() {
		return new PaletteFlyoutPreferences ();
	}
	
	
	protected PaletteRoot getPaletteRoot() {
		// The palette is built once, on first request, and kept as a RepositoryPalette, the type
		// that init refreshes for secured mode.
		if (mPalette == null) mPalette = (RepositoryPalette)new PaletteViewerCreator().createPaletteRoot();
		return mPalette;
	}

	/**
	 * Returns the editor as an SWT Control.
	 */
	protected FigureCanvas getEditor() {
		// Casts the viewer's control to the draw2d canvas; the outline's overview watches it for
		// disposal.
		return (FigureCanvas)getGraphicalViewer ().getControl ();
	}
	
	
	/**
	 * Outline page that uses a page book to switch between a tree of the model and a scrollable
	 * thumbnail of the graphical viewer. It shares the editor's edit domain, action registry and
	 * key bindings.
	 */
	class OutlinePage extends ContentOutlinePage implements IAdaptable {
		
		private PageBook pageBook;
		private Control outline;
		private Canvas overview;
		private IAction showOutlineAction, showOverviewAction, expandAllAction, collapseAllAction;
		
		/**
		 * Page identifiers passed to showPage.
		 */
		static final int ID_OUTLINE  = 0;
		static final int ID_OVERVIEW = 1;
		private TreeViewer viewer;
		private Thumbnail thumbnail;
		private DisposeListener disposeListener;
		
		public OutlinePage(TreeViewer viewer) {
			super(viewer);
			this.viewer = viewer;
		}
		
		/*
		 * (non-JavaDoc)
		 * Method declared on Page.
		 */
		
		// this is where the menu items etc. at the top of the outline view are hooked.
		public void init(IPageSite pageSite) {
			// Undo, redo and delete are bound to the editor's actions, so these global commands
			// keep working while the outline has focus.
			super.init(pageSite);
			ActionRegistry registry = getActionRegistry();
			IActionBars bars = pageSite.getActionBars();
			String id = ActionFactory.UNDO.getId();
			bars.setGlobalActionHandler(id, registry.getAction(id));
			id = ActionFactory.REDO.getId();
			bars.setGlobalActionHandler(id, registry.getAction(id));
			id = ActionFactory.DELETE.getId();
			bars.setGlobalActionHandler(id, registry.getAction(id));
			bars.updateActionBars();
			
			// add expand/colapse all to outline view
			IToolBarManager manager = bars.getToolBarManager();
			// These toolbar buttons expand or collapse every tree item through expandCollapseAll.
			ImageDescriptor expandImg = RepositoryEditorImages.getImageDescriptor("Expand_All");
			expandAllAction = new Action(RepositoryEditorMessages.OutlinePage_ExpandAll_ToolTipText, expandImg) {
				public void run() {
					RepositoryEditor.OutlinePage.this.expandCollapseAll (((Tree)getViewer ().getControl()).getItems(), true);
				}
			};
			expandAllAction.setToolTipText(RepositoryEditorMessages.OutlinePage_ExpandAll_ToolTipText);
			manager.add(expandAllAction);
			ImageDescriptor collapseImg = RepositoryEditorImages.getImageDescriptor("Collapse_All");
			
			collapseAllAction = new Action(RepositoryEditorMessages.OutlinePage_CollapseAll_ToolTipText, collapseImg) {
				public void run() {
					RepositoryEditor.OutlinePage.this.expandCollapseAll(((Tree)getViewer ().getControl()).getItems(), false);
				}
			};
			collapseAllAction.setToolTipText(RepositoryEditorMessages.OutlinePage_CollapseAll_ToolTipText);
			manager.add(collapseAllAction);
		}
		
		/**
		 * Walks depth-first and sets each item's children before the item itself; for a root with
		 * one child, the child is set first, then the root.
		 */
		protected void expandCollapseAll(TreeItem[] items, boolean expand) {
			for (int i=0; i<items.length; i++) {
				expandCollapse(items[i].getItems(), expand);
				items[i].setExpanded(expand);
			}
		}
		protected void expandCollapse(TreeItem[] items, boolean expand) {
			for (int i=0; i<items.length; i++) {
				expandCollapse(items[i].getItems(), expand);
				items[i].setExpanded(expand);
			}
		}
		
		protected void configureOutlineViewer() {
			// The outline shares the editor's edit domain, so edits made in the tree land on the
			// same command stack.
			getViewer().setEditDomain(getEditDomain());
			getViewer().setEditPartFactory(new TreePartFactory());
			ContextMenuProvider provider = new RepositoryContextMenuProvider(getViewer(), getActionRegistry(), mSecuredRepositoryMode);
			getViewer().setContextMenu(provider);
			getSite().registerContextMenu("atg.eclipse.repository.contextmenu", //$NON-NLS-1$
					provider, getSite().getSelectionProvider());
			getViewer().setKeyHandler(getCommonKeyHandler());
			// Drops onto the tree are handled by DataEditDropTargetListener.
			getViewer().addDropTargetListener(new DataEditDropTargetListener(getViewer()));
			IToolBarManager tbm = getSite().getActionBars().getToolBarManager();
			// Two toolbar buttons switch pages, and showPage keeps their checked states opposite.
			showOutlineAction = new Action() {
				public void run() {
					showPage(ID_OUTLINE);
				}
			};
			showOutlineAction.setImageDescriptor(RepositoryEditorImages.getImageDescriptor("Outline"));
			tbm.add(showOutlineAction);
			showOverviewAction = new Action() {
				public void run() {
					showPage(ID_OVERVIEW);
				}
			};
			
			showOverviewAction.setImageDescriptor(RepositoryEditorImages.getImageDescriptor("Overview"));
			tbm.add(showOverviewAction);
			// The page starts on the tree; the thumbnail is not built until the overview is first
			// shown.
			showPage(ID_OUTLINE);
		}
		
		public void createControl(Composite parent) {
			// Both pages must exist before configureOutlineViewer, whose showPage call switches
			// between them. The contents are set last, after the selection synchronizer is hooked.
			pageBook = new PageBook(parent, SWT.NONE);
			outline = getViewer().createControl(pageBook);
			overview = new Canvas(pageBook, SWT.NONE);
			pageBook.showPage(outline);
			configureOutlineViewer();
			hookOutlineViewer();
			initializeOutlineViewer();
		}
		
		public void dispose() {
			unhookOutlineViewer();
	
			// The thumbnail stops following the editor figure when the page closes, and the
			// editor's reference to this page is then cleared.
			if (thumbnail != null) {
				thumbnail.deactivate();
				thumbnail = null;
			}
			super.dispose();
			mOutlinePage = null;
			mOutlinePage = null;
		}
		
		/**
		 * Only the zoom manager is offered; every other adapter request gets null.
		 */
		public Object getAdapter(Class type) {			
			if ( type == ZoomManager.class )
				return getGraphicalViewer().getProperty ( ZoomManager.class.toString ());
			else
				return null;
		}
		
		public Control getControl() {
			// The page book, not the tree control, is the root control of this page.
			return pageBook;
		}
		
		protected void hookOutlineViewer() {
			getSelectionSynchronizer().addViewer(getViewer());
		}
		
		/**
		 * Initializes the outline viewer.
		 */		
		protected void initializeOutlineViewer() {
			setContents ( getRepository() );
		}
		
		/**
		 * Creates the thumbnail overview of the graphical viewer's printable layers.
		 */
		protected void initializeOverview() {
			// The thumbnail is built only when the root edit part is a
			// ScalableFreeformRootEditPart. It shows the printable layers inside the root figure's
			// viewport, with a 3-pixel margin.
			LightweightSystem lws = new LightweightSystem(overview);
			RootEditPart rep = getGraphicalViewer().getRootEditPart();
			if (rep instanceof ScalableFreeformRootEditPart) {
				ScalableFreeformRootEditPart root = (ScalableFreeformRootEditPart)rep;
				thumbnail = new ScrollableThumbnail(
							(Viewport)root.getFigure());
				thumbnail.setBorder(new MarginBorder(3));
				thumbnail.setSource(
							root.getLayer(ScalableFreeformRootEditPart.PRINTABLE_LAYERS));
		
				lws.setContents(thumbnail);
				// If the editor canvas is disposed first, the thumbnail is deactivated and
				// dropped, so it no longer tracks a disposed figure.
				disposeListener = new DisposeListener() {
					public void widgetDisposed(DisposeEvent e) {
						if (thumbnail != null) {
							thumbnail.deactivate();
							thumbnail = null;
						}
					}
				};
				getEditor ().addDisposeListener(disposeListener);
			}
			
		}
		
		public void setContents(Object contents) {
			getViewer ().setContents(contents);			
		}
		
		/**
		 * The overview builds the thumbnail on first use; switching back to the tree only hides
		 * it.
		 */
		protected void showPage(int id) {
			if (id == ID_OUTLINE) {
				showOutlineAction.setChecked(true);
				showOverviewAction.setChecked(false);
				pageBook.showPage(outline);
				if (thumbnail != null)
					thumbnail.setVisible(false);
			} else if (id == ID_OVERVIEW) {
				if (thumbnail == null)
					initializeOverview();
				showOutlineAction.setChecked(false);
				showOverviewAction.setChecked(true);
				pageBook.showPage(overview);
				thumbnail.setVisible(true);
			}
		}
		
		protected void unhookOutlineViewer() {
			getSelectionSynchronizer().removeViewer(getViewer());
			// The dispose listener is removed only while the editor canvas still exists.
			if (disposeListener != null
					&& getEditor() != null
					&& !getEditor().isDisposed()) 		
				getEditor ().removeDisposeListener(disposeListener);
		}
	}

	/**
	 * @return Returns the parseXmlError.
	 */
	public boolean isParseXmlError ()
	{
		return mParseXmlError;
	}
	/**
	 * @param parseXmlError The parseXmlError to set.
	 */
	public void setParseXmlError(boolean parseXmlError)
	{
		mParseXmlError = parseXmlError;
	}
	
	public boolean isSecuredRepositoryMode() {
		return mSecuredRepositoryMode;
	}
	 /**
     * 
     * @return A String used a unique identifier for the {@link ITabbedPropertySheetPageContributor}.
     */
    public String getContributorId() {
        return getSite().getId();
    }
    
    /**
	 * Returns (and creates if necessary) the tabbed property sheet page for this part.
	 * 
	 * @return the tabbed property sheet page
	 */
	protected TabbedPropertySheetPage getTabbedPropertySheetPage() {
		// Created once and reused for every IPropertySheetPage request.
		if (tabbedPropertySheetPage == null) {
			tabbedPropertySheetPage = new TabbedPropertySheetPage(this);
		}
		
		return tabbedPropertySheetPage;
	}
	public GsaValidator getValidator() {
		return mValidator;
	}
	public void setValidator(GsaValidator validator) {
		mValidator = validator;
	}
	public IProject getProject() {
		return mProject;
	}
	
	/**
	 * Set by resourceChanged when the content of the current repository file changes. Only
	 * setCurrentRepFileChanged clears it again.
	 */
	boolean mCurrentRepFileChanged = false;
	/**
	 * Records whether the content of the current repository file has changed.
	 * 
	 * @param event this resource change event
	 */
	public void resourceChanged(IResourceChangeEvent event) {
		// Only post-change events are handled; every other event type is ignored.
		if (event.getType() != IResourceChangeEvent.POST_CHANGE) 
			return;
		
		IResourceDelta rootDelta = event.getDelta();

		final ArrayList changed = new ArrayList();
		
		// The visitor returns true in every case, so the whole delta tree is walked. It collects
		// only changed files whose content changed and whose extension is xml in any letter case.
		IResourceDeltaVisitor visitor = new IResourceDeltaVisitor() {
			public boolean visit(IResourceDelta delta) {
				
				if (delta.getKind() != IResourceDelta.CHANGED) 
					return true;
				// only interested in "content" changes
				if ((delta.getFlags() & IResourceDelta.CONTENT) == 0)
					return true;
				
				IResource resource = delta.getResource(); 
				// only interested in files
				if (resource.getType() == IResource.FILE) {		
					String fileExt = resource.getFileExtension();
					if ("xml".equalsIgnoreCase(fileExt))
						changed.add(resource);	
				}
				
				return true;
			}
		};
		
		try {
			// If the walk fails, the files already collected are still checked below.
			rootDelta.accept(visitor);
		} catch (CoreException e) {
		}
		if (changed.size() == 0)
			return;
		
		
		// The flag is set at the first collected file that equals the current repository file.
		// Changes to any other XML file leave it as it was.
		Iterator it = changed.iterator();
		while (it.hasNext()) {
			IResource resource = (IResource)it.next();
			
			System.out.println("changed : " + resource + " " + resource.getFullPath());
			if (getRepository() != null && resource.equals(getRepository().getCurrentRepFile())) {
				mCurrentRepFileChanged = true;
				break;
			}
		}
		System.out.println("currentRepFileChanged : " + mCurrentRepFileChanged);		
		
	}
	/**
	 * @return Returns the currentRepFileChanged.
	 */
	public boolean isCurrentRepFileChanged() {
		return mCurrentRepFileChanged;
	}
	/**
	 * @param currentRepFileChanged The currentRepFileChanged to set.
	 */
	public void setCurrentRepFileChanged(boolean currentRepFileChanged) {
		mCurrentRepFileChanged = currentRepFileChanged;
	}
	
	/**
	 * Replaces the model without passing it to the graphical viewer or the outline.
	 */
	public void setRepository(Repository rep) {
		mRep = rep;
	}
	protected void closeEditor (boolean save){
		// The save argument tells the workbench page whether to save this editor before closing
		// it.
		getSite().getPage().closeEditor(this, save);
	}
	
	// move the resource listener from the old input's workspace to the new one
	protected void superSetInput(IEditorInput input) {
		// Moves the resource listener from the old input file's workspace to the new one and names
		// the part after the new file. Unlike setInput, it does not parse the file.
		if (getEditorInput() != null) {
			IFile file = ((IFileEditorInput)getEditorInput()).getFile();
			file.getWorkspace().removeResourceChangeListener(mResourceListener);
		}
		super.setInput(input);
		if (getEditorInput() != null) {
			IFile file = ((IFileEditorInput)getEditorInput()).getFile();
			file.getWorkspace().addResourceChangeListener(mResourceListener);
			setPartName(file.getName());
		}
	
	}
	public boolean isEditorSaving() {
		return mEditorSaving;
	}

	/**
	 * Watches part and window activation so that, whenever this editor gains focus, a repository
	 * file that changed outside the workspace is refreshed.
	 */
	class ActivationListener implements IPartListener, IWindowListener {

		/**
		 * The last activated part, cleared on deactivation, so a later window activation does
		 * nothing until a part is activated again.
		 */
		private IWorkbenchPart mActivePart;
		/**
		 * Guards against re-entry while a refresh is already in progress.
		 */
		private boolean mIsHandlingActivation= false;
		private IPartService mPartService;
		public ActivationListener(IPartService pPartService) {		
			mPartService = pPartService;
			pPartService.addPartListener(this);
			PlatformUI.getWorkbench().addWindowListener(this);
		}
		public void dispose (){
			mPartService.removePartListener(this);
			PlatformUI.getWorkbench().removeWindowListener(this);
			mPartService = null;
		}
	 
		/* (non-Javadoc)
		 * @see org.eclipse.ui.IPartListener#partActivated(org.eclipse.ui.IWorkbenchPart)
		 */
		public void partActivated(IWorkbenchPart pPart) {
			mActivePart = pPart;
			handleActivation();
		}

		/* (non-Javadoc)
		 * @see org.eclipse.ui.IPartListener#partBroughtToTop(org.eclipse.ui.IWorkbenchPart)
		 */
		public void partBroughtToTop(IWorkbenchPart pPart) {
		}

		/* (non-Javadoc)
		 * @see org.eclipse.ui.IPartListener#partClosed(org.eclipse.ui.IWorkbenchPart)
		 */
		public void partClosed(IWorkbenchPart pPart) {
		}

		/* (non-Javadoc)
		 * @see org.eclipse.ui.IPartListener#partDeactivated(org.eclipse.ui.IWorkbenchPart)
		 */
		public void partDeactivated(IWorkbenchPart pPart) {
			mActivePart = null;
		}

		/* (non-Javadoc)
		 * @see org.eclipse.ui.IPartListener#partOpened(org.eclipse.ui.IWorkbenchPart)
		 */
		public void partOpened(IWorkbenchPart pPart) {
		}

		private void handleActivation() {
			if(mIsHandlingActivation)
				return;

			// Acts when the active part is this editor or adapts to it. refreshLocal at depth zero
			// brings the workspace's record of the file in line with disk; a failure is only
			// logged.
			if(mActivePart == RepositoryEditor.this || (mActivePart != null && mActivePart.getAdapter(RepositoryEditor.class) == RepositoryEditor.this)) {
				mIsHandlingActivation= true;
				try {
					if (hasResourceChanged()) {
						try {
							getRepository().getCurrentRepFile().refreshLocal(IResource.DEPTH_ZERO, null);
						} catch (CoreException e) {
							Util.log("Unable to refresh file local: ", e);
						}
					}
				} finally {
					mIsHandlingActivation= false;
				}
			}
		}

		/* (non-Javadoc)
		 * @see org.eclipse.ui.IWindowListener#windowActivated(org.eclipse.ui.IWorkbenchWindow)
		 */
		public void windowActivated(IWorkbenchWindow window) {
			// Only this editor's window counts. Handling is deferred with asyncExec so it runs
			// after the activation event has been delivered.
			if (window == getEditorSite().getWorkbenchWindow()){				
				window.getShell().getDisplay().asyncExec(
						new Runnable () {
							public void run() {
								handleActivation();
							}
						}
					);
			}
		}

		/* (non-Javadoc)
		 * @see org.eclipse.ui.IWindowListener#windowDeactivated(org.eclipse.ui.IWorkbenchWindow)
		 */
		public void windowDeactivated(IWorkbenchWindow window) {
		}

		/* (non-Javadoc)
		 * @see org.eclipse.ui.IWindowListener#windowClosed(org.eclipse.ui.IWorkbenchWindow)
		 */
		public void windowClosed(IWorkbenchWindow window) {
		}

		/* (non-Javadoc)
		 * @see org.eclipse.ui.IWindowListener#windowOpened(org.eclipse.ui.IWorkbenchWindow)
		 */
		public void windowOpened(IWorkbenchWindow window) {
		}

	}	
}
