package atg.targeting;

/**
 * A group of content items whose membership is decided by rules; the targeting group registry
 * (atg.ui.targeting.groups.registry.GroupDescriptorFactory) describes such components as
 * content groups.
 */
public interface DynamicContentGroup
{
}
