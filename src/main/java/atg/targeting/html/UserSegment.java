package atg.targeting.html;

import atg.targeting.DynamicProfileGroup;

/**
 * A profile group that marks a segment of the site's visitors; the targeting group registry
 * (atg.ui.targeting.groups.registry.GroupDescriptorFactory) describes such components as
 * segments, ahead of other profile groups.
 */
public interface UserSegment
  extends DynamicProfileGroup
{
}
