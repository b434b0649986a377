package atg.eclipse.repository.xml;

import atg.eclipse.repository.RepositoryEditorMessages;
import atg.eclipse.repository.model.xmlbeans.GsaTemplateDocument;
import atg.eclipse.repository.model.xmlbeans.HeaderDocument;
import atg.eclipse.repository.util.Util;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;

import org.apache.xmlbeans.XmlOptions;
import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.SubProgressMonitor;
import org.eclipse.core.runtime.jobs.ISchedulingRule;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.actions.WorkspaceModifyOperation;
import org.eclipse.ui.internal.ide.IDEWorkbenchMessages;

/**
 * Centralizes the gef mode state output and xml save 
 * 
 */
public class RepositoryPersister {
	protected static String  CLASS_VERSION = "$Id: //product/Eclipse/version/10.2/plugins/atg.repository.editor/src/atg/eclipse/repository/xml/RepositoryPersister.java#1 $$Change: 735822 $";//$NON-NLS-1$
  static final String PROCESSING_INSTRUCTION_TEXT = RepositoryEditorMessages.Xml_Processing_Instruction_Text + "\n";//$NON-NLS-1$

  /**
   * The processing instruction is prepended only when xmlcombine is false. The state comment is
   * always appended after a newline; a null comment is appended as the text "null".
   */
  public IFile saveResource(IPath newFilePath, String in, 
  		 String gefModelStateComment , boolean xmlcombine) {
    if (!xmlcombine) {
      in = PROCESSING_INSTRUCTION_TEXT + in;
    }
    in += ( "\n" + gefModelStateComment );//$NON-NLS-1$
    return saveResource(newFilePath, in);
  }
  
  public IFile saveResource(IPath newFilePath, String in ) {
		// Only a handle; the file need not exist yet.
		final IFile newFileHandle = createFileHandle(newFilePath);
		final InputStream initialContents = Util.parseStringToIS(in);
	
		// Running as a WorkspaceModifyOperation makes the create or update one batched workspace
		// change.
		WorkspaceModifyOperation op = new WorkspaceModifyOperation() {
			protected void execute(IProgressMonitor monitor)
				throws CoreException {
				try {
					// The task is sized at 2000 units, of which the sub-monitor reports 1000.
					monitor.beginTask(IDEWorkbenchMessages.WizardNewFileCreationPage_progress,2000);
					updateFile(newFileHandle, initialContents, new SubProgressMonitor(monitor,1000));
				} finally {
					monitor.done();	
				}
			}
		};

		try {
			// With a NullProgressMonitor, no progress is shown and no cancellation is requested
			// from outside.
			op.run(new NullProgressMonitor());
			return newFileHandle;
		}
		catch (final InterruptedException e) {
			// Null means nothing was saved; callers must check for it.
			return null;
		} catch (InvocationTargetException e) {
			// A CoreException is shown with its own status. Any other failure is logged first and
			// then shown as an internal error.
			if (e.getTargetException() instanceof CoreException) {
				ErrorDialog.openError(new Shell(),
			    IDEWorkbenchMessages.WizardNewFileCreationPage_errorTitle,
				null, ((CoreException) e.getTargetException())
				    .getStatus());
			} else {
        Util.log(getClass(), "createNewFile()", e.getTargetException());//$NON-NLS-1$
				MessageDialog.openError(new Shell(), IDEWorkbenchMessages.WizardNewFileCreationPage_internalErrorTitle,
				    NLS.bind(IDEWorkbenchMessages.WizardNewFileCreationPage_internalErrorMessage,  e.getTargetException().getMessage()));
			}
			return null;
		}
	}
  
	/**
	 * Walks up to the nearest existing ancestor and returns a rule for its direct child. For
	 * /p/a/b/f.xml with only /p existing, the rule covers /p/a. If no ancestor exists, the
	 * workspace root is returned.
	 */
	protected ISchedulingRule createRule(IResource resource) {
		IContainer parent = resource.getParent();
		while (parent != null) {
			if (parent.exists()) {
				return resource.getWorkspace().getRuleFactory().createRule(resource);
			}
			resource = parent;
			parent = resource.getParent();
		}
		return resource.getWorkspace().getRoot();
	}

	
	/**
	 * Returns a File Handle
	 * 
	 */
	public IFile createFileHandle(IPath filePath) {
		// Creates a handle only; no file is read or created here.
		return ResourcesPlugin.getWorkspace().getRoot().getFile(filePath);
	}

  /**
   * Updates the specified file with new contents. If the file
   * currently exists, it is updated. Otherwise, it is created.
   * 
   * @param fileHandle
   *                   The file to update.
   * @param contents
   *                   The new contents as a stream.
   * @param monitor
   *                   A progress monitor for the operation.
   * @exception CoreException
   *                       Any CoreException that occurs during the operation is passed on so that it can be
   *                       handled by the caller.
   * @see IFile#setContents(InputStream, boolean, boolean, IProgressMonitor)
   * @see IFile#create(InputStream, boolean, IProgressMonitor)
   */
  protected void updateFile (final IFile fileHandle, InputStream contents, IProgressMonitor monitor) throws CoreException {
    // Null contents produce an empty file.
    if (contents == null) {
      contents = new ByteArrayInputStream(new byte[0]);
    }
    if (fileHandle.exists()) {
      // force=true writes even if the resource is out of sync with the file system;
      // keepHistory=false adds no local history entry.
      fileHandle.setContents(contents, true, false, monitor);
    }
    else {
      // create a new file. Passing false to setContents means don't add
      // history, but create(...) takes care of that.
      fileHandle.create(contents, true, monitor);
    }
    // Cancellation is checked only after the write, so a cancelled operation has already written
    // the file.
    if (monitor.isCanceled()) { throw new OperationCanceledException(); }

    return;
  }
  
	/**
   * Returns the contents of an empty repository definition named "default".
   */
  public String getBareRepositoryXmlContents()
  {
      return getBareRepositoryXmlContents("default");
  }
    
  public String getBareRepositoryXmlContents(final String repName)
  {
	  		GsaTemplateDocument gsa =
	        GsaTemplateDocument.Factory.newInstance();
	      GsaTemplateDocument.GsaTemplate root = gsa.addNewGsaTemplate();
	      HeaderDocument.Header header = root.addNewHeader();
	      header.setName(repName);

	      header.documentProperties().setDoctypeName(
	          RepositoryEditorMessages.Xml_Doctype_Name_Text);
	      header.documentProperties().setDoctypePublicId(
	          RepositoryEditorMessages.Xml_Doctype_PublicId_Text);
	      header.documentProperties().setDoctypeSystemId(
	          RepositoryEditorMessages.Xml_Doctype_SystemId_Text);
	      // Same pretty-print settings and four-space indent as CombinerDocTypeAdder.
	      XmlOptions xmlOptions = new XmlOptions();
	      xmlOptions.setSavePrettyPrint();

	      xmlOptions.setSavePrettyPrintIndent(4);
	      xmlOptions.setCharacterEncoding("ISO-8859-1"); //$NON-NLS-1$
	      
	      String xmlStr = gsa.xmlText(xmlOptions);
	
      return xmlStr;
  }//getBareRepositoryXmlContents

}
