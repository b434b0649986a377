/*
 * Supplies icons and text for the configuration tree. File-system descriptors get a folder icon,
 * with a padlock overlay when read-only, and configuration sources get the workbench's shared file
 * icon. The locked-folder image is built from the overlay descriptor on the first getImage call
 * and released in dispose. Text is each element's toString.
 */
package atg.eclipse.component.editor;

import atg.eclipse.component.ComponentImages;
import atg.nucleus.ConfigurationSource;
import atg.vfs.VirtualFileSystemDescriptor;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;

public class ServiceConfigurationTreeLabelProvider implements ILabelProvider {

	public  ImageDescriptor lockImageDescriptor = ComponentImages.getImageDescriptor("PADLOCK"); //$NON-NLS-1$
	public  ImageDescriptor folderImageDescriptor = ComponentImages.getImageDescriptor("FOLDER"); //$NON-NLS-1$
	public  Image fileImage = PlatformUI.getWorkbench().getSharedImages().getImage(ISharedImages.IMG_OBJ_FILE);

	/**
	 * Combines the folder image with the padlock overlay; it stays a descriptor until createImage
	 * is called.
	 */
	public ImageDescriptor mLockedFolder = new BaseOverlayImageDescriptor(folderImageDescriptor, lockImageDescriptor);
	public Image platformFolderImage = ComponentImages.getImage("FOLDER"); //$NON-NLS-1$

	public Image lockedFolderImage = null;
	
	public Image getImage(Object element) {
		
		// Created once and reused for every read-only descriptor, so dispose has just this one
		// image to free.
		if (lockedFolderImage == null) {
			lockedFolderImage = mLockedFolder.createImage();
		}

		
		if(element instanceof VirtualFileSystemDescriptor) {
			if(((VirtualFileSystemDescriptor)element).isReadOnly()) {
			    return lockedFolderImage;	
			}   
			else {
			    return platformFolderImage;
			}
		}
	   if(element instanceof ConfigurationSource) {
			  return fileImage;
		}
		
		// Other elements, such as the grouping table itself, get no icon.
		return null;
	}

	public String getText(Object element) {
		return element.toString();
	}

	public void addListener(ILabelProviderListener listener) {
	}

	/**
	 * Only the lazily created image is owned here; the others come from ComponentImages and the
	 * workbench's shared images.
	 */
	public void dispose() {
		if( lockedFolderImage != null ){
			lockedFolderImage.dispose();
		}
	}

	public boolean isLabelProperty(Object element, String property) {
		return false;
	}

	public void removeListener(ILabelProviderListener listener) {
	}

}
