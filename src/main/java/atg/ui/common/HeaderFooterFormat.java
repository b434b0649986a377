package atg.ui.common;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.print.PageFormat;
import java.awt.print.Printable;

/**
 * Container class for the PageFormat for a specific printout of the application's
 * contents. Creates a header on the first page and, optionally, a footer on every page.
 *
 * @version $Id: //product/DAS/version/10.2/Java/atg/ui/common/HeaderFooterFormat.java#2 $
 */
public class HeaderFooterFormat 
  extends PageFormat
  implements Printable {
  
  /*
   * The class version string
   */
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/common/HeaderFooterFormat.java#2 $$Change: 768621 $";

  //-------------------------------------
  // member variables
  //-------------------------------------
  private static Font mFont = new Font("Serif",Font.ITALIC,10) ;
  /**
   * Both bands are subtracted from the imageable area whether or not a header or footer is
   * printed; values are in points, and drawing replaces them with the font's line height.
   */
  private double mHeaderHeight = 15.0 ;
  private double mFooterHeight = 15.0 ;  
  private String mHeader = null;
  private boolean mPrintFooter = false;

  /**
   * The constructor
   *
   * @param header	The header for the printout.
   * @param footer	Do we print a footer
   */
  public HeaderFooterFormat (String header, boolean footer) {
    super() ;   
    /* Initialize defaults */
    mHeader = header;
    mPrintFooter = footer;
  }
  
  /**
   * The constructor
   *
   * @param header	The header for the printout.
   * @param footer	Do we print a footer
   * @param font		The app's font.
   */
  public HeaderFooterFormat (String header, boolean footer, Font font) {
    super() ;
    /* Initialize defaults */
    mHeader = header;
    mPrintFooter = footer;
    // A null font keeps the current one; since mFont is static, a non-null font here applies to
    // every HeaderFooterFormat.
    if(font != null)
    	mFont = font;
  }

  /* (non-Javadoc)
   * @see java.awt.print.PageFormat#getImageableY()
   */
  public double getImageableY() {
  	// Moves the content top below the header band, e.g. 72 + 15 = 87.
  	double y = super.getImageableY() + mHeaderHeight ;
    if (y < 0)
      y = 0 ;  
    return y ;
  }

  /* (non-Javadoc)
   * @see java.awt.print.PageFormat#getImageableHeight()
   */
  public double getImageableHeight() {
    // Removes both bands, e.g. 648 - 15 - 15 = 618; a page smaller than the bands yields 0.
    double h = super.getImageableHeight() - mHeaderHeight - mFooterHeight ;
    if (h < 0)
       h = 0 ;          
    return h ;
  }
  
  /**
  * Render the formatted page to the destination Graphics (g).
  */
  public int print (Graphics g, PageFormat format, int pageIndex) {
  
  	Graphics2D g2d = (Graphics2D) g ;
    Color oldColor = g2d.getColor() ;
    g2d.setPaint(Color.black) ;
    Font oldFont = g2d.getFont() ;
    g2d.setFont(mFont);
    // Color, font and clip are saved so drawing the header and footer leaves the caller's Graphics
    // state unchanged.
    Rectangle oldRec = g2d.getClipBounds() ;
   
    if (mHeader != null && pageIndex == 0)  // only do if header is non-null and pageIndex==0
      drawHeader(g2d, mHeader) ;
    if (mPrintFooter)
      drawFooter(g2d, pageIndex + 1) ;
    g2d.setPaint(oldColor) ;
    g2d.setFont(oldFont) ;
    // restore old clip bounds
    if (oldRec != null) {
      g2d.setClip(oldRec.x, oldRec.y, oldRec.width, oldRec.height) ;
    } else {
      g2d.setClip(null) ;     
    }
    // Reports PAGE_EXISTS for every pageIndex.
    return Printable.PAGE_EXISTS ;
  }
  
  /**
  * Draws the header at the top of the contents of the page.
  */
  private void drawHeader (Graphics2D g, String header) {      
    FontMetrics fm = g.getFontMetrics() ;
    int header_width = fm.stringWidth(header) ;
    // Later calls to getImageableY and getImageableHeight use this measured height.
    mHeaderHeight = fm.getHeight() ;
    // Centers in the full imageable area, e.g. width 468, x 72, text 100: (468 + 144 - 100) / 2 =
    // 256.
    int x = (int)((super.getImageableWidth() + super.getImageableX() * 2) - header_width) / 2 ;
    int y = (int)(super.getImageableY() + fm.getAscent()) ;
    g.translate(0.0,0.0) ;    
    // Clip limits drawing to the text box; print restores the previous clip afterwards.
    g.setClip(x, y - fm.getAscent(), header_width, fm.getHeight()) ;
    g.drawString(header, x, y) ;
  }
  
  /**
  * Draws the footer at the bottom of the contents of the page.
  */
  private void drawFooter (Graphics2D g, int page) {
    String footer = new String("Page " + Integer.toString(page)) ;
    FontMetrics fm = g.getFontMetrics() ;
    int footer_width = fm.stringWidth(footer) ;
    mFooterHeight = fm.getHeight() ;
    int x = (int)((super.getImageableWidth() + super.getImageableX() * 2) - footer_width) / 2 ;
    // Baseline placed so descent and leading end at the bottom of the unreduced imageable area.
    int y = (int)(super.getImageableY() + super.getImageableHeight() - fm.getDescent() - fm.getLeading());
    g.translate(0.0,0.0) ;   
    g.setClip(x, y - fm.getAscent(), footer_width, fm.getHeight()) ;
    g.drawString(footer, x , y) ;
  }
}
