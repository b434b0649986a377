package atg.web.constraintconverter;

import atg.repository.search.MetaPropertiesHelper;
import atg.search.routing.command.search.BaseConstraint;
import atg.search.routing.command.search.ConstraintDiagnostic;
import atg.search.routing.command.search.ConstraintsGroup;
import atg.search.routing.command.search.DocumentSetConstraint;
import atg.web.constraintconverter.converter.ConstraintConverter;
import atg.web.constraintconverter.converter.ConstraintConverterFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Converts search constraints into friendly language format.
 */
public abstract class ConstraintConverterEngine {

  /** Class version string */
  public static String CLASS_VERSION =
      "$Id: //product/AssetUI/version/10.2/Search/src/classes/atg/web/constraintconverter/ConstraintConverterEngine.java#2 $$Change: 768817 $";

  
  /**
   * Both are overwritten on every convertConstraints call and read by convertConstraint when each
   * converter is configured. They always hold the values from the most recent call.
   */
  private static MetaPropertiesHelper metaPropertiesHelper;
  private static String resourceBundleBaseName; 
  
  /**
   * Converts a list of {@link ConstraintDiagnostic} into a list of ConstraintModel objects, containing text constraint
   * and children, if the constraint is composite. Diagnostics without a constraint are skipped.
   * @param constraints list of constraints to convert
   * @param resourceBundleBaseName the resource bundle that should be used to load messages for constraint formating
   * @param metaPropertiesHelper metaProperties helper instance to use while formating constraints.
   * @return a list of constraints model objects
   */
  public static List<ConstraintModel> convertConstraints(List<ConstraintDiagnostic> constraints, MetaPropertiesHelper metaPropertiesHelper, String resourceBundleBaseName) {
    // These are stored before the loop because convertConstraint reads the statics rather than
    // taking them as parameters.
    ConstraintConverterEngine.metaPropertiesHelper = metaPropertiesHelper;
    ConstraintConverterEngine.resourceBundleBaseName = resourceBundleBaseName;
    // Creates the list content.
    List<ConstraintModel> models = new ArrayList<ConstraintModel>();
    // Process constraints. 
    for (ConstraintDiagnostic constraint : constraints) {
      // A diagnostic without a constraint produces no model, so the result can be shorter than the
      // input list.
      if (null == constraint.getConstraint()) {
        continue;
      }
      ConstraintModel model = convertConstraint(constraint.getConstraint());
      models.add(model);
    }
    return models;
  }

  /**
   * Transforms a DocumentSetConstraint into ConstraintModel object. If the constraint is composite, children are
   * transformed recursively in to ConstraintModel as well.
   * @param constraint constraint to convert
   * @return a composite ConstraintModel object, or null if the constraint is not a BaseConstraint
   */
  private static ConstraintModel convertConstraint(DocumentSetConstraint constraint) {    
    // The converter factory only accepts BaseConstraint, so any other constraint type yields null
    // here.
    if (!(constraint instanceof BaseConstraint)) {
      return null;
    }
    // Create the constraint converter for this constraint class. 
    ConstraintConverter converter = ConstraintConverterFactory.createConverter((BaseConstraint)constraint);
    // The factory returns a new instance per call, so the helper and bundle name are set on it
    // before getAsText.
    converter.setMetaPropertiesHelper(metaPropertiesHelper);
    converter.setResourceBundleBaseName(resourceBundleBaseName);
    // Creates the constraint model.
    ConstraintModel model = new ConstraintModel();
    model.setText(converter.getAsText());
    // Now dive in children.
    if (constraint instanceof ConstraintsGroup) {
      ConstraintsGroup constraintsGroup = (ConstraintsGroup) constraint;
      // Only groups have children. Each child is converted depth first and appended in the group's
      // order; children that convert to null are skipped.
      for (DocumentSetConstraint child : constraintsGroup.getConstraints()) {
        ConstraintModel childModel = convertConstraint(child);
        if (childModel != null) {
          model.addChild(childModel);
        }
      }
    }
    return model;
  }
  
  private ConstraintConverterEngine() {
  }
}
