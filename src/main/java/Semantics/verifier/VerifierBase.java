/*
 * Provides the shared scaffolding for a multi-pass, depth-first verifier. Its parts are a tree of
 * block namespaces holding type names and value names, a small type model, and tables keyed by
 * syntax node. Let expressions, method declarations and for expressions each open a namespace on
 * entry and close it on exit. Pass 0 creates and numbers the namespaces in visit order; later
 * passes find the same objects again by replaying that numbering. Each pass must therefore walk
 * the same tree in the same order, with NextPass called between walks. Name lookups start at a
 * namespace and climb through its parents.
 */
package Semantics.verifier;

import Syntax.analysis.DepthFirstAdapter;
import Syntax.node.AForExpr;
import Syntax.node.ALetExpr;
import Syntax.node.AMethodDeclaration;
import Syntax.node.Node;

import java.util.ArrayList;
import java.util.Hashtable;

public abstract class VerifierBase extends DepthFirstAdapter
{
	/**
	 * One scope in the namespace tree. Index is the visit number the namespace got in pass 0.
	 * SubNamespaces keeps children in creation order, and IndexMap maps a child's visit number to
	 * its position in that list.
	 */
	public static class BlockNamespace
	{
		public final int Index;
		public BlockNamespace Parent;
		public final ArrayList<BlockNamespace> SubNamespaces;
		public final Hashtable<Integer, Integer> IndexMap;

		/**
		 * Type names and value names are kept apart, so one name can be both a type and a variable
		 * in the same scope; the lists keep declaration order.
		 */
		public final Hashtable<String, TypeIdentifier> TypeNameTypeIdentifierMapping;
		public final Hashtable<String, Identifier> NameIdentifierMapping;
		public final ArrayList<TypeIdentifier> TypeIdentifiers;
		public final ArrayList<Identifier> Identifiers;

		public BlockNamespace(int index)
		{
			this.Index = index;
			this.Parent = null;
			this.SubNamespaces = new ArrayList<BlockNamespace>();
			this.IndexMap = new Hashtable<Integer, Integer>();

			this.TypeNameTypeIdentifierMapping = new Hashtable<String, TypeIdentifier>();
			this.NameIdentifierMapping = new Hashtable<String, Identifier>();
			this.TypeIdentifiers = new ArrayList<TypeIdentifier>();
			this.Identifiers = new ArrayList<Identifier>();
		}

		public BlockNamespace(int index, BlockNamespace parent)
		{
			this(index);
			this.Parent = parent;
		}

		public boolean ContainTypeIdentifier(String type)
		{
			return TypeNameTypeIdentifierMapping.containsKey(type);
		}

		public boolean ContainIdentifier(String identifier)
		{
			return NameIdentifierMapping.containsKey(identifier);
		}

		public void AddTypeIdentifier(TypeIdentifier typeIdentifier)
		{
			// The duplicate check runs only with assertions enabled, so callers are expected to
			// test ContainTypeIdentifier first; adding also sets the identifier's back-pointer to
			// this scope.
			assert !ContainTypeIdentifier(typeIdentifier.SimpleName);

			TypeNameTypeIdentifierMapping.put(typeIdentifier.SimpleName, typeIdentifier);
			TypeIdentifiers.add(typeIdentifier);

			typeIdentifier.Parent = this;
		}

		public void AddIdentifier(Identifier identifier)
		{
			assert !ContainIdentifier(identifier.SimpleName);

			NameIdentifierMapping.put(identifier.SimpleName, identifier);
			Identifiers.add(identifier);

			identifier.Parent = this;
		}

		public TypeIdentifier GetTypeIdentifier(String type)
		{
			return TypeNameTypeIdentifierMapping.get(type);
		}

		public Identifier GetIdentifier(String identifier)
		{
			return NameIdentifierMapping.get(identifier);
		}
	}

	public static class Identifier
	{
		public String SimpleName;
		public Type Type;

		public BlockNamespace Parent;

		/** The variable is declared in for. */
		public boolean ReadOnly = false;

		public Identifier() {}

		public Identifier(String name)
		{
			SimpleName = name;
		}

		public Identifier(String name, Type type)
		{
			SimpleName = name;
			Type = type;
		}
	}

