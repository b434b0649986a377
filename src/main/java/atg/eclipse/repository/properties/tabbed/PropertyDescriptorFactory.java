/*
 * Builds the property-sheet descriptor for one attribute. AttributeTypeMapper classifies the name;
 * text kinds get an editable text field. Choice kinds get a combo box whose entries and labels
 * come from the ChoiceLabelProvider that LabelProviderFactory returns for that name and model.
 */
package atg.eclipse.repository.properties.tabbed;

import atg.eclipse.repository.attribute.Attribute;
import atg.eclipse.repository.model.PropertyAwareObject;
import atg.eclipse.repository.properties.labelprovider.ChoiceLabelProvider;
import atg.eclipse.repository.properties.labelprovider.LabelProviderFactory;

import org.eclipse.ui.views.properties.ComboBoxPropertyDescriptor;
import org.eclipse.ui.views.properties.PropertyDescriptor;
import org.eclipse.ui.views.properties.TextPropertyDescriptor;

public class PropertyDescriptorFactory {
  public static PropertyDescriptor getPropertyDescriptor( Attribute atty, PropertyAwareObject pModel ) {
    int attyType = AttributeTypeMapper.getType( atty.getName(), pModel );
    PropertyDescriptor propD = null;
    // TEXT, ITEM and any unknown code give a TextPropertyDescriptor keyed and labelled by the
    // attribute name. TRUEFALSE, CACHEMODE, PROPERTYCACHEMODE, TYPE and DATATYPE give combo boxes.
    switch ( attyType ) {
        case AttributeValueType.TRUEFALSE:
  	      propD = createChoicePropertyDescriptor( atty.getName(), pModel );
	      break;
	case AttributeValueType.TEXT:
	    {
	      propD = new TextPropertyDescriptor( atty.getName() , atty.getName() );
	    }
	    break;
        case AttributeValueType.ITEM:
        {
          propD = new TextPropertyDescriptor( atty.getName() , atty.getName() );
        }
        break;
        case AttributeValueType.CACHEMODE:
	  propD = createChoicePropertyDescriptor( atty.getName() , pModel );
	  break;
        case AttributeValueType.PROPERTYCACHEMODE:
	  propD = createChoicePropertyDescriptor( atty.getName() , pModel );
	  break;

        case AttributeValueType.TYPE:
	  propD = createChoicePropertyDescriptor( atty.getName() , pModel );
	  break;

        case AttributeValueType.DATATYPE:
	  propD = createChoicePropertyDescriptor( atty.getName() , pModel );
	  break;

        default:
	  propD = new TextPropertyDescriptor( atty.getName() , atty.getName() );
	  break;
      }
    return propD;
  }

  /**
   * Requires a ChoiceLabelProvider for the name: null fails with NullPointerException at
   * getChoices, and another provider type fails with ClassCastException.
   */
  static PropertyDescriptor createChoicePropertyDescriptor( String name, PropertyAwareObject pModel ) {
    ChoiceLabelProvider	lblProvider = (ChoiceLabelProvider)
			LabelProviderFactory.getLabelProvider( name , pModel );
	ComboBoxPropertyDescriptor descriptor = new ComboBoxPropertyDescriptor(
			name, name, lblProvider.getChoices());
    // The cell then renders through the same provider that AttributeValue uses to map between
    // index and stored string.
    descriptor.setLabelProvider( lblProvider );
    return descriptor;
  }

}
