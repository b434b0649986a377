package atg.ui.builder;

/**
 * The source of the selection events of a repository display
 * (atg.ui.repository.event.DisplaySelectionEvent.getController).
 */
public interface Controller
{
}
