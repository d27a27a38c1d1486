/*
 * Builds the type and name tables in a walk over the syntax tree, where the Pass value given at
 * construction picks what each hook does. Pass 0 registers declared type and method names. Pass 1
 * links type aliases so that an alias shares the CombinedType at the end of its chain. Pass 2
 * builds Type objects for type expressions bottom-up in NodeTypeOfTypeMapping and fills each
 * declared type. Pass 3 gives methods their parameter and return types and gives for-loop
 * variables an int type. Each pass reads what earlier passes stored, so the walks rely on running
 * in pass order.
 */
package Semantics.verifier;

import Syntax.node.AArrayTypeCombination;
import Syntax.node.AForExpr;
import Syntax.node.AMethodDeclaration;
import Syntax.node.ARecordTypeCombination;
import Syntax.node.ASingleTypeCombination;
import Syntax.node.ATypeDeclaration;
import Syntax.node.ATypeField;
import Syntax.node.PTypeCombination;

import java.util.ArrayList;
import java.util.LinkedList;

public class VerifierPass0123 extends VerifierBase
{
	public VerifierPass0123(int pass)
	{
		super(pass);
	}

	@Override
	public void inATypeDeclaration(ATypeDeclaration node)
	{
		super.inATypeDeclaration(node);
		// Pass 0 only registers names, so later passes can resolve a type that is used before its
		// declaration in the tree.
		if (Pass == 0) // declaration
		{
			String id = node.getId().getText();
			if (CurrentNamespace.ContainTypeIdentifier(id))
			{
				ErrorReporter.NewError(node.getId(), "TypeRedefination");
			}
			else
			{
				TypeIdentifier add_type = new TypeIdentifier(id);
				// A new type starts as a CombinedType pointing back to itself with no underlying
				// Type; pass 1 may replace it with an alias target's, and pass 2 fills its Type.
				add_type.TypeOfType = new CombinedType(add_type);
				CurrentNamespace.AddTypeIdentifier(add_type);
			}
		}
		else if (Pass == 1)
		{
			/* Only single-to-single type bindings are checked for recursion here.
			 * e.g. a = b, b = c, c = a
			 */
			if (node.getTypeCombination() instanceof ASingleTypeCombination)
			{
				String id1 = node.getId().getText();
				String id2 = ((ASingleTypeCombination)node.getTypeCombination()).getId().getText();

				BlockNamespace find = TryResolveTypeIdentifier(id2);
				// an unknown type is reported as TypeNotFound in pass 2.
				if (find == null)
				{
					return;
				}

				// The declaration being visited was registered in the current namespace in pass 0,
				// so this lookup finds it.
				TypeIdentifier type1 = CurrentNamespace.GetTypeIdentifier(id1);
				TypeIdentifier type2 = find.GetTypeIdentifier(id2);

				if (type1 == type2)
				{
					ErrorReporter.NewError(node.getTypeCombination(), "TypeBindDirectRecursion");
				}
				else if (type1.TypeOfType == type2.TypeOfType) {
					ErrorReporter.NewError(node.getTypeCombination(), "TypeBindEquivalenceRecursion");
				}
				else
				{
					// follow the chain of combined types to its end.
					TypeIdentifier search = type2;
					// Take a = b, b = c, c = a in that order. For a = b and b = c the walk stops
					// at once, because b and c still point to themselves; a is left on b's
					// CombinedType and b on c's. For c = a the walk steps from a to b, finds that
					// b's CombinedType equals c's own, and reports.
					while ((search.TypeOfType instanceof CombinedType)
							&& (search != ((CombinedType)search.TypeOfType).TypeIdentifier))
					{
						search = ((CombinedType)search.TypeOfType).TypeIdentifier;
						if (type1.TypeOfType == search.TypeOfType)
						{
							// the chain leads back to type1 : report and stop.
							ErrorReporter.NewError(node.getTypeCombination(), "TypeBindEquivalenceRecursion");
							break;
						}
					}
					// The declared type then shares the CombinedType reached at the chain's end,
					// so aliases of one base type hold the same object and later identity checks
					// compare them directly.
					type1.TypeOfType = search.TypeOfType;
				}
			}
		}
	}

	@Override
	public void outATypeDeclaration(ATypeDeclaration node)
	{
		if (Pass == 2)
		{
			String id = node.getId().getText();
			TypeIdentifier type = CurrentNamespace.GetTypeIdentifier(id);
			if (type != null)
			{
				Type exists = NodeTypeOfTypeMapping.get(node.getTypeCombination());
				// Single combinations are skipped because pass 1 already linked them; a null
				// mapping means the body could not be built from its parts.
				if (exists != null && !(node.getTypeCombination() instanceof ASingleTypeCombination))
				{
					Type t1 = type.TypeOfType;
					// Both sides are unwrapped through arrays and filled combined types. If both
					// walks end on the same value, the body reaches the declared type through arrays
					// and bindings only, as in type a = array of a; a type declared later in the
					// group ends on its own unfilled combined type.
					while (true)
					{
						if (t1 instanceof ArrayType)
						{
							t1 = ((ArrayType) t1).Type;
						} else if (t1 instanceof CombinedType && ((CombinedType) t1).Type != null) {
							t1 = ((CombinedType) t1).Type;
						} else break;
					}

					Type t2 = exists;
					while (true)
					{
						if (t2 instanceof ArrayType)
						{
							t2 = ((ArrayType) t2).Type;
						} else if (t2 instanceof CombinedType && ((CombinedType) t2).Type != null) {
							t2 = ((CombinedType) t2).Type;
						} else break;
					}

					if (t1 == t2) // combined and transparent
					{
						ErrorReporter.NewError(node.getTypeCombination(), "TypeBindEquivalenceRecursion");
					}
					else
					{
						// Setting Type lets the unwrapping loops of later declarations see through
						// this type into its body.
						if (type.TypeOfType instanceof CombinedType)
						{
							((CombinedType) type.TypeOfType).Type = exists;
						}
					}
				}
			}
		}
		super.outATypeDeclaration(node);
	}