	public static class TypeIdentifier
	{
		public String SimpleName;
		public Type TypeOfType;

		public BlockNamespace Parent;

		public TypeIdentifier() {}

		public TypeIdentifier(String name)
		{
			SimpleName = name;
		}
	}

	/**
	 * GetType resolves to the underlying type: primitives, arrays and records return themselves,
	 * combined types follow their wrapped type, and method types yield their return type.
	 */
	public static abstract class Type
	{
		public abstract Type GetType();
	}

	public static abstract class PrimitiveType extends Type
	{
		public Type GetType() {return this;}
	}

	/**
	 * Only one instance exists, which lets IsTypeMatch compare types by identity.
	 */
	public static final class IntType extends PrimitiveType
	{
		private static IntType Instance;

		private IntType() {}

		public static IntType GetInstance()
		{
			if (Instance == null)
				Instance = new IntType();

			return Instance;
		}
	}

	public static final class StrType extends PrimitiveType
	{
		private static StrType Instance;

		private StrType() {}

		public static StrType GetInstance()
		{
			if (Instance == null)
				Instance = new StrType();

			return Instance;
		}
	}

	public static final class UnitType extends PrimitiveType
	{
		private static UnitType Instance;

		private UnitType() {}

		public static UnitType GetInstance()
		{
			if (Instance == null)
				Instance = new UnitType();

			return Instance;
		}
	}

	/**
	 * Stands for a record of unknown kind: IsTypeMatch accepts it against any RecordType either
	 * way round, but not against itself.
	 */
	public static class AnyRecordType extends PrimitiveType
	{
		private static AnyRecordType Instance;

		private AnyRecordType() {}

		public static AnyRecordType GetInstance()
		{
			if (Instance == null)
				Instance = new AnyRecordType();

			return Instance;
		}
	}

	public static class ArrayType extends Type
	{
		public Type Type;

		public ArrayType(Type type)
		{
			this.Type = type;
		}

		/**
		 * Returns the array type itself, not its element type.
		 */
		public Type GetType() {return this;}
	}

	public static class Field
	{
		public String Name;
		public Type Type;

		public Field(String name, Type type)
		{
			this.Name = name;
			this.Type = type;
		}
	}

	public static class RecordType extends Type
	{
		public Field[] Fields;
		public Hashtable<String, Field> NameFieldMapping;

		public RecordType(Field[] fields)
		{
			this.Fields = fields;

			this.NameFieldMapping = new Hashtable<String, Field>();
			// Duplicate field names trip the assertion in Add; without assertions the later field
			// replaces the earlier one in the lookup table, but both stay in Fields.
			for (Field field : fields)
			{
				Add(NameFieldMapping, field.Name, field);
			}
		}

		public Type GetType() {return this;}
	}

	/**
	 * Ties a declared type name to its definition; Type stays null until it is filled in, and
	 * until then GetType returns null.
	 */
	public static class CombinedType extends Type
	{
		public TypeIdentifier TypeIdentifier;
		public Type Type;

		public CombinedType(TypeIdentifier typeIdentifier)
		{
			this.TypeIdentifier = typeIdentifier;
			this.Type = null;
		}

		public CombinedType(TypeIdentifier typeIdentifier, Type type)
		{
			this.TypeIdentifier = typeIdentifier;
			this.Type = type;
		}

		public Type GetType()
		{
			if (Type == null)
				return null;

			return Type.GetType();
		}
	}

	public static class MethodType extends Type
	{
		public Identifier[] Parameters;
		public Type ReturnType;

		public MethodType(Identifier[] parameters, Type returnType)
		{
			this.Parameters = parameters;
			this.ReturnType = returnType;
		}

		public Type GetType() {
			// Yields null when no return type has been set.
			if (ReturnType == null) return null;
			return ReturnType.GetType();
		}
	}

	public final BlockNamespace GlobalNamespace = new BlockNamespace(0);
	/**
	 * Tracks the scope the walk is currently in; it starts at the global scope, whose index is 0.
	 */
	protected BlockNamespace CurrentNamespace = GlobalNamespace;
	/**
	 * Counts the namespaces entered so far in the current pass and is reset by NextPass, so a
	 * second pass hands out the same numbers.
	 */
	protected int NamespaceIndex = 0;
	protected int Pass = 0;
	/**
	 * With five passes, HasNextPass stays true for Pass 0 through 4.
	 */
	protected int NumPass;

