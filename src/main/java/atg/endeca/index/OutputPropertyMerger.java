/*
 * Drops each text output property whose output name also belongs to a meta property, and marks
 * that meta property's transformation record. It first collects the meta properties by output
 * name, then scans the text properties against them.
 */
package atg.endeca.index;

import atg.repository.search.indexing.specifier.OutputProperty;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Merges the text properties of an output config into the meta properties
 * with the same output name: the text property is dropped from its specifier
 * (its values would repeat the meta property's) and the meta property's
 * transformation record notes that text was merged into it.
 */
public class OutputPropertyMerger
{
  private final EndecaIndexingOutputConfig mConfig;

  public OutputPropertyMerger(EndecaIndexingOutputConfig pConfig)
  {
    mConfig = pConfig;
  }

  public void mergeDuplicateProperties()
  {
    List<OutputProperty> all = mConfig.getAllOutputProperties();
    Map<String, OutputProperty> metaByName = new HashMap<String, OutputProperty>();
    for (OutputProperty prop : all)
      if (prop.isMeta() && !metaByName.containsKey(prop.getOutputName()))
        metaByName.put(prop.getOutputName(), prop);
    for (OutputProperty prop : all) {
      if (prop.isMeta())
        continue;
      OutputProperty meta = metaByName.get(prop.getOutputName());
      // Properties without a parent specifier are left in place, since there is no list to remove
      // them from.
      if (meta == null || prop.getParentSpecifier() == null)
        continue;
      prop.getParentSpecifier().getOutputProperties().remove(prop);
      PropertyTransformationRecord record = mConfig.getTransformationRecord(meta);
      // Without a record, only the removal and the debug log happen.
      if (record != null) {
        record.setTextPropertyMergedIn(true);
        record.addTransformationMessage("text property " + prop.getPropertyName() + " merged in");
      }
      mConfig.vlogDebug("Merged text property {0} into meta property {1}", prop, meta);
    }
  }
}
