package atg.remote.promotion.template.translators;

import atg.remote.promotion.template.model.ElementState;
import atg.repository.editingtemplate.TemplateException;

import java.util.List;
import java.util.Map;

/**
 * This interface is implemented to convert the input properties from one or more
 * UI element states and returns a Map of outputName=>String to be used for 
 * properties.  It also reverse translates the properties given in an
 * outputName=>String map into the inputName=>ElementState map. Each 
 * implementing class will take care of one or more elements.
 *
 */
 //-------------------------------------- 
public interface MultiElementTranslator {
  
  /**
   * The class version string
   */
  public final static String CLASS_VERSION =
      "$Id: //product/DCS-UI/version/10.2/src/classes/atg/remote/promotion/template/translators/MultiElementTranslator.java#2 $$Change: 768825 $";
  //
  // SIGNATURES
  //

  /**
   * Implementations convert the attributes given in the inputName=>ElementState
   * Map and convert that to outputs in the outputName=>String map.
   * 
   * @param pInputNameElementStateMap A map of {@link ElementState}s where
   * the key is the inputName.
   * 
   * @param pOutputNameValueMap The map where the output name values, in the form 
   * of key/value pairs, are to be put.
   * 
   * @param pItemPropertyInfo An object just in case at some point we need to
   * do some additional work to build the output value
   * 
   * @param pErrorAttributes the translator attributes
   * @return an error Map that has firstKey=outputName followed by the remaining error
   * messages in the form: number, message. Should return null if no errors.
   * 
   * @throws TemplateException if any problems occur
   */
  
  // SIGNATURES
  //--------------------------------------
  public abstract Map<String, List<Object>> translateInputValues (Map<String, ElementState> pInputNameElementStateMap,
                                                                  Map<String, String> pOutputNameValueMap, Object pItemPropertyInfo, 
                                                                  Map<String, String> pErrorAttributes) throws TemplateException;

  /**
   * Implementations convert the attributes given in the outputName=>String map
   * and convert that to inputs in the inputName=>ElementState map.
   * 
   * @param pInputNameElementStateMap A map of {@link ElementState}s where
   * the key is the inputName.
   * 
   * @param pOutputNameValueMap The map of output name values in the form of key/value pairs.
   * 
   * @param pItemPropertyInfo An object just in case at some point we need to
   * do some additional work to build the output value
   * 
   * @param pErrorAttributes the translator attributes
   * @return an error Map that has firstKey=outputName followed by the remaining error
   * messages in the form: number, message. Should return null if no errors.
   * 
   * @throws TemplateException if any problems occur
   */
  
  // SIGNATURES
  //--------------------------------------
  public abstract Map<String, List<Object>> reverseTranslateOutputValues (Map<String, ElementState> pInputNameElementStateMap,
                                                                          Map<String, String> pOutputNameValueMap, 
                                                                          Object pItemPropertyInfo, 
                                                                          Map<String, String> pErrorAttributes)
    throws TemplateException;
}
