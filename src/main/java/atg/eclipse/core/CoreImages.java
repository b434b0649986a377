/*
 * Loads and caches images for the core plugin by key. getImage builds an SWT Image from the
 * descriptor that getImageDescriptor makes from the plugin's icons folder, and both keep their
 * results in static maps, so each key is loaded only once per class lifetime.
 */
package atg.eclipse.core;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

public class CoreImages
{
   /**
    * Images created here stay in this map; nothing in this class disposes them.
    */
   private static Map<String, Image> imageMap = new HashMap<String, Image>();
   private static Map<String, ImageDescriptor> imageDescriptorMap = new HashMap<String, ImageDescriptor>();
   /**
    * Maps each public key to a file name under icons/.
    */
   private static Map<String, String> fileNameMap = new HashMap<String, String>();
   
   public static final String ATG_BANNER = "ATG_BANNER";                                             //$NON-NLS-1$
 
   static
   {
      fileNameMap.put(ATG_BANNER, "oracle.png"); //$NON-NLS-1$
   }
   
   public static ImageDescriptor getImageDescriptor(String desc)
   {
      ImageDescriptor imgDesc = imageDescriptorMap.get(desc);
      if (imgDesc == null)
      {
         imgDesc = ImageDescriptor.createFromFile(CorePlugin.class,  "icons/" + fileNameMap.get(desc));
         if (imgDesc == null)
            throw new RuntimeException(desc + " not found in fileNameMap"); //$NON-NLS-1$
         // Cached so later calls for the same key skip the file lookup.
         imageDescriptorMap.put(desc, imgDesc);
      }
      return imgDesc;
   }
   
   public static Image getImage(String desc)
   {
      Image img = imageMap.get(desc);
      if (img == null)
      {
         // Goes through getImageDescriptor so the descriptor cache fills too.
         img = getImageDescriptor(desc).createImage();
         imageMap.put(desc, img);
      }
      return img;
   }
}
