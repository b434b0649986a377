/*
 * Gives macro entries a type of their own: it adds no members to RuleComponentRegistryTreeObject
 * and passes the registry descriptor through unchanged.
 */
package atg.ui.targeting.targeters.registry;

import atg.service.registry.Descriptor;
import atg.ui.targeting.common.registry.RuleComponentRegistryTreeObject;

/**
 * The registry entry of a rule macro: a rule-based targeting component whose rules, repository
 * and view the macro editor's model (atg.ui.bizui.dcteditor.DynamicContentMacroModel) reads.
 */
public class MacroRegistryTreeObject
  extends RuleComponentRegistryTreeObject
{
  public MacroRegistryTreeObject( Descriptor pDescriptor )
  {
    super( pDescriptor );
  }
}