	@Override
	public void inAMethodDeclaration(AMethodDeclaration node)
	{
		super.inAMethodDeclaration(node);
		if (Pass == 0)
		{
			String id = node.getId().getText();

			// The method name goes into the parent of the current namespace, while its parameters
			// in pass 3 go into the current one.
			if (CurrentNamespace.Parent.ContainIdentifier(id)) {
				ErrorReporter.NewError(node.getId(), "VariableOrMethodRedefination");
			} else {
				Identifier add_method = new Identifier(id);
				CurrentNamespace.Parent.AddIdentifier(add_method);
			}
		}
		else if (Pass == 3) // method parameters will be add.
		{
			String id = node.getId().getText();
			Identifier find_method = CurrentNamespace.Parent.GetIdentifier(id);
			LinkedList<ATypeField> typeFields = (LinkedList) node.getTypeField();
			PTypeCombination typeCombination = node.getTypeCombination();
			ArrayList<Identifier> Identifiers = new ArrayList<>();
			Type returnType = null;
			for (ATypeField typeField : typeFields)
			{
				String paramId = typeField.getV().getText();
				PTypeCombination t = typeField.getT();
				// Parameter types come from pass 2's mappings and stay null when a parameter's
				// type was not found.
				Type paramType = NodeTypeOfTypeMapping.get(t);
				Identifier paramIdentifier = new Identifier(paramId, paramType);
				CurrentNamespace.AddIdentifier(paramIdentifier);
				Identifiers.add(paramIdentifier);
			}
			// A method without a declared result type returns unit.
			if (typeCombination == null)
			{
				returnType = UnitType.GetInstance();
			}
			else
			{
				returnType = NodeTypeOfTypeMapping.get(typeCombination);
			}
			// The identifier registered in pass 0 receives the signature that pass 4 checks the
			// body against.
			find_method.Type = new MethodType(Identifiers.toArray(new Identifier[0]), returnType);
		}
	}

	@Override
	public void inASingleTypeCombination(ASingleTypeCombination node)
	{
		super.inASingleTypeCombination(node);
		if (Pass == 2) {
			String id = node.getId().getText();
			BlockNamespace find = TryResolveTypeIdentifier(id);
			// An error will be reported if can't find.
			if (find == null) {
				ErrorReporter.NewError(node.getId(), "TypeNotFound");
			}
			else
			{
				// not null, must be add.
				TypeIdentifier type = find.GetTypeIdentifier(id);
				// The node maps to the TypeOfType of the resolved name, which after pass 1 is the
				// shared CombinedType, so enclosing array and record types refer to that object.
				Add(NodeTypeOfTypeMapping, node, type.TypeOfType);
			}
		}
	}

	@Override
	public void outAArrayTypeCombination(AArrayTypeCombination node)
	{
		if (Pass == 2) {
			Type t = NodeTypeOfTypeMapping.get(node.getTypeCombination());
			// Children are visited before this out hook, so the element's mapping already exists;
			// if the element has no mapping, the array stays unmapped and enclosing nodes see null
			// as well.
			if (t != null) {
				Add(NodeTypeOfTypeMapping, node, new ArrayType(t));
			}
		}
		super.outAArrayTypeCombination(node);
	}

	@Override
	public void outARecordTypeCombination(ARecordTypeCombination node)
	{
		if (Pass == 2) {
			LinkedList<ATypeField> typeFields = (LinkedList) node.getTypeField();
			Field[] fields = new Field[typeFields.size()];
			boolean isValid = true;
			int i = 0;
			for (ATypeField typeField : typeFields)
			{
				PTypeCombination t = typeField.getT();
				Type fieldType = NodeTypeOfTypeMapping.get(t);
				if (fieldType != null) {
					fields[i] = new Field(typeField.getV().getText(), fieldType);
				} else {
					isValid = false;
				}
				++i;
			}
			// A record is mapped only if every field resolved, so a fields array with null entries
			// is never stored.
			if (isValid)
			{
				Add(NodeTypeOfTypeMapping, node, new RecordType(fields));
			}
		}
		super.outARecordTypeCombination(node);
	}

	@Override
	public void inAForExpr(AForExpr node)
	{
		super.inAForExpr(node);
		if (Pass == 3)
		{
			String id = node.getId().getText();
			Identifier add_variable = new Identifier(id);
			// The loop counter is always an int and read-only, and it is added to the current
			// namespace.
			add_variable.Type = IntType.GetInstance();
			add_variable.ReadOnly = true;
			CurrentNamespace.AddIdentifier(add_variable);
		}
	}
}
