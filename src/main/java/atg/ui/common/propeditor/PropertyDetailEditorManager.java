package atg.ui.common.propeditor;

import atg.beans.DynamicBeanInfo;
import atg.beans.DynamicBeanState;
import atg.beans.DynamicPropertyDescriptor;
import atg.security.PasswordHasher;
import atg.ui.common.UIUtilities;
import atg.ui.common.model.PropertyFilter;
import atg.ui.common.model.StandardPropertyFilter;
import atg.xml.XMLFile;

import java.awt.Component;
import java.beans.IntrospectionException;
import java.beans.PropertyEditor;
import java.io.Serializable;
import java.lang.reflect.Array;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * <p> Defines a strategy for managing objects which perform a 
 * "detail edit" operation on a property, which displays a dialog
 * for further editing of one value. One example of a detail editor
 * would be the assignment of a value for a property of type
 * Map, List, or Array.</p>
 * 
 * <p> Example of use:<pre>
 * // Assume 'pDescriptor' and 'pPropertyEditor' are defined, and
 * // represent the property to be edited.
 * final PropertyDetailEditor editor =
 *   PropertyDetailEditorManager.findEditor(PropertyDetailEditorManager.defaultManagers(),
 *                                          pDescriptor,
 *                                          pPropertyEditor);
 * // Use the editor
 * if (editor != null) {
 *   editor.editDetails(parent, value, tableConfig,
 *                      new PropertyDetailEditor.Handler() {
 *                        public void editDone(boolean pOk) {
 *                          if (pOk) {
 *                            doneEditing(editor.getEditResult());
 *                          }
 *                        } } );
 * }
 *  </pre></p>
 */
public abstract class PropertyDetailEditorManager
{
  //--------------------------------------
  public static String CLASS_VERSION =
      "$Id: //product/DAS/version/10.2/Java/atg/ui/common/propeditor/PropertyDetailEditorManager.java#2 $$Change: 768621 $";
  //--------------------------------------

  /**
   * <p> Creates a new PropertyDetailEditor for the given property.
   * Returns null if this manager doesn't edit values of this
   * property's type.</p>
   * <p> If this manager does wish to provide a detailed editor for
   * values of this type, it may do so by returning an instance of
   * one of the PropertyTable-defined DetailEditor classes.  In
   * some cases, a custom implementation of DetailEditor may be
   * created and returned.</p>
   * @param pProperty The descriptor of the property whose value is to be edited.
   * @param pEditor An editor which may be used to learn the best way to interface with the property.
   * In many cases, this parameter will be null.
   */
  public abstract PropertyDetailEditor createEditor (DynamicPropertyDescriptor pProperty,
                                                     PropertyEditor pEditor);

  /**
   * Returns an editor for the first manager in pManagers which returns a non-null PropertyDetailEditor.
   * @param pManagers A collection of PropertyDetailEditorManager objects.
   * @param pDescriptor The descriptor of the property whose value is to be edited.
   * @param pPropertyEditor An editor which may be used to learn the best way to interface with the property.
   * In many cases, this parameter will be null.
   */
  public static PropertyDetailEditor findEditor (Collection pManagers,
                                                 DynamicPropertyDescriptor pDescriptor,
                                                 PropertyEditor pPropertyEditor) 
  {
    // Order matters: the first manager returning a non-null editor wins, and later managers are
    // not asked.
    for (Iterator i = pManagers.iterator (); i.hasNext (); ) {
      PropertyDetailEditorManager pdem = (PropertyDetailEditorManager) i.next ();
      PropertyDetailEditor pde = pdem.createEditor (pDescriptor, pPropertyEditor);
      if (pde != null) {
        return pde;
      }
    }
    return null;
  }

  /**
   * Returns a fixed-size list containing the default set of manager objects.
   */
  public static List defaultManagers () {
    // Shared by all callers; as an Arrays.asList view, add and remove throw
    // UnsupportedOperationException, and set changes the list for everyone.
    return sDefaultManagers;
  }

  //--------------------------------------
  static List sDefaultManagers =
        Arrays.asList (new PropertyDetailEditorManager[] {
          new BeanPropertyDetailEditorManager (),
          new ArrayDetailEditorManager (),
          new CollectionDetailEditorManager (), 
          new MapDetailEditorManager (),
          new PasswordDetailEditorManager (), 
          new DynamicBeanDetailEditorManager ()
        });