	/*
	 * Mapping Nodes to the identifiers they defined
	 */

	public final Hashtable<Node, TypeIdentifier> NodeTypeIdentifierMapping;
	public final Hashtable<Node, Identifier> NodeIdentifierMapping;
	/**
	 * These tables are keyed by syntax node and persist across passes; the type checks below read
	 * NodeTypeMapping.
	 */
	public final Hashtable<Node, Type> NodeTypeOfTypeMapping;
	public final Hashtable<Node, Type> NodeTypeMapping;

	public final ArrayList<Type> Types;

	/*
	 * Constructors
	 */

	public VerifierBase(int numPass)
	{
		NumPass = numPass;

		NodeTypeIdentifierMapping = new Hashtable<Node, TypeIdentifier>();
		NodeIdentifierMapping = new Hashtable<Node, Identifier>();
		NodeTypeOfTypeMapping = new Hashtable<Node, Type>();
		NodeTypeMapping = new Hashtable<Node, Type>();

		// Starts with the four built-in types. Only int and string are also registered as type
		// names in the global scope, so unit and the any-record type cannot be named in source.
		Types = new ArrayList<Type>();

		TypeIdentifier intIdentifier = new TypeIdentifier("int");
		TypeIdentifier stringIdentifier = new TypeIdentifier("string");

		intIdentifier.TypeOfType = IntType.GetInstance();
		stringIdentifier.TypeOfType = StrType.GetInstance();

		this.GlobalNamespace.AddTypeIdentifier(intIdentifier);
		this.GlobalNamespace.AddTypeIdentifier(stringIdentifier);

		Types.add(IntType.GetInstance());
		Types.add(StrType.GetInstance());
		Types.add(UnitType.GetInstance());
		Types.add(AnyRecordType.GetInstance());
	}

	/*
	 * Methods for controlling passes
	 */

	public void NextPass()
	{
		this.Pass++;
		this.NamespaceIndex = 0;
	}

	public boolean HasNextPass()
	{
		return this.Pass < this.NumPass;
	}

	/*
	 * Namespace-related methods
	 */

	protected void StartNamespace()
	{
		// Numbers are handed out before any lookup, so the first namespace entered in a pass is 1.
		this.NamespaceIndex++;

		if (this.Pass == 0)
		{
			BlockNamespace parentNamespace = CurrentNamespace;
			CurrentNamespace = new BlockNamespace(this.NamespaceIndex, parentNamespace);
			// Example: global opens a let (1), that let opens a for (2), and after both close
			// global opens a method (3). Global's IndexMap then holds {1→0, 3→1} and the let's
			// holds {2→0}.
			parentNamespace.IndexMap.put(this.NamespaceIndex, parentNamespace.SubNamespaces.size());
			parentNamespace.SubNamespaces.add(CurrentNamespace);
		}
		else
		{
			// If a later pass walks differently, the map has no entry for this number, and
			// unboxing the null throws NullPointerException.
			CurrentNamespace = CurrentNamespace.SubNamespaces.get(CurrentNamespace.IndexMap.get(this.NamespaceIndex));
		}
	}

	protected void EndNamespace()
	{
		// Must be paired with StartNamespace; an unmatched call would leave the walk in the wrong
		// scope or set CurrentNamespace to null past the global scope.
		CurrentNamespace = CurrentNamespace.Parent;
	}

	/*
	 * Add handlers.
	 */

	public void inALetExpr(ALetExpr node)
	{
		super.inALetExpr(node);
		// The namespace is opened after the superclass hook and closed before its out hook, so
		// exactly the node's children are visited inside it.
		StartNamespace();
	}

	public void inAMethodDeclaration(AMethodDeclaration node)
	{
		super.inAMethodDeclaration(node);
		StartNamespace();
	}

	public void inAForExpr(AForExpr node)
	{
		super.inAForExpr(node);
		StartNamespace();
	}

	
	/*
	 * Remove handlers.
	 */

	public void outALetExpr(ALetExpr node)
	{
		EndNamespace();

		super.outALetExpr(node);
	}

