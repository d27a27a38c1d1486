/*
 * Fixes the pass count at five for the expression verifier it extends.
 */
package Semantics.verifier;

public class Verifier extends VerifierExpr
{
	public Verifier()
	{
		super(5);
	}
}
