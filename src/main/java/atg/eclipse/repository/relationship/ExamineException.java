package atg.eclipse.repository.relationship;

/**
 * Checked exception with a message, declared by the provider examine methods.
 */
public class ExamineException extends Exception {
	private static final long serialVersionUID = 1L;

	public ExamineException(String string) {
		super(string);
	}
}
