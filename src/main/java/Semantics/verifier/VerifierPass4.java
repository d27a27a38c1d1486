/*
 * Adds pass 4 on top of the tables built by passes 0 to 3. It types variable declarations, checks
 * method bodies against their declared result types, and resolves names and field and array
 * accesses into NodeIdentifierMapping and NodeTypeMapping. It also checks where a break may appear
 * and whether an integer literal is in range. Expression types are read from NodeTypeMapping after
 * the children are visited, so most checks run in out hooks. A count of enclosing loops, saved and
 * reset around each let expression, decides whether a break is allowed.
 */
package Semantics.verifier;

import Syntax.node.AArrayLvalue;
import Syntax.node.ABreakExpr;
import Syntax.node.AForExpr;
import Syntax.node.AIntExpr;
import Syntax.node.ALetExpr;
import Syntax.node.AListLvalue;
import Syntax.node.AMethodDeclaration;
import Syntax.node.AMethodExpr;
import Syntax.node.ASingleLvalue;
import Syntax.node.AVariableDeclaration;
import Syntax.node.AWhileExpr;
import Syntax.node.PExpr;

import java.util.Stack;

public abstract class VerifierPass4 extends VerifierPass0123
{
	public VerifierPass4(int pass)
	{
		super(pass);
	}

	@Override
	public void outAVariableDeclaration(AVariableDeclaration node)
	{
		super.outAVariableDeclaration(node);
		// The variable is added only in the out hook, after its initializer was visited, so a name
		// in the initializer resolves to an outer declaration, not to this one.
		if (Pass == 4)
		{
			String id = node.getId().getText();
			if (CurrentNamespace.ContainIdentifier(id)) {
				ErrorReporter.NewError(node.getId(), "VariableOrMethodRedefination");
			} else {
				Identifier add_variable = new Identifier(id);
				CurrentNamespace.AddIdentifier(add_variable);
				Type t = NodeTypeMapping.get(node.getExpr());
				// On a missing initializer type the variable is still added, but it gets no type.
				if (t == null) {
					ErrorReporter.NewError(node.getExpr(), "InvaildInitialValue");
				}
				if (node.getTypeCombination() == null)
				{
					if (t instanceof AnyRecordType)
					{
						// the type can't be inferred from the initial value alone.
						ErrorReporter.NewError(node.getExpr(), "TypeMismatch : Type is not able to be inferred.");
					}
					else add_variable.Type = t;
				}
				else
				{
					Type t2 = NodeTypeOfTypeMapping.get(node.getTypeCombination());
					// Once the two match, the declared type, not the initializer's, becomes the
					// variable's type.
					if (!IsTypeMatch(t2, t))
					{
						ErrorReporter.NewError(node.getExpr(), "TypeMismatch");
					}
					else add_variable.Type = t2;
				}
			}
		}
	}

	@Override
	public void outAMethodDeclaration(AMethodDeclaration node)
	{
		if (Pass == 4)
		{
			String id = node.getId().getText();
			Identifier find = CurrentNamespace.Parent.GetIdentifier(id);
			// The MethodType was stored in pass 3 on the identifier that pass 0 registered in the
			// parent namespace.
			MethodType type = ((MethodType)find.Type);
			Type t = NodeTypeMapping.get(node.getExpr());
			if (!IsTypeMatch(type.ReturnType, t))
			{
				ErrorReporter.NewError(node.getExpr(), "TypeMismatch");
			}
		}
		super.outAMethodDeclaration(node);
	}

	@Override
	public void inASingleLvalue(ASingleLvalue node)
	{
		super.inASingleLvalue(node);
		if (Pass == 4)
		{
			String id = node.getId().getText();
			BlockNamespace find = TryResolveIdentifier(id);
			if (find == null) {
				ErrorReporter.NewError(node.getId(), "VariableNotFound");
			} else {
				Identifier identifier = find.GetIdentifier(id);
				// Only identifiers that are not methods are recorded for the node.
				if (identifier.Type instanceof MethodType)
				{
					ErrorReporter.NewError(node.getId(), "TypeMismatch : Method can't be used as variable.");
				}
				else Add(NodeIdentifierMapping, node, identifier);
			}
		}
	}

	@Override
	public void inAMethodExpr(AMethodExpr node)
	{
		super.inAMethodExpr(node);
		if (Pass == 4)
		{
			String id = node.getId().getText();
			BlockNamespace find = TryResolveIdentifier(id);
			if (find == null) {
				ErrorReporter.NewError(node.getId(), "MethodNotFound");
			} else {
				Identifier identifier = find.GetIdentifier(id);
				if (!(identifier.Type instanceof MethodType))
				{
					ErrorReporter.NewError(node.getId(), "TypeMismatch : Variable can't be used as variable.");
				}
				else Add(NodeIdentifierMapping, node, identifier);
			}
		}
	}

