package atg.remote.assetmanager.editor.service.collection;

import atg.core.i18n.MultiBundleFormatter;
import atg.remote.assetmanager.editor.model.CollectionPropertyColumnState;
import atg.servlet.ServletUtil;

import java.util.Map;

/**
 * This class enables generating data for additional columns in collection table that is not related to actual property values.
 * The class is configured with property name and given auxiliary data and must implement process for generating data
 * for column 
 * @param <T> - Type of auxiliary data to process
 */
public
  abstract class AuxiliaryColumnGenerator<T>
{
  public static String CLASS_VERSION =
    "$Id: //product/BCC/version/10.2/src/classes/atg/remote/assetmanager/editor/service/collection/AuxiliaryColumnGenerator.java#2 $$Change: 791340 $" ;


  private String mPropertyName ;
  private String mColumnNameResource ;
  
  /**
   * multibundle formatter used to format column header name
   */
  private MultiBundleFormatter mFormatter;
  
  /**
   * Data for given aux. column
   */
  private T mAuxiliaryData;
  
  /**
   * @return - the property to generate data for
   */
  public String getPropertyName()
  {
    return mPropertyName ;
  }

  /**
   * @param pPropertyName - the property to generate data for
   */
  public void setPropertyName(String pPropertyName)
  {
    mPropertyName = pPropertyName ;
  }

  /**
   * @return the columnNameResource
   */
  public String getColumnNameResource()
  {
    return mColumnNameResource ;
  }

  /**
   * @param pColumnNameResource the columnNameResource to set
   */
  public void setColumnNameResource(String pColumnNameResource)
  {
    mColumnNameResource = pColumnNameResource ;
  }
  
  /**
   * @return the formatter
   */
  public MultiBundleFormatter getFormatter()
  {
    return mFormatter;
  }
  
  /**
   * @param pFormatter the formatter to set
   */
  public void setFormatter(MultiBundleFormatter pFormatter)
  {
    mFormatter = pFormatter;
  }
  
  /**
   * @return the auxiliaryData
   */
  public T getAuxiliaryData()
  {
    return mAuxiliaryData;
  }
  
  /**
   * @param pAuxiliaryData the auxiliaryData to set
   */
  public void setAuxiliaryData(T pAuxiliaryData)
  {
    mAuxiliaryData = pAuxiliaryData;
  }
  
  /**
   * Value shown in the cell, read from the data last passed to setAuxiliaryData.
   */
  abstract public Object getCoumnDataForDisplay();
  
  /**
   * The column takes the generator's property name, which is the key getSubPropertyColumnValue and
   * updateElementState use to find its cells. The caller skips a null result.
   */
  public CollectionPropertyColumnState createColumnState(){
    CollectionPropertyColumnState columnState =
      new CollectionPropertyColumnState() ;
    columnState.setType(CollectionPropertyColumnState.SUB_PROPERTY);
    columnState.setPropertyName(mPropertyName) ;
    columnState.setDisplayName(getColumnDisplayName()) ;
    return columnState;
  }
  
  /**
   * Sets cell data for property name
   * @param pState - element state to put the cell data into
   */
  public void
    updateElementState(Map<String, Object> pState)
  {
    // With no data for the element the cell is not written, leaving whatever the state already
    // held under that name.
    if (mAuxiliaryData == null){
      return;
    }
    pState.put(getPropertyName(), getCoumnDataForDisplay());
  }
  
  /**
   * Evaluates the name to display in the column header
   * @return name for column display if formatter is not null
   * the resource name otherwise
   */
  public String getColumnDisplayName(){
    // Without a formatter the resource key itself is shown as the header; with one it is resolved
    // for the current request.
    return
      getFormatter() != null?
        getFormatter()
          .format(getColumnNameResource(), ServletUtil.getCurrentRequest())
      : getColumnNameResource();
  }
}
