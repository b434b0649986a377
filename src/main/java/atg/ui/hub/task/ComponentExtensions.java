package atg.ui.hub.task;

import java.util.Vector;

/**
 *  Internal class to store information about registered ComponentExtensions.
 *
 */
class ComponentExtensions
{
  //-------------------------------------
  // properties
  //-------------------------------------
  Vector         mExtensions;

  //-------------------------------------
  // Constructors
  //-------------------------------------
  /**
   *  Creates ComponentExtensions with no registered extension classes.
   */
  public ComponentExtensions () {
    mExtensions = new Vector (3);
  }

  //-------------------------------------
  // Methods
  //-------------------------------------
  public Vector getExtensions () {
    // Returns the live vector, not a copy, so changes made through it affect later
    // createExtensionsFor calls.
    return mExtensions;
  }

  public void addExtension (Class pExtensionClass) {
    // Duplicates are kept. Addition order is the order in which instances are later created.
    mExtensions.addElement (pExtensionClass);
  }

  //-------------------------------------
}  // end of class
