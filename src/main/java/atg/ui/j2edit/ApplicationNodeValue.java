package atg.ui.j2edit;

import atg.ui.j2edit.model.Application;

/**
 * The <code>ApplicationNodeValue</code> class stores the application name
 * and the application object for the application in an appication tree node.
 * 
 * <p>
 * The tool tip for an application tree node is returned by calling
 * {@link #getToolTipText()}.
 * 
 */
public class ApplicationNodeValue
{
  /**
   * This field is public and not final, unlike the resource messages below.
   */
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/j2edit/ApplicationNodeValue.java#2 $$Change: 768621 $";

  /**
   * Message returned by {@link #getToolTipText()}
   * when {@link #getApplication() getApplication().isStaged()} returns
   * <code>true</code>.
   */
  private static final String STAGED = Resources.getString("staged");

  /**
   * Message returned by {@link #getToolTipText()}
   * when {@link #getApplication() getApplication().isStaged()} returns
   * <code>false</code>.
   */
  private static final String NOT_STAGED = Resources.getString("notStaged");

  /** The name of the application. */
  private String mApplicationName;
  /** The name of the application as displayed in the tree node. */
  private String mDisplayApplicationName;
  /** The object representing the application. */
  private Application mApplication;

  //---------------------------------------------------------------------------

  /**
   * Sole constructor.
   * @param pApplicationName the name of the application.
   */
  public ApplicationNodeValue ( String pApplicationName )
  {
    mApplicationName = pApplicationName;
    // The display name starts out as the application name. Nothing in this class changes it
    // afterwards, so toString and getApplicationName return the same value.
    mDisplayApplicationName = pApplicationName;
  }

  //---------------------------------------------------------------------------

  /**
   * Set the application object associated with this application tree node
   * value.
   * @param pApp the application object.
   */
  public void setApplication( Application pApp )
  {
    mApplication = pApp;
  }

  //---------------------------------------------------------------------------

  /**
   * Return the object representing the application.
   * @return the application object.
   */
  public Application getApplication()
  {
    return mApplication;
  }

  //---------------------------------------------------------------------------

  /**
   * Return the name of the application.
   * @return the name of the application.
   */
  public String getApplicationName()
  {
    return mApplicationName;
  }

  //---------------------------------------------------------------------------

  /**
   * Return the name of the application.
   * @return the name of the application.
   */
  public String toString()
  {
    // Returns the display name, not the stored application name, although the two are currently
    // always equal.
    return mDisplayApplicationName;
  }

  //---------------------------------------------------------------------------

  /**
   * Return the tool tip text for an application tree node.
   * The tool tip includes the file name of the source archive file and
   * identifies whether the application is staged.
   * 
   * @return the source archive file and staged state message.
   */
  public String getToolTipText()
  {
    // The application is null until setApplication has been called. Calling this method before
    // then throws a NullPointerException.
    Application app = getApplication();
    String archive = app.getSourceArchiveFileName();
    // Both messages are looked up once, when the class is initialized, not on each call.
    String result = app.isStaged() ? STAGED : NOT_STAGED;
    // The archive name is optional. Without it the tip is only the staged or not-staged message;
    // with it, a comma and the formatted archive text follow.
    if ( archive != null )
      result += ", " + Resources.getFormattedString("archive",
                                                    new Object[]{archive});
    return result;
  }
}