  /**
   * Detail editor for any object which provides a "custom"
   * property editor.
   */
  public static class BeanPropertyDetailEditorManager extends PropertyDetailEditorManager {
    public PropertyDetailEditor createEditor (final DynamicPropertyDescriptor pDescriptor,
                                              final PropertyEditor pPropertyEditor) {
      // Applies only when an editor is given and it supports a custom editor component.
      if (pPropertyEditor != null && pPropertyEditor.supportsCustomEditor ()) {
        return new PropertyDetailEditor () {
          public void editDetails (Component pParent, Object pObject,
                                   PropertyTableConfiguration pTableConfig,
                                   PropertyDetailEditor.Handler pOnClose) {
            if (pObject != null) {
              pPropertyEditor.setValue (pObject);
            }
            else {
              // For a null value a default instance is tried; if the type cannot be instantiated,
              // the failure is ignored and the editor keeps whatever value it held.
              try {
                pPropertyEditor.setValue (pDescriptor.getPropertyType ().newInstance ());
              }
              catch (Throwable t) {
                // Ignore
              }
            }
            PropertyEditorDialog dialog =
                new PropertyEditorDialog (pParent, pPropertyEditor, pDescriptor.getDisplayName (), pOnClose);
            UIUtilities.positionDialog (dialog);
            dialog.show ();
          }

          public Object getEditResult () {
            // The result is read back from the shared property editor, so it reflects whatever the
            // dialog left there.
            return pPropertyEditor.getValue ();
          }
        };
      }
      else {
        return null;
      }
    }
  }

  /** PropertyDetailEditorManager for arrays.
   * Just like with Collections, we handle arrays as a list, then convert it
   * back to an array when we're done.
   * That way we don't need to know how big it is when we start.
   */
  public static class ArrayDetailEditorManager extends PropertyDetailEditorManager {
    public PropertyDetailEditor createEditor (final DynamicPropertyDescriptor pDescriptor,
                                              final PropertyEditor pEditor) {
      Class type = pDescriptor.getPropertyType ();
      if (type.isArray ()) {
        return new PropertyDetailEditor () {
          ArrayList contents;

          public void editDetails (Component pDialogParent, Object pObject,
                                   PropertyTableConfiguration pTableConfig,
                                   PropertyDetailEditor.Handler pOnClose) {
            try {
              // The elements are copied into a list so that the collection editor can grow or
              // shrink it; the original array is not modified.
              contents = new ArrayList ();
              if (pObject != null) {
                int len = Array.getLength (pObject);
                contents.ensureCapacity (len);
                for (int i = 0; i < len; i++) {
                  contents.add (i, Array.get (pObject, i));
                }
              }

              PropertyEditor pe =
                  new PropertyTable.InteractiveCollectionEditor (pDescriptor, pTableConfig);
              pe.setValue (contents);
              PropertyEditorDialog dialog = new PropertyEditorDialog (pDialogParent, pe,
                                                                      pDescriptor.getDisplayName (), pOnClose);
              UIUtilities.positionDialog (dialog);
              dialog.show ();
            }
            catch (Throwable t) {
              t.printStackTrace ();
            }
          }

          public Object getEditResult () {
            // Null entries are dropped before sizing the new array. For example, [a, null, b]
            // becomes an array of length 2 holding {a, b}.
            Iterator iter = contents.iterator ();
            while (iter.hasNext ()) {
              if (iter.next () == null) {
                iter.remove ();
              }
            }
            int len = contents.size ();
            // The array uses the descriptor's component type; Array.set unwraps values for
            // primitive component types and throws IllegalArgumentException for elements of a
            // mismatched type.
            Object array = Array.newInstance (pDescriptor.getComponentPropertyType (), len);
            int index = 0;
            for (Iterator i = contents.iterator (); i.hasNext (); ) {
              Object value = i.next ();
              if (value != null) {
                Array.set (array, index, value);
              } 
              index++;
            }
            return array;
          }
        };
      }
      else {
        return null;
      }
    }
  }

