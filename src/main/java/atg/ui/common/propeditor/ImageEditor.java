package atg.ui.common.propeditor;

import atg.ui.common.DevApp;
import atg.ui.common.DevErrorDialog;
import atg.ui.common.FontRefreshSupport;
import atg.ui.common.ImageEditorButton;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.text.MessageFormat;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.filechooser.FileFilter;

/**
 * ImageEditor is a bean editor that will
 * display the given image data, and allow editing by selecting a 
 * file from which to extract image bytes.
 */
public class ImageEditor extends JLabel
{
  //-------------------------------------
  /** Class version string */
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/common/propeditor/ImageEditor.java#2 $$Change: 768621 $";

  //-------------------------------------
  //
  // Properties
  //
  //-------------------------------------
  
  //-------------------------------------
  // imageBytes property
  //-------------------------------------

  /** 
   * Image data to be displayed.
   */
  byte[] mImageBytes = null;

  /** 
   * Set image data.
   */
  public void setImageBytes (final byte[] pImageBytes)
  {
    // The new bytes are stored before the branch below, so getImageBytes returns them even when
    // they cannot be shown as a picture. A null array clears both the icon and the text.
    mImageBytes = pImageBytes;

    if (mImageBytes == null) {
      //---------------------------------
      // No image bytes specified...
      //---------------------------------
      mIcon = null;
      setText (null);
    } else {
      //---------------------------------
      // Make sure it is an available image.
      //---------------------------------
      ImageIcon icon = 
        new ImageIcon (Toolkit.getDefaultToolkit().createImage(pImageBytes));
      // An image is drawn only when its load status has the COMPLETE bit set. Bytes that fail to
      // decode are kept, and the label shows a description of their length instead.
      if ((icon.getImageLoadStatus() & MediaTracker.COMPLETE) == 0) {
        //---------------------------------
        // Show the data description...
        //---------------------------------
        mIcon = null;
        // The length is passed as a string, so MessageFormat inserts it without grouping: 1500
        // bytes reads "1500", not "1,500".
        setText (MessageFormat.format
                 (DevApp.getResourceString ("imageEditorDataDescription"), 
                  Long.toString (mImageBytes.length)));
      } else {
        mIcon = icon;
        setText (null);
      }
    }

    // Null old and new values make the event fire every time, even when the same array is set
    // again.
    firePropertyChange ("imageBytes", null, null);
    repaint();
  }  

  /** 
   * Get image data.
   */
  public byte[] getImageBytes ()
  {
    return mImageBytes; 
  }

  //-------------------------------------
  // fileName property
  //-------------------------------------

  /** 
   * File name.
   */
  String mFileName;

  /** 
   * Set file name.
   */
  public void setFileName (String pName)
  {
    mFileName = pName;
  }  

  /** 
   * Get file name.
   */
  public String getFileName ()
  {
    return mFileName;
  }

  //-------------------------------------
  //
  // Member variables
  //
  //-------------------------------------
  JFileChooser mChooser = new JFileChooser ();
  /**
   * This field must stay without an initializer. JLabel's constructor calls updateUI, which
   * creates it, and an initializer would run afterwards and reset it.
   */
  FontRefreshSupport mSupport;

  ImageIcon mIcon;
  ImageEditorButton mEditButton;

  //-------------------------------------
  //
  // Constructors
  //
  //-------------------------------------  
  //---------------------------------------------------------------------
  /**
   * Create an ImageEditor with no image data.
   **/
  public ImageEditor()
  {
    initialize();
  }

  //---------------------------------------------------------------------
  /**
   * Create an ImageEditor, specifying the image data.
   **/
  public ImageEditor(byte[] pImageBytes)
  {
    // setImageBytes does not touch the edit button, so it can run before initialize creates it.
    setImageBytes (pImageBytes);
    
    initialize();
  }
  
  //-------------------------------------
  //
  // Methods
  //
  //------------------------------------- 

  //---------------------------------------------------------------------
  /**
   * Return the file chooser used to select files for extraction.
   **/
  public JFileChooser getFileChooser()
  {
    return mChooser;
  }
  
  //---------------------------------------------------------------------
  /**
   * Initialize the editor.
   **/
  private void initialize()
  {
    //-----------------------------------------
    // Configure the component.
    //-----------------------------------------

    setHorizontalAlignment (CENTER);
    
    setLayout (new GridBagLayout());
    this.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
    
    // This relies on mSupport, which updateUI has already created during the JLabel constructor.
    setFont("defaultFont");
    setBackground (Color.white);

    mEditButton = new ImageEditorButton();
    
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.fill=GridBagConstraints.NONE;
    gbc.anchor=GridBagConstraints.NORTHWEST;
    gbc.weighty=1.0;
    gbc.weightx=1.0;
    // The weights push the button into the top-left corner at any size, and it sits over the
    // label's own text or image.
    add (mEditButton, gbc);
    
    // Add the listener
    mEditButton.addActionListener(new ImageEditorActionListener());
   
  }
  
