/*
 * Listens to part events on the page of the given site, and acts only when a RepositoryEditor
 * opens after failing to parse its XML. It asks the user whether to replace the file with a bare
 * repository definition, then closes the editor. It reopens either the rebuilt file in the
 * repository editor or the original file in the default editor. The constructor registers the
 * listener, so creating it is enough to attach it.
 */
package atg.eclipse.repository.editors;

import atg.eclipse.repository.RepositoryEditorMessages;
import atg.eclipse.repository.util.Util;
import atg.eclipse.repository.xml.RepositoryPersister;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IWorkspaceRunnable;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IPartListener;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchPartSite;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;

public class RepositoryEditorPartListener implements IPartListener {

    /**
     * Holds the RepositoryEditor most recently opened with a parse error; the anonymous runnable
     * reads it after the dialog.
     */
    protected RepositoryEditor editor;
    
    public RepositoryEditorPartListener(IWorkbenchPartSite site) {
    	
      IWorkbenchPage page = site.getPage();
      page.addPartListener(this);
    }

	public void partActivated(IWorkbenchPart part) {
		
	}

	public void partBroughtToTop(IWorkbenchPart part) {
		
	}

	public void partClosed(IWorkbenchPart part) {
	}

	public void partDeactivated(IWorkbenchPart part) {
	}

	public void partOpened(IWorkbenchPart part) {
		if(!(part instanceof RepositoryEditor)){
			
			return;
		}

			editor = (RepositoryEditor) part;
			if(!editor.isParseXmlError())
				return;
			// The flag is cleared before prompting, so one parse failure leads to only one prompt.
			editor.setParseXmlError(false);
			IWorkspaceRunnable runnable = new IWorkspaceRunnable() {
				public void run(IProgressMonitor monitor) throws CoreException {
					Shell shell = new Shell();
					boolean forceGsa = MessageDialog.openQuestion(shell, RepositoryEditorMessages.Message_XmlParseError_Title, RepositoryEditorMessages.Message_XmlParseError_Description);
					IWorkbenchWindow dwindow = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
					IWorkbenchPage page = dwindow.getActivePage();
					if (page == null)
						return;
					page.closeEditor(editor, false);
					if(forceGsa){
						IFile file = editor.getRepository().getCurrentRepFile();
						String fileName = file.getName();
						// Strips the extension and its dot: "products.xml" with extension "xml"
						// gives "products", which names the bare repository XML.
						fileName= fileName.substring(0,fileName.lastIndexOf(file.getFileExtension())-1);
						//create empty repository xml file again
						RepositoryPersister repositoryPersister = new RepositoryPersister();
						String xml = repositoryPersister.getBareRepositoryXmlContents(fileName);
					    file = repositoryPersister.saveResource(file.getFullPath(), xml);
						IDE.openEditor(page, file, "atg.eclipse.repository.editors.RepositoryEditor", true);					
					}else{
						Util.openDefaultEditor(editor.getRepository().getCurrentRepFile(), page);
					}
				}
			};
			try {
				// The runnable runs directly on the calling thread with a null monitor; a
				// CoreException is only printed.
				runnable.run(null);
			} catch (CoreException e) {
				e.printStackTrace();
			}
	}	
}