	@Override
	public void outASingleLvalue(ASingleLvalue node)
	{
		if (Pass == 4)
		{
			String id = node.getId().getText();
			// The name is resolved again on the way out, and its type is recorded whenever one
			// exists, so enclosing lvalues and expressions can read it.
			BlockNamespace find = TryResolveIdentifier(id);
			if (find != null)
			{
				Identifier identifier = find.GetIdentifier(id);
				if (identifier.Type != null) {
					Add(NodeTypeMapping, node, identifier.Type);
				}
			}

		}
		super.outASingleLvalue(node);
	}

	@Override
	public void outAListLvalue(AListLvalue node)
	{
		if (Pass == 4) {
			// If the inner lvalue has no type, the access is left unmapped and no further error is
			// raised.
			Type t = NodeTypeMapping.get(node.getLvalue());
			if (t != null) {
				t = t.GetType();
				if (!(t instanceof RecordType)) {
					ErrorReporter.NewError(node.getId(), "TypeNotRecordType");
				} else {
					RecordType t2 = (RecordType) t;
					String id = node.getId().getText();
					Field field = t2.NameFieldMapping.get(id);
					if (field == null) {
						ErrorReporter.NewError(node.getId(), "FieldNotFound");
					} else {
						Add(NodeTypeMapping, node, field.Type);
					}
				}
			}
		}
		super.outAListLvalue(node);
	}

	@Override
	public void outAArrayLvalue(AArrayLvalue node)
	{
		if (Pass == 4)
		{
			Type t = NodeTypeMapping.get(node.getLvalue());
			if (t != null) {
				t = t.GetType();
				if (!(t instanceof ArrayType)) {
					ErrorReporter.NewError(node.getLvalue(), "TypeNotArrayType");
				} else {
					ArrayType t2 = (ArrayType) t;
					// The element type is recorded before the index check, so an access with a
					// wrong index still gives a type to enclosing nodes.
					Add(NodeTypeMapping, node, t2.Type);
					PExpr p = node.getExpr();
					Type t3 = NodeTypeMapping.get(p);
					//implicit type convert not used here.
					if (!(t3 instanceof IntType)) {
						// An index with no recorded type also fails this test and is reported.
						ErrorReporter.NewError(p, "TypeMismatch : Index must be 'int'.");
					}
				}
			}
		}
		super.outAArrayLvalue(node);
	}

	// Loop
	protected Stack<Integer> LoopLevelStack = new Stack<>();
	/**
	 * Counts the while and for loops that enclose the current node since the nearest let began;
	 * LoopLevelStack keeps the counts of the outer lets.
	 */
	protected int LoopLevel = 0;

	@Override
	public void inAWhileExpr(AWhileExpr node)
	{
		super.inAWhileExpr(node);
		if (Pass == 4)
		{
			// Every increment on entry has a matching decrement on exit, so sibling loops leave
			// the count unchanged.
			LoopLevel++;
		}
	}

	@Override
	public void outAWhileExpr(AWhileExpr node)
	{
		if (Pass == 4)
		{
			LoopLevel--;
		}
		super.outAWhileExpr(node);
	}

	@Override
	public void inAForExpr(AForExpr node)
	{
		super.inAForExpr(node);
		if (Pass == 4)
		{
			LoopLevel++;
		}
	}

	@Override
	public void outAForExpr(AForExpr node)
	{
		if (Pass == 4)
		{
			LoopLevel--;
		}
		super.outAForExpr(node);
	}

	@Override
	public void inALetExpr(ALetExpr node) {
		super.inALetExpr(node);
		if (Pass == 4)
		{
			// Inside one while, LoopLevel is 1; entering a let pushes 1 and resets the count to 0,
			// so a break directly in the let is reported, and leaving the let pops 1 back.
			LoopLevelStack.push(LoopLevel);
			LoopLevel = 0;
		}
	}

	@Override
	public void outALetExpr(ALetExpr node) {
		if (Pass == 4)
		{
			LoopLevel = LoopLevelStack.pop();
		}
		super.outALetExpr(node);
	}

	@Override
	public void inABreakExpr(ABreakExpr node)
	{
		super.inABreakExpr(node);
		if (Pass == 4)
		{
			// Zero means no while or for encloses the break since the nearest let began.
			if (LoopLevel <= 0)
			{
				ErrorReporter.NewError(node, "IllegalBreakStatement");
			}
		}
	}

	@Override
	public void inAIntExpr(AIntExpr node)
	{
		super.inAIntExpr(node);
		if (Pass == 4)
		{
			try
			{
				// Only the range matters and the parsed value is discarded: text above
				// Integer.MAX_VALUE, such as 2147483648, throws and is reported as overflow.
				Integer.parseInt( node.getInt().getText() );
			} catch (NumberFormatException e) {
				ErrorReporter.NewError(node.getInt(), "IntegerLiteralOverflow");
			}
		}
	}
}
