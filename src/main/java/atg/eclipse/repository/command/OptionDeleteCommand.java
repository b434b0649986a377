package atg.eclipse.repository.command;

import atg.eclipse.repository.model.CommentConnection;
import atg.eclipse.repository.model.IOptionHolder;
import atg.eclipse.repository.model.Option;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.gef.commands.Command;

/**
 * Deletes an Option from its option holder
 */
public class OptionDeleteCommand extends Command {
    private IOptionHolder optionHolder;
    private Option option;
    /**
     * Stays -1 until execute runs.
     */
    private int index = -1;
    /**
     * The comment connections detached by the last execute. Undo empties it after putting them back.
     */
    private List relationship = new ArrayList();

    /**
     * Delete Constructor.
     */
    public OptionDeleteCommand() {
        super();
    }

    /**
     * Loops through all the Comment Connections and removes them from the option and its Comment.
     */
    private void deleteCommentConnections() {
        // Each comment connection is detached from its comment and from the option. A copy is
        // walked, because removing from the option's own list would skip entries.
        relationship.addAll(option.getCommentConnectionList());
        for (int i = 0; i < relationship.size(); i++) {
            CommentConnection conn = (CommentConnection) relationship.get(i);
            conn.getComment().removeCommentConnection(conn);
            option.removeCommentConnection(conn);
        }
    }

    public boolean canExecute() {
        // Deletion is allowed whatever the number of options, including the last one.
        if (optionHolder.getOptionList().size() > 1) return true;
        return true;
    }

    /**
     * @see org.eclipse.gef.commands.Command#execute()
     */
    public void execute() {
        primExecute();
    }

    protected void primExecute() {
        deleteCommentConnections();
        // Read before removal; after removeOption, indexOf would return -1.
        index = optionHolder.getOptionList().indexOf(option);
        optionHolder.removeOption(option);
    }

    /**
     * @see org.eclipse.gef.commands.Command#redo()
     */
    public void redo() {
        primExecute();
    }

    /**
     * @param h The option holder to set.
     */
    public void setOptionHolder(IOptionHolder h) {
        optionHolder = h;
    }

    /**
     * @param o The option to set.
     */
    public void setOption(Option o) {
        option = o;
    }

    /**
     * @see org.eclipse.gef.commands.Command#undo()
     */
    public void undo() {
        // The option goes back at the index recorded by the last execute.
        optionHolder.addExistingOption(option, index);
        for (int i = 0; i < relationship.size(); i++) {
            CommentConnection conn = (CommentConnection) relationship.get(i);
            conn.getComment().addCommentConnection(conn);
            option.addCommentConnection(conn);
        }
        relationship.clear();
    }
}
