package atg.ui.bizui.ruleeditor;

/**
 * Shared by the rule editor panels; the panels that implement it use no constants of it yet.
 */
public interface Constants
{
}
