/*
 * Unchecked exception carrying a message; ErrorReporter throws it to halt at its error limit.
 */
package Semantics.verifier;

public class VerifierException extends RuntimeException
{
	private static final long serialVersionUID = -8431764266211769098L;

	public VerifierException(String message)
	{
		super(message);
	}
}
