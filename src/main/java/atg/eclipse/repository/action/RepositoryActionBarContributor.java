/*
 * Supplies the repository editor's menu and toolbar contributions. buildActions registers the GEF
 * undo, redo, delete and zoom retarget actions, plus five custom actions built around the editor
 * field. When buildActions runs before any setActiveEditor call, that field is still null, so
 * setActiveEditor later pushes each new editor into every custom action. contributeToMenu and
 * contributeToToolBar add the layout, comments, XML and image-export actions, and the toolbar also
 * gets undo, redo and a zoom combo.
 */
package atg.eclipse.repository.action;

import atg.eclipse.repository.RepositoryEditorImages;
import atg.eclipse.repository.RepositoryEditorMessages;

import org.eclipse.gef.ui.actions.ActionBarContributor;
import org.eclipse.gef.ui.actions.DeleteRetargetAction;
import org.eclipse.gef.ui.actions.RedoRetargetAction;
import org.eclipse.gef.ui.actions.UndoRetargetAction;
import org.eclipse.gef.ui.actions.ZoomComboContributionItem;
import org.eclipse.gef.ui.actions.ZoomInRetargetAction;
import org.eclipse.gef.ui.actions.ZoomOutRetargetAction;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.actions.ActionFactory;

public class RepositoryActionBarContributor extends ActionBarContributor {
	
	/**
	 * Each custom action keeps its own editor reference, which only setActiveEditor updates.
	 */
	FlyoutChangeLayoutAction changeLayoutAction;
	FlyoutToggleCommentsAction toggleCommentsAction;
	FlyoutPreviewXmlAction previewXmlAction;	
	FlyoutXmlAction xmlAction;
	ImageExportAction imageExportAction;
	/**
	 * Null until setActiveEditor assigns it.
	 */
	IEditorPart editor;
	
	protected void buildActions() {
		// Retarget actions forward to the handlers that the active editor registers under the same
		// ids.
		addRetargetAction(new UndoRetargetAction());
		addRetargetAction(new RedoRetargetAction());
		addRetargetAction(new DeleteRetargetAction());
		addRetargetAction(new ZoomInRetargetAction());
		addRetargetAction(new ZoomOutRetargetAction());
		buildChangeLayoutAction();
		buildToggleCommentsAction();
		buildPreviewXmlLayoutAction();
		buildXmlLayoutAction();
		buildImageExportAction();
		// Registering the custom actions makes them retrievable through getAction by their ids.
		addAction(changeLayoutAction);
		addAction(toggleCommentsAction);
		addAction(previewXmlAction);
		addAction(xmlAction);
		addAction(imageExportAction);
	}
	
	  @Override
	  public void contributeToMenu(IMenuManager menubar) {
		    super.contributeToMenu(menubar);
		    
		    MenuManager repMenu = new MenuManager(RepositoryEditorMessages.MenuBar_Title);
		    repMenu.add(changeLayoutAction);
		    repMenu.add(toggleCommentsAction);
		    // previewXmlAction is registered in buildActions but added to neither this menu nor
		    // the toolbar.
		    repMenu.add(xmlAction);
		    repMenu.add(imageExportAction);
		    // Places the new menu directly after the menu-bar contribution with id "edit".
		    menubar.insertAfter("edit", repMenu);
	  }
	  
	 public void contributeToToolBar(IToolBarManager toolBarManager){
		   // getAction resolves undo and redo from the retarget actions registered in
		   // buildActions.
		   toolBarManager.add(getAction(ActionFactory.UNDO.getId()));
		   toolBarManager.add(getAction(ActionFactory.REDO.getId()));
		   toolBarManager.add(new Separator());
		   toolBarManager.add(changeLayoutAction);
		   toolBarManager.add(toggleCommentsAction);
		   toolBarManager.add(xmlAction);
		   toolBarManager.add(imageExportAction);

		   // Zoom factors offered by the combo, running from 0.05 (5%) to 4 (400%).
		   String zoomStrLevels[] = {".05", ".1", ".5", ".75", "1.0", "1.5", "2.0", "2.5", "3", "4" };
		   // The combo is given the page so it can track the active part's zoom.
		   toolBarManager.add(new ZoomComboContributionItem(getPage(), zoomStrLevels ));
	 }
	 
		private void buildToggleCommentsAction() {
		     // Receives the editor field as it stands at build time; setActiveEditor replaces it
		     // later.
		     toggleCommentsAction = new FlyoutToggleCommentsAction(editor);
		     toggleCommentsAction.setToolTipText(RepositoryEditorMessages.ActionBar_HideComments_ToolTipText);
		     toggleCommentsAction.setId("atg.eclipse.repository.action.ToggleCommentsAction");
		     toggleCommentsAction.setImageDescriptor(RepositoryEditorImages.getImageDescriptor("HideComment"));
		}
	 
	
	 private void buildChangeLayoutAction() {
		     changeLayoutAction = new FlyoutChangeLayoutAction(editor);
		     changeLayoutAction.setToolTipText(RepositoryEditorMessages.ActionBar_AutomaticLayout_ToolTipText);
		     changeLayoutAction.setId("atg.eclipse.repository.action.ChangeLayoutAction");
		     changeLayoutAction.setImageDescriptor(RepositoryEditorImages.getImageDescriptor("AutoLayout"));	
	 }
	 
	 private void buildPreviewXmlLayoutAction() {
		     previewXmlAction = new FlyoutPreviewXmlAction(editor);
		     previewXmlAction.setToolTipText(RepositoryEditorMessages.ActionBar_PreviewXml_ToolTipText);
		     previewXmlAction.setId("atg.eclipse.repository.action.PreviewXmlAction");
		     previewXmlAction.setImageDescriptor(RepositoryEditorImages.getImageDescriptor("PreviewXml"));	
	 }
	 
	 private void buildXmlLayoutAction() {
		     xmlAction = new FlyoutXmlAction(editor);
		     xmlAction.setToolTipText(RepositoryEditorMessages.ActionBar_Xml_ToolTipText);
		     xmlAction.setId("atg.eclipse.repository.action.XmlAction");
		     xmlAction.setImageDescriptor(RepositoryEditorImages.getImageDescriptor("EditXml"));
	 }
	 
	 private void buildImageExportAction() {
		     imageExportAction = new ImageExportAction(editor);
		     imageExportAction.setToolTipText(RepositoryEditorMessages.ActionBar_ImageExport_ToolTipText);
		     imageExportAction.setId("atg.eclipse.repository.action.ImageExportAction");
		     imageExportAction.setImageDescriptor(RepositoryEditorImages.getImageDescriptor("ExportImage"));
	 }
	     
	 @Override
	 public void setActiveEditor(IEditorPart editor) { 
		 this.editor = editor;
		 // Forwards the new editor to every custom action so their checked states and targets
		 // match it.
		 changeLayoutAction.setActiveEditor(editor);
		 toggleCommentsAction.setActiveEditor(editor);
		 previewXmlAction.setActiveEditor(editor);
		 xmlAction.setActiveEditor(editor);
		 imageExportAction.setActiveEditor(editor);
		 super.setActiveEditor(editor); 
	 }
	 
	  protected void declareGlobalActionKeys() { 
	    // Declares print and select-all as global action keys so the editor's own handlers for
	    // them are connected to the workbench.
	    addGlobalActionKey(ActionFactory.PRINT.getId()); 
	    addGlobalActionKey(ActionFactory.SELECT_ALL.getId()); 
	  } 
}
