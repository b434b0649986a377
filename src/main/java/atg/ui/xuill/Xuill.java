package atg.ui.xuill;

import atg.vfs.RegexVirtualFilenameFilter;
import atg.vfs.VirtualFile;
import atg.vfs.VirtualFileSystem;
import atg.vfs.VirtualFileUtils;
import atg.vfs.VirtualPath;
import atg.vfs.file.LocalFileSystem;
import atg.xcl.Xcl;
import atg.xcl.XclContext;
import atg.xcl.XclException;
import atg.xcl.XclTemplate;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.swing.JFrame;

/**
 * The base class for the XML User Interface Markup Language library.
 */
public class Xuill {
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/xuill/Xuill.java#2 $$Change: 768621 $";

  public static final String ROOT_COMPONENT = "Root";

  static {
    // Register our special property editors.
    PropertyEditors.registerEditors();
  }

  /**
   * Returns the XclTemplate object with the specified path.
   * @param pPath path of the XML template file.
   * @return an XclTemplate.
  */
  public static XclTemplate getTemplate(String pPath) {
    return Xcl.getTemplate(pPath);
  }
  /**
   * Returns the XclTemplate object with the specified path, and uses the
   * specified ClassLoader to load classes.
   * @param pPath path of the XML template file.
   * @param pClassLoader The class loader to use when instantiating classes.
   * @return an XclTemplate.
  */
  public static XclTemplate getTemplate(String pPath, ClassLoader pClassLoader) {
    return Xcl.getTemplate(pPath,pClassLoader);
  }

  /**
   * Create a new top-level <code>Window</code> and uses {@link #ROOT_COMPONENT}
   * as the component's name.
   * @see #createLayoutFrame(XclTemplate,String)
  */
  public static Window createLayoutFrame(XclTemplate factory) 
    throws XclException
  {
    return createLayoutFrame(factory, ROOT_COMPONENT);
  }

  /**
   * Create a new top-level <code>Window</code> for the specified
   * <code>XclTemplate</code>. <code>Window</code> is either the named element
   * itself, if it is a <code>Window</code>, or a <code>JFrame</code>
   * containing the created component.
   * @see #ROOT_COMPONENT
   * @return the created Window
   */
   
  public static Window createLayoutFrame(XclTemplate factory,String elementName) 
    throws XclException
  {
    // Each call asks the template for a new context and looks up the named element in it.
    XclContext ctx = factory.createContext();
    Object root = ctx.getElement(elementName);
    if (root instanceof Window)
      return (Window) root;

    JFrame f = new JFrame();
    // An element that is neither a Window nor a Component makes this cast throw
    // ClassCastException.
    f.getContentPane().add((Component) root);
    return f;
  }

  public static void main(String[] args) {
    try {
      // With no arguments, args[0] throws, and the catch below prints the error and exits with
      // status 1.
      if (("-serialize").equals(args[0])) {
        Xcl.main(args);
        System.exit(0);
      }
      else if (("-build").equals(args[0])) {

        File srcFile = new File(args[1]);
        File destFile = new File(args[2]);
        // Both trees are read with the same relative paths, so each .ser file lands at the .xml
        // file's relative location under the destination.
        VirtualFileSystem srcVfs = new LocalFileSystem(srcFile);
        VirtualFileSystem destVfs = new LocalFileSystem(destFile);
        VirtualFile top = srcVfs.getFile("/");
        RegexVirtualFilenameFilter filter =
          new RegexVirtualFilenameFilter("Jmake.properties");
        Enumeration propsFiles = VirtualFileUtils.find(top, filter);
        while (propsFiles.hasMoreElements()) {
          VirtualFile propsFile = (VirtualFile) propsFiles.nextElement();

          if (!propsFile.isDirectory()) {
            InputStream is = propsFile.getInputStream();
            Properties props = new Properties();
            props.load(is);
            is.close();
            // A whitespace-separated list of template names without extension, each relative to
            // the directory holding this properties file.
            String xclTemplates = props.getProperty("xcltemplates");
            if (xclTemplates != null) {
              StringTokenizer tokenizer = new StringTokenizer(xclTemplates);

              while ( tokenizer.hasMoreTokens() ) {
                String templateName = tokenizer.nextToken();
                VirtualPath parentPath = propsFile.getVirtualPath().getParent();
                VirtualFile templateFile =
                  srcVfs.getFile(parentPath.append(templateName + ".xml"));
                VirtualFile serFile =
                  destVfs.getFile(parentPath.append(templateName + ".ser"));

                // A template is serialized only when its .ser file is missing or strictly older,
                // so equal timestamps skip it.
                if (!serFile.exists() ||
                    templateFile.lastModified() > serFile.lastModified()) {
                  System.out.println("serializing template " +
                      templateFile + "...");
                  InputStream templateIn = templateFile.getInputStream();
                  OutputStream serOut = serFile.getOutputStream();
                  Xcl.serializeTemplate(templateIn, serOut);
                  templateIn.close();
                  serOut.close();
                  System.out.println("...wrote " + serFile);
                }
              }
            }
          }
        }
        System.exit(0);

      }
      else {

        // Any first argument other than the two flags is taken as a template path.
        XclTemplate factory = Xcl.getTemplate(args[0]);
        Window w;

        // main(String path) creates and shows a top-level window for the
        // "Root" component from the named Xuill file
        if (args.length == 1) {
          w = createLayoutFrame(factory);
        }
        // main(String path, String componentName) creates and shows a
        // top-level window for the named component
        else

          w = createLayoutFrame(factory, args[1]);

        // Closing the window ends the whole VM, since this window is the application.
        w.addWindowListener(new WindowAdapter() {
          public void windowClosing(WindowEvent e) {
            System.exit(0);
          }
        });

        w.pack();
        w.show();
      }
    }
    catch (XclException exc) {
      // The wrapped cause is printed before the wrapper, so the underlying trace appears first.
      if (exc.getException() != null)
        exc.getException().printStackTrace();
      exc.printStackTrace();
      System.exit(1);
    }
    catch (Exception exc) {
      exc.printStackTrace();
      System.exit(1);
    }
  }

}
