/*
 * Signals a failed merge operation; BaseMergeOperation wraps exceptions from building a suggestion
 * or resetting the parent version in this type, and each constructor passes its message or cause
 * unchanged to OperationException.
 */
package atg.remote.assetmanager.diff.operations.merge;

import atg.remote.assetmanager.diff.operations.OperationException;

public class MergeOperationException
	extends OperationException
{
	public static String CLASS_VERSION =
		"$Id: //product/BCC/version/10.2/Versioned/src/classes/atg/remote/assetmanager/diff/operations/merge/MergeOperationException.java#2 $$Change: 768697 $";

	public MergeOperationException(String pMessage)
    {
		super(pMessage);
	}

	public MergeOperationException(String pMessage, Throwable pCause)
    {
		super(pMessage, pCause);
	}

	public MergeOperationException(Throwable pCause)
    {
		super(pCause);
	}
}
