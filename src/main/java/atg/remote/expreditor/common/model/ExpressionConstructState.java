package atg.remote.expreditor.common.model;

import atg.remote.expreditor.common.service.ExpressionStateFactory;
import atg.ui.expreditor.Construct;
import atg.ui.expreditor.ConstructImpl;

import java.util.HashMap;
import java.util.Map;

/**
 *  This class represents an Flex UI-friendly extension of Construct.
 * @beaninfo
 *        attribute:  isContainer Boolean(true);
 */
public class ExpressionConstructState {


/**
   * The class version property.
   */
  public static String CLASS_VERSION = "$Id: //product/BCC/version/10.2/src/classes/atg/remote/expreditor/common/model/ExpressionConstructState.java#2 $$Change: 768697 $";

  /**
   * The default constructor.  Construct the object using a Construct property.
   * This call comes from the server-side
   *
   * @param pConstruct          The construct.
   * @param pFactory            The pFactory.
   * @param pDeep               Whether or not we capture state deeply.
   */
  public ExpressionConstructState(Construct pConstruct, ExpressionStateFactory pFactory, boolean pDeep) {

    // Both constructors keep the source construct; a null construct leaves the name, description
    // and class names null.
    mConstruct = pConstruct;

    if ( mConstruct != null ) {
      // Copy source data:
      mName = mConstruct.getName();
      mDescription = mConstruct.getDescription();
    }
  }

  /**
   * The default constructor.  Construct the object using a ConstructImpl property.
   * This call comes from the server-side
   *
   * @param pConstruct          The construct.
   * @param pFactory            The pFactory.
   * @param pDeep               Whether or not we capture state deeply.
   */
  public ExpressionConstructState(ConstructImpl pConstruct, ExpressionStateFactory pFactory, boolean pDeep) {

    // Java picks this overload only when the static argument type is ConstructImpl. A
    // ConstructImpl passed as a Construct goes to the other constructor and gets no editor
    // mapping, expression mapping or attributes.
    mConstruct = pConstruct;

    if ( mConstruct != null ) {
      // Copy source data:
      mName = mConstruct.getName();
      mDescription = mConstruct.getDescription();

      // Create mapping between Java Editor Class and Flex Component for this expression construct state class

      Class editorClass = pConstruct.getEditorClass();
      // The explicit mapping is tried first. The factory's own editor-type lookup is used only
      // when that mapping returns null.
      String flexComponentName = pFactory.findFlexMappingClassForExpressionEditor( editorClass );

      if ( flexComponentName == null ) {
        // Let the factory attempt the search itself
        flexComponentName = pFactory.getFlexExpressionEditorType( editorClass );
      }

      setEditorClassName( flexComponentName );

      // Create mapping between Java Expression Class and Flex ExpressionState class for this expression class
      Class expressionClass = pConstruct.getExpressionClass();
      // There is no fallback here, so the expression class name can be null.
      String stateClassName = pFactory.findFlexMappingClassForExpression( expressionClass );
      setExpressionClassName( stateClassName );

      // Copy construct attributes.  These are used by the flex editors
      Map constructAttributes = pConstruct.getAttributes();
      if ( mConstructAttributes == null ) {
        mConstructAttributes = new HashMap();
      }

      // A null or empty source map ends in an empty map, never null. Entries are copied into this
      // map, so later changes to the construct's map are not seen here.
      if ( constructAttributes != null && !constructAttributes.isEmpty() ) {
        // Copy to our local attribute collection
        mConstructAttributes.putAll( constructAttributes );
      }
      else {
        // Clear the attribute collection -- we found no attributes
        mConstructAttributes.clear();
      }
    }
  }

  /**
   *  The construct attributes.  These attributes are here for the purpose of communicating custom flex
   *  attributes to the flex editors and view builders.  This data is initialized in the construct impl
   *  class attributes property.
   */
  private Map mConstructAttributes = new HashMap();

  /**
   *  Provides the construct attributes.
   *
   * @return Map The attributes map.
   */
  public Map getConstructAttributes() {
    // This returns the live map, so edits by callers change this state.
    return mConstructAttributes;
   }

  /**
   * Used for storing name of the construct.  Some constructs are coded to recognize only one particular
   * construct name.  (e.g example, if/then/else blocks.)
   */
  private String mName = null;

  /**
   * Used for storing the description of the construct.
   */
  private String mDescription = null;

  /**
   * Used for storing the flex editor mapping class for this construct.  Needed for flex editor creation.
   */
  private String mEditorClassName = null;

  /**
   * Used for storing the flex state expression class for this construct.
   */
  private String mExpressionClassName = null;

  /**
   * Used for storing the construct from the server.
   */
  private Construct mConstruct = null;

  /**
   * A trivial setter method.
   *
   * @param pMap
   */
  public void setConstructAttributes(Map pMap) {
    // This stores the given map as is, and null is accepted. getConstructAttributes() then returns
    // null.
    mConstructAttributes = pMap;
  }

  /**
   * A trivial getter method.
   *
   * @return Construct name.
   */
  public String getName() {
    return mName;
  }

  /**
   * A trivial setter method.
   *
   * @param pName Construct name.
   */
  public void setName(String pName) {
    mName = pName;
  }

  /**
   * A trivial getter method.
   *
   * @return Construct description.
   */
  public String getDescription() {
    return mDescription;
  }

  /**
   * A trivial setter method.
   *
   * @param pDescription Construct description
   */
  public void setDescription(String pDescription) {
    mDescription = pDescription;
  }

  /**
   * Get the mapped editor class name for this construct's editor.
   *
   * @return The editor class name.
   */
  public String getEditorClassName() {
    return mEditorClassName;
  }

  /**
   * Set the mapped editor class name for this construct's editor.
   *
   * @param pEditorClassName The editor class name.
   */
  public void setEditorClassName(String pEditorClassName) {
    mEditorClassName = pEditorClassName;
  }

  /**
   * Get the mapped expression class name for this construct's expression.
   *
   * @return The expression class name.
   */
  public String getExpressionClassName() {
    return mExpressionClassName;
  }

  /**
   * Set the mapped expression class name for this construct's expression.
   *
   * @param pExpressionClassName The expression class name.
   */
  public void setExpressionClassName(String pExpressionClassName) {
    mExpressionClassName = pExpressionClassName;
  }


}
