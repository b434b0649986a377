/*
 * Signals a failed diff operation; BaseDiffOperation.execute wraps any exception it catches in
 * this type using the cause-only constructor, and each constructor passes its message or cause
 * unchanged to OperationException.
 */
package atg.remote.assetmanager.diff.operations.diff;

import atg.remote.assetmanager.diff.operations.OperationException;

public class DiffOperationException
	extends OperationException
{
	public static String CLASS_VERSION =
		"$Id: //product/BCC/version/10.2/Versioned/src/classes/atg/remote/assetmanager/diff/operations/diff/DiffOperationException.java#2 $$Change: 768697 $";

	public DiffOperationException(String pMessage)
    {
		super(pMessage);
	}

	public DiffOperationException(String pMessage, Throwable pCause)
    {
		super(pMessage, pCause);
	}

	public DiffOperationException(Throwable pCause)
    {
		super(pCause);
	}
}