	public void outAMethodDeclaration(AMethodDeclaration node)
	{
		EndNamespace();

		super.outAMethodDeclaration(node);
	}

	public void outAForExpr(AForExpr node)
	{
		EndNamespace();

		super.outAForExpr(node);
	}

	/*
	 * Utilities
	 */

	protected static <K, V> void Add(Hashtable<K, V> map, K key, V value)
	{
		// The duplicate check runs only with assertions enabled; otherwise put silently replaces
		// the earlier value.
		assert !map.containsKey(key);
		map.put(key, value);
	}

	/**
	 * Returns the innermost scope that declares the name, so inner declarations shadow outer ones;
	 * it returns null when no enclosing scope has it. The caller then fetches the identifier from
	 * the returned scope.
	 */
	protected BlockNamespace TryResolveTypeIdentifier(String typeId)
	{
		BlockNamespace currentNamespace;

		for (currentNamespace = CurrentNamespace; currentNamespace != null; currentNamespace = currentNamespace.Parent)
		{
			if (currentNamespace.ContainTypeIdentifier(typeId))
				return currentNamespace;
		}

		return null;
	}

	protected BlockNamespace TryResolveIdentifier(String id)
	{
		BlockNamespace currentNamespace;

		for (currentNamespace = CurrentNamespace; currentNamespace != null; currentNamespace = currentNamespace.Parent)
		{
			if (currentNamespace.ContainIdentifier(id))
				return currentNamespace;
		}

		return null;
	}

	/**
	 * Static forms of the lookups take an explicit starting scope, so they can be used without the
	 * walk's current position.
	 */
	public static BlockNamespace TryResolveTypeIdentifier(String typeId, BlockNamespace currentNamespace)
	{
		BlockNamespace namespace;

		for (namespace = currentNamespace; namespace != null; namespace = namespace.Parent)
		{
			if (namespace.ContainTypeIdentifier(typeId))
				return namespace;
		}

		return null;
	}

	public static BlockNamespace TryResolveIdentifier(String id, BlockNamespace currentNamespace)
	{
		BlockNamespace namespace;

		for (namespace = currentNamespace; namespace != null; namespace = namespace.Parent)
		{
			if (namespace.ContainIdentifier(id))
				return namespace;
		}

		return null;
	}

	/**
	 * Combined types on either side are unwrapped first. After that, only identity, or a record
	 * paired with the any-record type, counts as a match. For example, two distinct RecordType
	 * objects with identical fields do not match, because the comparison is by object identity.
	 */
	protected boolean IsTypeMatch(Type expressionType, Type expectedType)
	{
		if (expressionType instanceof CombinedType)
			return IsTypeMatch(expressionType.GetType(), expectedType);

		if (expectedType instanceof CombinedType)
			return IsTypeMatch(expressionType, expectedType.GetType());

		if (expressionType instanceof AnyRecordType && expectedType instanceof AnyRecordType)
		{
			// Can't decides
			return false;
		}

		if (expressionType == expectedType)
		{
			return true;
		}

		if (expressionType instanceof RecordType && expectedType instanceof AnyRecordType)
		{
			return true;
		}

		if (expressionType instanceof AnyRecordType && expectedType instanceof RecordType)
		{
			return true;
		}

		return false;
	}

	protected boolean IsTypeMatch(Node expressionNode, Node expectedTypeNode)
	{
		// The second node's recorded type is taken as the expected type; if a node has no recorded
		// type, null is passed on.
		return IsTypeMatch(NodeTypeMapping.get(expressionNode), NodeTypeMapping.get(expectedTypeNode));
	}

	protected boolean IsOfInt(Node node)
	{
		// Checks the raw stored type with instanceof and does not unwrap it, so a node recorded as
		// a CombinedType naming int is not reported as int here; IsTypeMatch unwraps instead.
		Type type = NodeTypeMapping.get(node);
		if (type == null) return false;

		return type instanceof IntType;
	}

	protected boolean IsOfStr(Node node)
	{
		Type type = NodeTypeMapping.get(node);
		if (type == null) return false;

		return type instanceof StrType;
	}

	protected boolean IsOfUnit(Node node)
	{
		Type type = NodeTypeMapping.get(node);
		if (type == null) return false;

		return type instanceof UnitType;
	}
}