  /**
   * Manager for List and Set objects.
   */
  public static class CollectionDetailEditorManager extends PropertyDetailEditorManager {
    public PropertyDetailEditor createEditor (final DynamicPropertyDescriptor pDescriptor, PropertyEditor pEditor) {
      Class type = pDescriptor.getPropertyType ();
      if (List.class.isAssignableFrom (type) || Set.class.isAssignableFrom (type)) {
        return new PropertyDetailEditor () {
          ArrayList contents;
          Collection value;
          boolean changesApplied = false;
  
          public void editDetails (Component pParent, Object pObject, PropertyTableConfiguration pTableConfig,
                                   PropertyDetailEditor.Handler pOnClose) {
            // pObject must be a Collection or null, because of this cast.
            value = (Collection) pObject;
            if (value != null) {
              // The dialog edits a copy, so the original collection is not changed by editing.
              contents = new ArrayList (value);
            }
            else {
              contents = new ArrayList ();
            }
            PropertyEditor pe = new PropertyTable.InteractiveCollectionEditor (pDescriptor, pTableConfig);
            pe.setValue (contents);
		        PropertyEditorDialog dialog = new PropertyEditorDialog (pParent,
		        pe, pDescriptor.getDisplayName (), pOnClose);
            UIUtilities.positionDialog (dialog);
            dialog.show ();
          }
          
          public Object getEditResult () {
            if (!changesApplied) {
              // Nulls are removed, and a new ArrayList is built for List properties, otherwise a
              // HashSet. For sets, duplicates collapse and order is lost. Empty or null contents
              // give an empty collection, never null.
              if (contents != null && contents.size () != 0) {
                Iterator iter = contents.iterator ();
                while (iter.hasNext ()) {
                  if (iter.next () == null) {
                    iter.remove ();
                  }
                }
                if (List.class.isAssignableFrom (pDescriptor.getPropertyType ())) {
                  value = new ArrayList (contents);
                }
                else {
                  value = new HashSet (contents);
                }
              }
              else {
                if (List.class.isAssignableFrom (pDescriptor.getPropertyType ())) {
                  value = new ArrayList ();
                }
                else {
                  value = new HashSet ();
                }
              }
            }
            return value;
          }
        };
      }
      else {
        return null;
      }
    }
  }

  /**
   * Manager for Map objects.
   */
  public static class MapDetailEditorManager extends PropertyDetailEditorManager {
    public PropertyDetailEditor createEditor (final DynamicPropertyDescriptor pDescriptor, PropertyEditor pEditor) {
      Class type = pDescriptor.getPropertyType ();
      if (Map.class.isAssignableFrom (type)) {
        return new PropertyDetailEditor () {
          HashMap contents;
          Map value;
  
          public void editDetails (Component pParent, Object pObject, PropertyTableConfiguration pTableConfig,
                                   PropertyDetailEditor.Handler pOnClose) {
            value = (Map) pObject;
            if (value != null) {
              // The dialog edits a copy, so the original map is not changed.
              contents = new HashMap (value);
            }
            else {
              contents = new HashMap ();
            }
            PropertyEditor pe = new PropertyTable.InteractiveMapEditor (pDescriptor, pTableConfig);
            pe.setValue (contents);
		        PropertyEditorDialog dialog = new PropertyEditorDialog (pParent,
		        pe, pDescriptor.getDisplayName (), pOnClose);
            UIUtilities.positionDialog (dialog);
            dialog.show ();
          }
          
          public Object getEditResult () {
            // A null original with nothing added stays null, while an empty original gives an
            // empty map. In every other case the edited copy is returned.
            return ((value == null) && contents.isEmpty ()) ? null : contents;
          }
        };
      }
      else {
        return null;
      }
    }
  }

  /**
   * Manager for passwords.
   */
  public static class PasswordDetailEditorManager extends PropertyDetailEditorManager {
    
    public PropertyDetailEditor createEditor (final DynamicPropertyDescriptor pDescriptor, PropertyEditor pEditor) {
      // This manager applies only when the descriptor supplies a password hasher.
      final PasswordHasher hasher = getPasswordHasher (pDescriptor);
      if (hasher != null) {
	      return new PropertyDetailEditor () {
          PasswordPropertyDialog dialog;
		      public void editDetails (Component pParent, Object pObject, PropertyTableConfiguration pTableConfig,
                                    PropertyDetailEditor.Handler pOnClose) {
		        // The current value pObject is not passed to the dialog; the result is always the
		        // newly entered password.
		        dialog = new PasswordPropertyDialog (pParent, hasher, pDescriptor.getDisplayName (), pOnClose);
		        UIUtilities.positionDialog (dialog);
		        dialog.show ();
		      }

          public Object getEditResult () {
            return dialog.getEncryptedPassword ();
          }
	      };
      }
      else {
        return null;
      }
    }

