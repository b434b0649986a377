package atg.targeting;

import atg.targeting.html.UserSegment;

/**
 * A segment of the site's visitors: a profile group that the targeting group registry describes
 * as a segment.
 */
public class RuleBasedUserSegment
  extends RuleBasedProfileGroup
  implements UserSegment
{
}