  //---------------------------------------------------------------------
  /** 
   * Paint the image.
   **/
  protected void paintComponent(Graphics g)
  {
    //-----------------------------------------
    // No scaling if there's no image.
    //-----------------------------------------

    if (mIcon == null) {
      // With no icon, normal label painting shows the description text, if there is any.
      super.paintComponent (g);
      return;
    } 

    //-----------------------------------------
    // Compute scaling needed to fit within the available 
    // space.
    //-----------------------------------------

    int w = getWidth();
    int h = getHeight();
    int iw = mIcon.getIconWidth();
    int ih = mIcon.getIconHeight();

    // The image is shrunk to fit, never enlarged, and its aspect ratio is kept. For a 100x100 area
    // and a 200x50 image: height 50*100/200 = 25, width 200*25/50 = 100, drawn at (0, 37).
    int heightToFitWidth = (w < iw)? (ih * w / iw): ih;
    
    if (heightToFitWidth <= h) {
      int sw = iw * heightToFitWidth / ih;
      g.drawImage (mIcon.getImage(), (w - sw) / 2, (h - heightToFitWidth) / 2, sw, heightToFitWidth, this);
    } else {
      // This branch runs when the image is too tall after fitting its width. For a 100x50 area and
      // a 100x200 image: width 100*50/200 = 25, drawn at x = (100-25)/2 = 37.
      int widthToFitHeight = (h < ih)? (iw * h / ih): iw;
      int sh = ih * widthToFitHeight / iw;
      g.drawImage (mIcon.getImage(), (w - widthToFitHeight) / 2, (h - sh) / 2, widthToFitHeight, h, this);
    }
  }

  //---------------------------------------------------------------------
  /**
   * Return the preferred size
   **/
  public Dimension getPreferredSize()
  {
    //-----------------------------------------
    // Use the icon dimensions if there is an icon.
    //-----------------------------------------
      
    if (mIcon != null)
      return new Dimension (mIcon.getIconWidth(), mIcon.getIconHeight());
    else
      return super.getPreferredSize();
  }
 
  //---------------------------------------------------------------------
  /**
   * Show/Hide the edit button. Default is to show
   */
  public void showEditButton(boolean pShowButton) 
  {
    mEditButton.setVisible(pShowButton);
  }

  //---------------------------------------------------------------------
  /**
   * Update the UI support class.
   **/
  public void setFont(Font pFont)
  { super.setFont(mSupport.setFont(pFont)); }

  /**
   * Update the UI support class.
   **/
  public void setFont(String pRegisteredFontName)
  { super.setFont(mSupport.setFont(pRegisteredFontName)); }

  /**
   * Update the UI support class.
   **/
  public void setFont(String pRegisteredFontName, int pStyle)
  { super.setFont(mSupport.setFont(pRegisteredFontName,pStyle)); }

  /**
   * Update the UI support class.
   **/
  public void updateUI()
  {
    // The support object is created before super.updateUI, because installing the look and feel
    // calls the overridden setFont, which uses it.
    if (mSupport == null)
        mSupport = new FontRefreshSupport(this);

    super.setFont(mSupport.getFont());

    super.updateUI();
  }
  
  //-------------------------------------
  //
  // Inner classes
  //
  //------------------------------------- 
  //---------------------------------------------------------------------
  /**
   * Implement a listener to popup the file chooser and then
   * place the chosen file data into the bean
   **/
  //---------------------------------------------------------------------
  class ImageEditorActionListener implements ActionListener
  {
    public void actionPerformed(ActionEvent e) 
    {
      // Bring up the chooser
      int returnVal=mChooser.showOpenDialog(ImageEditor.this);
      
      // If the returnVal is GOOD, read the file into a ByteArrayOutputStream
      if (returnVal==JFileChooser.APPROVE_OPTION)
      {       
        try{
          File selectedFile=mChooser.getSelectedFile();
          // The name is recorded before the read, so a failed read leaves the new name next to the
          // old image bytes.
          setFileName(mChooser.getName(selectedFile));
          
          FileInputStream fin=new FileInputStream(selectedFile);
          try{
            ByteArrayOutputStream bout=new ByteArrayOutputStream();
            int len;
            byte[] buf=new byte[4096];
            // read returns -1 only at end of file. The whole file is copied in 4096-byte chunks.
            while ((len=fin.read(buf))>=0) {
              bout.write(buf, 0, len);
            }
            setImageBytes(bout.toByteArray());
          }
          finally{
            // The stream is closed even if reading or setImageBytes throws.
            fin.close();
          }
        }
        catch(Throwable t){
          // Throwable is caught, so errors such as running out of memory on a very large file are
          // also reported in the dialog.
          DevErrorDialog.showErrorOutput(ImageEditor.this,t.getMessage());
        }
      }
    }
  }


  //---------------------------------------------------------------------
  /**
   * Implement a FileFilter for the Chooser.
   * this filter filters for jpg, jpeg and gif files.
   **/
  //---------------------------------------------------------------------
  public static class ImageFileFilter extends FileFilter
  {
    public boolean accept(File f)
    {
      //---------------------------------
      // Get the name of the file and make it lowercase
      //---------------------------------
      String name=f.getName().toLowerCase();
      // Directories are accepted so the user can navigate into them. Unreadable entries are always
      // hidden, and the extension check ignores case.
      return (f.canRead() && (f.isDirectory() || 
			      name.endsWith(".jpg")||
			      name.endsWith(".jpeg")||
			      name.endsWith(".gif")));
    }

    public String getDescription()
    {
      return DevApp.getResourceString ("imageEditorFilterDescription");
    }
  }

  //---------------------------------------------------------------------
  /**
   * Main to test this class.
   **/
  public static void main(String[] args)
  {
    JFrame f=new JFrame();
    f.getContentPane().add(new ImageEditor());
    f.setSize(100,100);
    f.show();
  }
}
