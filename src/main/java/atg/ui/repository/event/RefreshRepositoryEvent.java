/*
 * Event object that names the repository that was refreshed; the source and name are fixed at
 * construction and only read afterwards.
 */
package atg.ui.repository.event;

import java.util.EventObject;

public class RefreshRepositoryEvent 
  extends 
    EventObject
{
  /**
   * Class version string
   */
  public static String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/repository/event/RefreshRepositoryEvent.java#2 $$Change: 768647 $";

  private String mRepositoryName;

  public String getRepositoryName()
  {
    return mRepositoryName;
  }

  public RefreshRepositoryEvent(Object source, String pRepName)
  {
    super(source);
    // Stored without a check, so the getter returns null when null is passed.
    mRepositoryName = pRepName;
  }
}
