package atg.userprofiling;

/**
 * An action handler that is configured and works with repositories, as its name says. No member
 * of it is called in the code; its one subclass, atg.ui.bizui.model.UIActionHandler, adds none.
 */
public class RepositoryEnabledConfigurableActionHandler
{
}
