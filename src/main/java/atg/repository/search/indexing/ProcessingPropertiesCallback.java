package atg.repository.search.indexing;

import atg.repository.RepositoryItem;
import atg.repository.search.indexing.specifier.OutputItemSpecifier;
import atg.repository.search.indexing.specifier.OutputProperty;

import java.util.Map;

/**
 * An indexing synchronization told, for each item, which properties were
 * output, including the properties that generative accessors made.
 */
public interface ProcessingPropertiesCallback
{
  /**
   * Called after the meta (pIsMeta) or text properties pProperties of pItem
   * were output; pGeneratorMap maps each generated output property to the
   * accessor that made it (empty if none).
   */
  public void processingProperties(Context pContext, RepositoryItem pItem, OutputItemSpecifier pSpecifier,
                                   OutputProperty[] pProperties, boolean pIsMeta,
                                   Map<OutputProperty, Object> pGeneratorMap);
}
