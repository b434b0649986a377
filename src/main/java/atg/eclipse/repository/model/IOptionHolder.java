package atg.eclipse.repository.model;

import java.util.List;

/**
 * A node holding an ordered list of Option children, which it can reorder with switchOption.
 */
public interface IOptionHolder {
    
    /**
     * The list order follows the add-at-index and switchOption calls, and the positions passed to
     * those methods index into it.
     */
    List getOptionList();

    /**
     * Adds an option to the optionHolder.
     *
     * @param option
     */
    void addNewOption(Option option);

    /**
     * Adds an option to the optionHolder at the indexth position in a list.
     *
     * @param option
     * @param index
     */
    void addNewOption(Option option, int index);

    
    /**
     * Adds an existing option to the optionHolder.
     *
     * @param option
     */
    void addExistingOption(Option option);

    /**
     * Adds an existing option to the optionHolder at the indexth position in a list.
     *
     * @param option
     * @param index
     */
    void addExistingOption(Option option, int index);

    /**
     * Removes an option from the optionHolder.
     *
     * @param option the Option to be removed.
     */
    void removeOption(Option option);

    /**
     * Changes the Option order.
     *
     * @param option the Option to be moved.
     * @param index the new index of the Option.
     */
    void switchOption(Option option, int index);
}
