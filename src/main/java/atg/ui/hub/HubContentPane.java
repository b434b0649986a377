package atg.ui.hub;

import atg.ui.common.DevApp;
import atg.ui.common.UIUtilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.SystemColor;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;

import javax.swing.JPanel;

/**
 * A wrapper to handle painting the hubbed background image.
 */

public class HubContentPane extends JPanel
    implements ImageObserver {


  /**
   * Set the 'initial' display mode, when no task is running.
   */

  public void setInitialView(boolean pInitialView) {
    mInitialView = pInitialView;
  }

  /**
   * Determine if we are in initial view mode, return true if so.
   */

  boolean isInitialView() {
    return mInitialView;
  }

  /**
   * Get the hub toolbar image.
   */

  public BufferedImage getToolBarImage() {
    return mToolBarImage;
  }

  /**
   * Get the hubbed background image
   */

  public BufferedImage getHubMenuImage() {
    return mRawHubMenuImage;
  }

  /**
   * Get the gray hubbed background image for menu inactive state
   */

  public BufferedImage getGrayHubMenuImage() {
    return mGrayHubMenuImage;
  }

  /**
   * Create.
   * @param pToolBarHeight The height of the toolbar.
   * @param pHubMenuWidth The max width for the hubbed background image.
   * @param pBorderInsets The insets of the background border to actually
   * use.
   */

  public HubContentPane(int pToolBarHeight,
                        int pHubMenuWidth,
                        Insets pBorderInsets) {

    super(new BorderLayout());

    mToolBarHeight = pToolBarHeight;
    mHubMenuWidth = pHubMenuWidth;
    mInsets = pBorderInsets;

    /* Configure our rendering hints. */

    mRenderingHints = new RenderingHints(RenderingHints.KEY_ANTIALIASING,
                                         RenderingHints.VALUE_ANTIALIAS_ON);
    mRenderingHints.put(RenderingHints.KEY_RENDERING,
                        RenderingHints.VALUE_RENDER_QUALITY);

    mBackgroundImage =
        DevApp.getResourceIcon("hub.background").getImage();

    mImageFillColor =
        DevApp.getResourceColor("hub.backgroundColor");

    return;
  }                     

  /**
   * Set the test image.
   */

  public void setTestImage(BufferedImage pImage) {
    mTestImage = pImage;
  }

  /**
   * Overridden to paint the hub background.
   */

  public void paint(Graphics pGraphics1D) {

    // The cast assumes Swing hands this component a Graphics2D, as it does for on-screen painting.
    Graphics2D pGraphics = (Graphics2D)pGraphics1D;
    Dimension size = getSize();

    // A zero-sized pane builds no cached images and falls back to plain panel painting.
    if ((size.width > 0) && (size.height > 0)) {

      // The raw menu image is built once and must exist before the cooked image, which draws it.
      if (mRawHubMenuImage == null) {
        createRawHubMenuImage();
      }

      // mWidth and mHeight start at -1, so the first sized paint always builds both cached images.
      // After that, each is rebuilt only when its own dimension changes.
      if (size.width != mWidth) {
        mWidth = size.width;
        createToolbarImage();
      }

      if (size.height != mHeight) {
        mHeight = size.height;
        createCookedHubMenuImage();
      }

      if (isInitialView()) {

        paintInitialView(pGraphics);

      } else {

        paintTaskView(pGraphics);
      }

    } else {

      super.paint(pGraphics1D);
    }
  }

  /**
   * Create the raw hub menu image.
   */

  private void createRawHubMenuImage() {
    // Its height is the background image's height, so that image must already be loaded when this
    // first runs.
    mRawHubMenuImage =
      (BufferedImage)createImage(mHubMenuWidth,
        mBackgroundImage.getHeight(this));
    
    Graphics graphics = mRawHubMenuImage.getGraphics();
    
    try {
      // The fill colour is painted under any transparent pixels of the background.
      graphics.drawImage(mBackgroundImage, 0, 0,
        mImageFillColor, this);

    } finally {
      graphics.dispose();
    }

    return;
  }

  /**
   * Draws the background image in the toolbar area.
   */

  private void createToolbarImage() {

    // The width comes from the background image, not from the pane. The image copies the top-left
    // of the background unscaled, e.g. toolbar height 40 with a top inset of 4 gives 36 rows.
    int width = mBackgroundImage.getWidth(this);
    int height = mToolBarHeight - mInsets.top;
    
    mToolBarImage = (BufferedImage)createImage(width, height);
    
    Graphics graphics = mToolBarImage.getGraphics();
    try {
      graphics.drawImage(mBackgroundImage, 0, 0, width, height, 
                         0, 0, width, height, this);

    } finally {
      graphics.dispose();
    }
    
    return;
  }

  /*
   * The returned array of shadow colors is a shared resource. Users
   * should not modify any of the returned colors.
   * 
   * @return    a shared array of shadow colors
   */
  Color[] getShadowColors() {

    // The cache is rebuilt when SystemColor.control is no longer the same object, so a changed
    // system palette is picked up. Index 0 is the control colour itself. Indexes 1 to 4 are
    // darkened with decreasing factors.
    if (mColors == null || mColors[0] != SystemColor.control) {
      
      Color color = SystemColor.control;
      
      mColors = new Color[] {
                    color, 
                    UIUtilities.darker(color, 0.919192),
                    UIUtilities.darker(color, 0.74747475),
                    UIUtilities.darker(color, 0.5),
                    UIUtilities.darker(color, 0.33333333)
                };
    }
    
    return mColors;
  }

  /**
   * Draws the cooked hub menu image.
   */

  private void createCookedHubMenuImage() {

    Dimension size = getSize();
    
    mCookedHubMenuImage =
        (BufferedImage)createImage(mHubMenuWidth, size.height);
    
    Graphics2D g2d =
        (Graphics2D)mCookedHubMenuImage.getGraphics();

    try {

      Color[] colors = getShadowColors();
      
      g2d.setColor(colors[0]);
      g2d.fillRect(0, 0, mHubMenuWidth, size.height);

      // Worked example: menu width 200, all insets 5, toolbar 40, height 500 gives iiWidth 190,
      // iiHeight 490, lX 7, lY 20, lW 188, lH 470.
      int iiWidth = mHubMenuWidth - (mInsets.left + mInsets.right);
      int iiHeight = size.height - (mInsets.top + mInsets.bottom);
    
      int lX = mInsets.left + 2;
      int lY = mToolBarHeight / 2; 
      int lW = mHubMenuWidth - ((mInsets.right) + lX);
      int lH = iiHeight - lY;
      // The four outlines share a top-left corner, and each later one reaches one pixel further
      // right and down. The right and bottom edges therefore step through the shades. Later
      // outlines overwrite shared edges, so this order matters.
      g2d.setColor(colors[4]);
      g2d.drawRect(lX, lY, lW, lH);

      g2d.setColor(colors[3]);
      g2d.drawRect(lX, lY, lW, lH + 1);

      g2d.setColor(colors[2]);
      g2d.drawRect(lX, lY, lW + 1, lH + 2);

      g2d.setColor(colors[1]);
      g2d.drawRect(lX, lY, lW + 2, lH + 3);

      // The inner fill is drawn after the outlines so it covers their interior, and the raw image
      // is drawn last on top.
      g2d.setColor(mImageFillColor);
      g2d.fillRect(mInsets.left, mInsets.top, iiWidth, iiHeight);

      g2d.drawImage(mRawHubMenuImage, 0, 0, this);
                    
    } finally {
      g2d.dispose();
    }
    
    return;
  } 

  /**
   * Paint the initial view mode.
   */

  void paintInitialView(Graphics2D pGraphics) {

    Dimension size = getSize();

    pGraphics.setColor(mImageFillColor);
    pGraphics.fillRect(0, 0, size.width, size.height);

    // The background is drawn at its natural size; the rest of the pane keeps the fill colour.
    pGraphics.drawImage(mBackgroundImage, 0, 0, this);

    // Children are painted only when the pane is not opaque; a default opaque JPanel shows just
    // the background here.
    if (!isOpaque()) {
      super.paint(pGraphics);
    }

    return;
  }

  /**
   * Paint the task mode.
   */

  private void paintTaskView(Graphics2D pGraphics2D) {
    
    int toolBarShadowY;
    Dimension size = getSize();
    Color[] colors = getShadowColors();
    
    pGraphics2D.setColor(colors[0]);
    pGraphics2D.fillRect(0, 0, size.width, size.height);
    
    pGraphics2D.setColor(mImageFillColor);

    // The toolbar band starts below the top inset.
    pGraphics2D.fillRect(0, mInsets.top, size.width, mToolBarHeight);

    toolBarShadowY = mToolBarHeight;

    // Three one-pixel lines below the toolbar, shading from dark to light.
    pGraphics2D.setColor(colors[3]);
    pGraphics2D.drawLine(0, toolBarShadowY, size.width, toolBarShadowY);
    
    toolBarShadowY++;
    pGraphics2D.setColor(colors[2]);
    pGraphics2D.drawLine(0, toolBarShadowY, size.width, toolBarShadowY);
    
    toolBarShadowY++;
    pGraphics2D.setColor(colors[1]);                        
    pGraphics2D.drawLine(0, toolBarShadowY, size.width, toolBarShadowY);

    // Children are painted last, so they sit over the toolbar image and shadow.
    pGraphics2D.drawImage(mToolBarImage, 0, mInsets.top, this);
    
    super.paint(pGraphics2D);
    
    return;
  }

  /**
   * Returns the shared hints object itself, so changes made by a caller affect every later user.
   */
  RenderingHints getRenderingHints() {
    return mRenderingHints;
  }

  /**
   * Return the class and verison id.
   */

  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/hub/HubContentPane.java#2 $$Change: 768621 $";

  /**
   * The non-task initial view mode.
   */

  private boolean mInitialView = true;

  /**
   * The hub background image.
   */

  private Image mBackgroundImage;

  /**
   * Our toolbar image.
   */

  private BufferedImage mToolBarImage;

  /**
   * Our menu background; raw without the shadow.  It will be cooked and
   * shown on the content pane.
   */

  private BufferedImage mRawHubMenuImage;

  /**
   * Our gray menu background for the inactive menu state.
   */

  private BufferedImage mGrayHubMenuImage;

  /**
   * Our menu background.  It will be cooked and shown on the content
   * pane.
   */

  private BufferedImage mCookedHubMenuImage;

  /**
   * For test only
   */

  private BufferedImage mTestImage;

  /**
   * Colors used to paint the hub menu shadow
   */

  private Color[] mColors;

  /**
   * The max width to allow our hub menu to be created with.
   */

  private int mHubMenuWidth;

  /**
   * Our toolbar height.
   */

  private int mToolBarHeight;

  /**
   * Our width.
   */

  private int mWidth = -1;

  /**
   * Our height.
   */

  private int mHeight = -1;

  /**
   * The background color to fill the image with.
   */

  private Color mImageFillColor;

  /**
   * THe border insets for painting the hub's menu.
   */

  private Insets mInsets;

  /**
   * Rendering hints for anti-aliasing.
   */

  private RenderingHints mRenderingHints;
}
