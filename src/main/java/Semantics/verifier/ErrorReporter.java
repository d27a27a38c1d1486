/*
 * Prints semantic errors and warnings to standard output, with line and position taken from a
 * token or syntax node. The counts live in static fields, so every verifier in the process shares
 * them, and no method here resets them. Each error overload halts by throwing VerifierException
 * once the hundredth error has been printed. Warnings stop being printed after the hundredth, with
 * a single notice at that point.
 */
package Semantics.verifier;

import StringUtil.StringUtil;

import Syntax.node.Node;
import Syntax.node.Token;

public class ErrorReporter
{
	/**
	 * Errors are counted before the limit check, so the hundredth error is both printed and
	 * counted before the throw.
	 */
	private static int ErrorCount = 0;
	private static int WarningCount = 0;

	public static void NewError(Token token, String message)
	throws VerifierException
	{
		ErrorCount++;
		System.out.println(StringUtil.Format("SemanticsError at ({0}, {1}) for \'{2}\': {3}", token.getLine(), token.getPos(), token.getText(), message));

		if (ErrorCount >= 100)
		{
			throw new VerifierException("Num of Error reached the maximum of 100. Halt.");
		}
	}

	public static void NewError(Node node, String message)
	throws VerifierException
	{
		ErrorCount++;
		System.out.println(StringUtil.Format("SemanticsError at ({0}, {1}) : {2}", node.getLine(), node.getPos(), message));

		if (ErrorCount >= 100)
		{
			throw new VerifierException("Num of Error reached the maximum of 100. Halt.");
		}
	}

	public static void NewError(Node node, String identifier, String message)
	throws VerifierException
	{
		ErrorCount++;
		System.out.println(StringUtil.Format("SemanticsError at ({0}, {1}) for \'{2}\': {3}", node.getLine(), node.getPos(), identifier, message));

		if (ErrorCount >= 100)
		{
			throw new VerifierException("Num of Error reached the maximum of 100. Halt.");
		}
	}

	public static void NewWarning(Token token, String message)
	{
		// The counter is pushed past 100 once the cap is hit, and that is what makes this early
		// return silence later warnings.
		if (WarningCount > 100) return;

		WarningCount++;
		System.out.println(StringUtil.Format("SemanticsWarning at ({0}, {1}) for \'{2}\' : {3}", token.getLine(), token.getPos(), token.getText(), message));
		// Trace: at 99, a call raises the count to 100, prints the warning and the notice, then
		// bumps it to 101; every later call returns at the first check.
		if (WarningCount == 100)
		{
			System.out.println("Num of Warning reached the maximum of 100. Following warnings will be ignored.");

			WarningCount++;
		}
	}

	public static void NewWarning(Node node, String message)
	{
		if (WarningCount > 100) return;

		WarningCount++;
		System.out.println(StringUtil.Format("SemanticsWarning at ({0}, {1}): {2}", node.getLine(), node.getPos(), message));
		if (WarningCount == 100)
		{
			System.out.println("Num of Warning reached the maximum of 100. Following warnings will be ignored.");

			WarningCount++;
		}
	}

	public static void NewWarning(Node node, String identifier, String message)
	{
		if (WarningCount > 100) return;

		WarningCount++;
		System.out.println(StringUtil.Format("SemanticsWarning at ({0}, {1}) for \'{2}\': {3}", node.getLine(), node.getPos(), identifier, message));
		if (WarningCount == 100)
		{
			System.out.println("Num of Warning reached the maximum of 100. Following warnings will be ignored.");

			WarningCount++;
		}
	}

	public static int getErrorCount()
	{
		return ErrorCount;
	}

	/**
	 * After the cap this reports 101, not the number of warnings actually printed.
	 */
	public static int getWarningCount()
	{
		return WarningCount;
	}
}
