/*
 * Lists repositories with RepositoryListCellRenderer, which both constructors install, and reads
 * or sets the selection as RepositoryNode values.
 */
package atg.ui.repository;

import atg.ui.repository.model.RepositoryNode;

import javax.swing.JComboBox;

/**
 * A drop-down list of repositories (RepositoryNode items), drawn with
 * their icons.
 */
public class RepositoryComboBox extends JComboBox
{
  public RepositoryComboBox() {
    super();
    setRenderer(new RepositoryListCellRenderer());
  }

  public RepositoryComboBox(RepositoryNode[] pRepositories) {
    super(pRepositories);
    setRenderer(new RepositoryListCellRenderer());
  }

  /** The selected repository, or null */
  public RepositoryNode getSelectedRepository() {
    Object selected = getSelectedItem();
    // Anything other than a RepositoryNode, including no selection, gives null.
    return (selected instanceof RepositoryNode) ? (RepositoryNode) selected : null;
  }

  /**
   * Selects the listed repository that has the name of pRepository.
   */
  public void setSelectedRepository(RepositoryNode pRepository) {
    if (pRepository == null) {
      // Null clears the selection.
      setSelectedIndex(-1);
      return;
    }
    for (int i = 0; i < getItemCount(); i++) {
      Object item = getItemAt(i);
      // The same object, or another node with the same non-null name, matches. The first match
      // wins, and with no match the selection is left as it was.
      if (item == pRepository ||
          (item instanceof RepositoryNode &&
           pRepository.getName() != null &&
           pRepository.getName().equals(((RepositoryNode) item).getName()))) {
        setSelectedIndex(i);
        return;
      }
    }
  }
}
