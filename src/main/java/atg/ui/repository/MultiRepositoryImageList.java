/*
 * Shows a collection of beans as a list in which each cell is a caption above a picture. setBeans
 * clears the list model and both lookup maps, then hands each bean to addBean. For a
 * RepositoryItemState, addBean reads the display-name property and the image property into maps
 * keyed by that item. The image property falls back to the second image property, and its value
 * may be raw bytes or a linked item whose "data" property holds the bytes. The inner renderer only
 * reads these maps, so the property names must be set before beans are added. The list starts
 * disabled.
 */
package atg.ui.repository;

import atg.beans.PropertyNotFoundException;
import atg.ui.common.DevApp;
import atg.ui.common.DevLabel;
import atg.ui.common.DevList;
import atg.ui.common.propeditor.ImageEditor;
import atg.ui.common.propeditor.MultiBeanDisplayComponent;
import atg.ui.repository.model.RepositoryClient;
import atg.ui.repository.model.RepositoryItemNode;
import atg.ui.repository.model.RepositoryItemState;

import java.awt.Color;
import java.awt.Component;
import java.beans.IntrospectionException;
import java.util.HashMap;
import java.util.Map;

import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;

/**
 * A list for displaying a collection of beans as images.
 * MultiRepositoryImageList is greyed out until first enabled.
 * MultiRepositoryImageList renders each object as a pair - the DisplayName and 
 * the image stored in ImageProperty
 */

public class MultiRepositoryImageList extends DevList
  implements MultiBeanDisplayComponent{

  /**
   * Holds the array last passed to setBeans and returned by getBeans; addBean and removeBean do
   * not change it.
   */
  Object[] mBeans;
  String   mKey;
  
  /**
   * Property names read only inside addBean, so setting them later does not recompute entries
   * already in the maps.
   */
  String   mDisplayNameProperty;
  String   mImageProperty;
  String   mSecondImageProperty;

  RepositoryClient mRepositoryClient;
  /**
   * Maps each RepositoryItemState to its caption; only String values are stored, so an item with
   * any other value renders with null text.
   */
  Map              mDisplayNames;
  /**
   * Maps each RepositoryItemState to its image bytes; an item with no byte array, direct or
   * linked, has no entry and renders with null image data.
   */
  Map              mImages;

  public static String CLASS_VERSION =
    "$Id: //product/DPS/version/10.2/Java/atg/ui/repository/MultiRepositoryImageList.java#2 $$Change: 768647 $";

  public MultiRepositoryImageList()
  {
    DefaultListModel dlm = new DefaultListModel();      
    setModel(dlm);
    setCellRenderer(new RepositoryImageListCellRenderer());      
    setEnabled(false);
    // Fetched from the global application's project model at construction; addBean uses it to
    // resolve image properties that point at another repository item.
    mRepositoryClient = 
      (RepositoryClient)DevApp.getGlobalApp().getProjectModel().getTool("repositoryClient");
    mDisplayNames = new HashMap();
    mImages       = new HashMap();
  }

  public String getKey ()
  {
    return mKey;
  }

  public void setKey(String pKey)
  {
    mKey = pKey;
  }
  
  public void update() throws PropertyNotFoundException
  {
  }

  public void refresh() throws PropertyNotFoundException
  {
  }

  public void setBeans(Object[] pIds, Object[] pObjs)
    throws IntrospectionException, PropertyNotFoundException
  {
    mBeans = pObjs;      
    ListModel lm = getModel();
    // Only a DefaultListModel is filled; with any other model type this method just records mBeans
    // and leaves the list and maps untouched.
    if (lm instanceof DefaultListModel){
      ((DefaultListModel)lm).removeAllElements();
      mDisplayNames.clear();
      mImages.clear();
      // A null pObjs leaves the list empty; pIds is indexed in step with pObjs, so it must be at
      // least as long.
      for(int i = 0; pObjs != null && i < pObjs.length; i++){
        addBean(pIds[i], pObjs[i]);    
      }
    }
  }
  public Object[] getBeans()
  {
    return mBeans;
  }

  public void addBean(Object id, Object obj)
    throws IntrospectionException, PropertyNotFoundException
  {
    ListModel lm = getModel();
    if (lm instanceof DefaultListModel){
      ((DefaultListModel)lm).addElement(obj);
      if(obj instanceof RepositoryItemState){
        RepositoryItemState ris = (RepositoryItemState)obj;
        Object displayNameObj = ris.getPropertyValue(mDisplayNameProperty);
        if(displayNameObj instanceof String){
          mDisplayNames.put(ris, displayNameObj);
        }
        Object imageObject = ris.getPropertyValue(mImageProperty);
        // The second property is tried only when the first yields null, not when it yields a value
        // of some other type.
        if(imageObject == null && mSecondImageProperty != null){
          imageObject = ris.getPropertyValue(mSecondImageProperty);
        }
        if(imageObject instanceof byte[]){
          mImages.put(ris, imageObject);
        }else if(imageObject instanceof RepositoryItemNode){
          RepositoryItemState item = mRepositoryClient.getRepositoryItem((RepositoryItemNode)imageObject);
          Object imageDataObject = item.getPropertyValue("data");
          if(imageDataObject instanceof byte[]){
            mImages.put(ris, imageDataObject);
          }
        }
      }
    }
  }

  public void removeBean(Object id, Object obj)
  {
    ListModel lm = getModel();
    if (lm instanceof DefaultListModel){
      ((DefaultListModel)lm).removeElement(obj);
      // The maps are keyed by the same item object that was added, so removing it by obj also
      // drops its cached caption and image.
      mImages.remove(obj);
      mDisplayNames.remove(obj);
    }
  }
  
  public void setDisplayNameProperty(String pDisplayName){
    mDisplayNameProperty = pDisplayName;
  }

  public void setImageProperty(String pImageProperty){
    mImageProperty = pImageProperty;
  }
  
  public void setSecondImageProperty(String pImageProperty){
    mSecondImageProperty = pImageProperty;
  }

  /**
   * A single panel instance serves every cell, so each call overwrites the label text and the
   * image bytes before it is returned.
   */
  class RepositoryImageListCellRenderer
    extends JPanel
    implements ListCellRenderer
  {

    ImageEditor mImageEditor;
    JLabel      mDisplayLabel;
    
    public RepositoryImageListCellRenderer()
    {
      super();
      mImageEditor = new ImageEditor();
      mImageEditor.showEditButton(false);
      mDisplayLabel = new DevLabel();
      add(mImageEditor);
      add(mDisplayLabel);
      setBackground(Color.white);
      
    }

    public Component getListCellRendererComponent(JList list,
                                                  Object value,
                                                  int index,
                                                  boolean isSelected,
                                                  boolean cellHasFocus) {

      DevList devList = null;

      if (list instanceof DevList){
        if (value instanceof RepositoryItemState){
          RepositoryItemState ris = (RepositoryItemState)value;
          // Both values come from the maps built in addBean; an item with no entry gets null text
          // and null image data.
          mDisplayLabel.setText((String) mDisplayNames.get(ris));
          byte[] data = (byte[]) mImages.get(ris);
          mImageEditor.setImageBytes(data);
         }
      }
      
      return this;
    }

  }
  
}