    private PasswordHasher getPasswordHasher (DynamicPropertyDescriptor pDescriptor) {
      // A hasher instance in the "passwordHasher" attribute takes precedence over a class name in
      // "passwordHasherClass".
      PasswordHasher hasher = (PasswordHasher) pDescriptor.getValue ("passwordHasher");
      if (hasher != null) {
        return hasher;
      }
      
      String hasherClassName = (String) pDescriptor.getValue ("passwordHasherClass");
      if (hasherClassName != null) {
        try {
          // The class is loaded by this class's loader and needs an accessible no-argument
          // constructor. On failure the trace is printed and null is returned, so findEditor moves
          // on to the next manager.
          return (PasswordHasher) getClass ().getClassLoader ().loadClass (hasherClassName).newInstance ();
        }
        catch (ClassNotFoundException exc) {
          exc.printStackTrace ();
          return null;
        }
        catch (InstantiationException exc) {
          exc.printStackTrace ();
          return null;
        }
        catch (IllegalAccessException exc) {
          exc.printStackTrace ();
          return null;
        }
      }
      else {
        return null;
      }
    }
  }

  /**
   * Manager for dynamicBean objects.
   */
  public static class DynamicBeanDetailEditorManager extends PropertyDetailEditorManager {
    
    public PropertyDetailEditor createEditor (final DynamicPropertyDescriptor pDescriptor, PropertyEditor pEditor) 
    {
      // Serializable types with at least one editable property qualify; Numbers and XMLFile are
      // excluded so that they are not opened as beans.
      if (Serializable.class.isAssignableFrom (pDescriptor.getPropertyType ()) 
          && hasEditableProperties (pDescriptor)
          && !Number.class.isAssignableFrom (pDescriptor.getPropertyType ())
          && !XMLFile.class.isAssignableFrom (pDescriptor.getPropertyType ())) {
        return new PropertyDetailEditor () {
          Object value;
          DynamicBeanState state;
          boolean changesApplied = false;

          public void editDetails (Component pDialogParent, Object pObject,
                                   PropertyTableConfiguration pTableConfig,
                                   PropertyDetailEditor.Handler pOnClose) {
      	    try {
      		    if (pObject != null) {
                value = pObject;
              }
              else {
                try {
                  Class propType = pDescriptor.getPropertyType ();
                  // Timestamp has no no-argument constructor
                  if (propType.getName ().equals ("java.sql.Timestamp")) {
                    value = new Timestamp(System.currentTimeMillis ());
                  } 
                  else {
                    value = propType.newInstance ();
                  }
                }
                catch (Throwable t) {
                  // If no instance can be created, the handler is told the edit was cancelled and
                  // no dialog is shown.
                  pOnClose.editDone (false);
                  return;
                }
              }

            if (value != null) {
              // Edits are collected in the DynamicBeanState and written into value only when
              // getEditResult runs.
              state = new DynamicBeanState (value);
              PropertyEditor pe =
                    new PropertyTable.InteractiveDynamicBeanEditor (pTableConfig);
              pe.setValue (state);
              PropertyEditorDialog dialog = new PropertyEditorDialog (pDialogParent, pe, 
                                                                      pDescriptor.getDisplayName (), pOnClose);
              UIUtilities.positionDialog (dialog);
              dialog.show ();
            }
          }
          catch (Throwable t) {
            t.printStackTrace ();
          }
        }
        
        public Object getEditResult () {
          // The flag keeps the changes from being applied twice, so repeated calls return the same
          // object. value is modified in place, and an apply failure is only printed, possibly
          // leaving it partly updated.
          if (!changesApplied) {
            try {
              state.applyChanges (value);
            }
            catch (Throwable t) {
              t.printStackTrace ();
            }
            changesApplied = true;
          }
          
          return value;
        }
      };
    }
    else {
        return null;
      }
    }
    
    /**
     * Does the given property descriptor represent an object which has properties which can be edited?
     */
    private boolean hasEditableProperties (DynamicPropertyDescriptor pDescriptor) {
      // Missing bean info or an IntrospectionException means no editor is offered.
      try {
        DynamicBeanInfo dbi = pDescriptor.getPropertyBeanInfo ();
        if (dbi == null) {
          return false;
        }
        
        // One property accepted by StandardPropertyFilter is enough to make the bean editable.
        PropertyFilter filter = new StandardPropertyFilter ();
        
        DynamicPropertyDescriptor[] descriptors = dbi.getPropertyDescriptors ();
        for (int i = 0; i < descriptors.length; i++) {
          if (filter.acceptProperty (descriptors[i])) {
            return true;
          }
        }
        
        return false;
      }
      catch (IntrospectionException exc) {
        return false;
      }
    }
  }
}
// End of file.
