package atg.eclipse.component.editor;

import org.eclipse.jface.resource.CompositeImageDescriptor;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Point;

/**
 *  This ImageDescriptor creates an image the size of the Base
 *  with the Overlay Image Descriptor drawn over it, offset by
 *  a quarter of the width.
 */

public class BaseOverlayImageDescriptor extends CompositeImageDescriptor
{
  
   // The base and overlay image descriptors which
   // make up this image.

   ImageDescriptor mBase  = null;
   ImageDescriptor mOverlay = null;
    public static int mPadding = 0;
    
    public BaseOverlayImageDescriptor(ImageDescriptor pBase, ImageDescriptor pOverlay) {
        mBase = pBase;
        mOverlay = pOverlay;
    }
    
    /**
    * Draw the base image and the overlay on top of it.
    */
   protected void drawCompositeImage(int width, int height) {
     drawImage(mBase.getImageData(), 0, 0);
     // The overlay is offset by a quarter of the width; on a 16-pixel-wide base it is drawn at x =
     // 4.
     drawImage(mOverlay.getImageData(), width / 4, 0);

   }
    
   /**
    * The size comes from the base image only, so the overlay never enlarges the composite.
    */
   protected Point getSize() {
     int x = mBase.getImageData().width;
     return new Point(x , mBase.getImageData().height);
   }
    
   public ImageDescriptor getBaseImage() 
   {
     return mBase;
   }
   public ImageDescriptor getOverlayImage() 
   {
     return mOverlay;
   }
   public void setBaseImage(ImageDescriptor pDescriptor) 
   {
     mBase = pDescriptor;
   }
   public void setOverlayImage(ImageDescriptor pDescriptor) 
   {
     mOverlay = pDescriptor;
   }
}
