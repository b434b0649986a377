package atg.remote.controlcenter.model;

//--------------------------------------------------------------------------
/**
  * This class represents the complete state (from a server side perspective)
  * of the Control Center.
  *
 */
public class ControlCenterStateVersioned extends ControlCenterState
{
  // STATIC

  public static String CLASS_VERSION =
      "$Id: //product/BCC/version/10.2/Versioned/src/classes/atg/remote/controlcenter/model/ControlCenterStateVersioned.java#2 $$Change: 768697 $";

}
