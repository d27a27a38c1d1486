/*
 * Walks the checked syntax tree once, printing an indented trace of declarations and typed
 * expressions while writing JVM class files with ASM. It writes a main class, one class per let,
 * for and method-declaration scope, and one per record type. Entering a let, for or method
 * declaration moves CurrentNamespace into the matching scope of the verifier's namespace tree,
 * picked by a running counter, and leaving it writes that scope's class and steps back to the
 * parent. Along the way each method call and single lvalue is recorded in MemberAccesses with the
 * chain of enclosing closures to walk, and each scope node in ClosureAccesses. caseStart runs this
 * walk over the program before ExprAssembler emits the body of the static main, so both maps are
 * filled first.
 */
package Semantics.generator;

import Semantics.verifier.Verifier;
import Semantics.verifier.VerifierBase;

import StringUtil.StringUtil;

import Syntax.analysis.DepthFirstAdapter;
import Syntax.node.AForExpr;
import Syntax.node.ALetExpr;
import Syntax.node.AMethodDeclaration;
import Syntax.node.AMethodExpr;
import Syntax.node.ARecordExpr;
import Syntax.node.ASingleLvalue;
import Syntax.node.ATypeDeclaration;
import Syntax.node.AVariableDeclaration;
import Syntax.node.Node;
import Syntax.node.PExpr;
import Syntax.node.Start;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Hashtable;

import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.MethodVisitor;

import static org.objectweb.asm.Opcodes.ACC_PUBLIC;
import static org.objectweb.asm.Opcodes.ACC_STATIC;
import static org.objectweb.asm.Opcodes.ALOAD;
import static org.objectweb.asm.Opcodes.INVOKESPECIAL;
import static org.objectweb.asm.Opcodes.PUTFIELD;
import static org.objectweb.asm.Opcodes.RETURN;
import static org.objectweb.asm.Opcodes.V1_1;

public class Generator extends DepthFirstAdapter
{
    /**
     * Output folder; Save writes every class file here as name plus ".class".
     */
    public final String Directory;

    /**
     * Name of the main class; closure class names are built from it as ClassName$index.
     */
    public final String ClassName;

    /**
     * Writer for the main class, created in inStart and finished in outStart.
     */
    protected ClassWriter cw;

    /**
     * Local variable slot that holds the receiver in instance methods and constructors.
     */
    protected final int THIS = 0;

    protected Verifier vf;

    /**
     * Indent depth of the trace; each in step that raises it has an out step that lowers it again.
     */
    protected int level = 0;

    /**
     * Preorder count of scope nodes entered so far, never lowered; IndexMap turns it into a
     * position in SubNamespaces, so the walk order must match the order IndexMap was keyed in.
     */
    protected int NamespaceIndex = 0;

    /**
     * Scope the walk is currently inside; starts at the global namespace and follows the tree down
     * and back up.
     */
    public VerifierBase.BlockNamespace CurrentNamespace;

    /**
     * Cache so each identifier gets one MemberSignature object, shared by every access to it.
     */
    protected Hashtable<VerifierBase.Identifier, MemberSignature> MemberSignatures = new Hashtable();

    /**
     * Per method-call or single-lvalue node: what is reached and through which closures.
     */
    public final Hashtable<Node, MemberAccess> MemberAccesses = new Hashtable();

    /**
     * Per let, for or method-declaration node: its closure class and the class of the closure that
     * encloses it.
     */
    public final Hashtable<Node, ClosureSignature> ClosureAccesses = new Hashtable();

    public Generator(String directory, String className, Verifier vf)
    {
        Directory = directory;
        ClassName = className;
        this.vf = vf;
        CurrentNamespace = vf.GlobalNamespace;
    }

    public void Print(String line)
    {
        StringBuffer buffer = new StringBuffer();
        // Four spaces per level, so nested nodes line up under their parent in the trace.
        for (int i = 0; i < level; i++)
            buffer.append("    ");
        buffer.append(line);
        System.out.println(buffer.toString());
    }

    public void Print()
    {
        System.out.println();
    }

    public void Save(String name, byte[] bytes)
    {
        try
        {
            FileOutputStream fileStream = new FileOutputStream(StringUtil.CombinePath(Directory, name) + ".class");
            fileStream.write(bytes);
            fileStream.close();
        }
        catch (Throwable e)
        {
            // Any I/O failure aborts the whole generation as an unchecked exception.
            throw new RuntimeException(e);
        }
    }

    public void inStart(Start node)
    {
        // COMPUTE_MAXS makes ASM work out stack and local sizes, so the visitMaxs values given
        // later are not used.
        cw = new ClassWriter(ClassWriter.COMPUTE_MAXS);
        cw.visit(V1_1, ACC_PUBLIC, ClassName, null, "java/lang/Object", null);

        {
            // Public no-argument constructor that only calls Object's constructor.
            MethodVisitor mv = cw.visitMethod(ACC_PUBLIC, "<init>", "()V", null, null);
            mv.visitVarInsn(ALOAD, THIS);
            mv.visitMethodInsn(INVOKESPECIAL, "java/lang/Object", "<init>", "()V");
            mv.visitInsn(RETURN);
            mv.visitMaxs(1, 1);
            mv.visitEnd();
        }

        Print("primitive int : I");
        Print("primitive string : Ljava/lang/String;");
        Print("primitive <unit> : V");
        Print("primitive <anyrecord> : Ljava/lang/Object;");
        // Identifiers of the global namespace are all listed as methods; GetMemberSignature marks
        // them static on TigerStandardLibrary.
        for (VerifierBase.Identifier identifier : CurrentNamespace.Identifiers)
            Print(StringUtil.Format("method {0}", GetMemberSignature(identifier)));

        // Lowered again in outStart, once the whole program has been traced.
        level += 1;
    }

    public void caseStart(Start node)
    {
        inStart(node);
        {
            MethodVisitor mv = cw.visitMethod(ACC_PUBLIC | ACC_STATIC, "main", "([Ljava/lang/String;)V", null, null);
            ExprAssembler assembler = new ExprAssembler(this, mv);
            // The trace walk must come first: it writes the closure and record classes and fills
            // MemberAccesses and ClosureAccesses before the assembler emits code for the same
            // tree.
            node.getPExpr().apply(this);
            node.getPExpr().apply(assembler);
            mv.visitInsn(RETURN);
            // Values are ignored under COMPUTE_MAXS.
            mv.visitMaxs(0, 0);
            mv.visitEnd();
        }
        outStart(node);
    }

    public void outStart(Start node)
    {
        level -= 1;
        cw.visitEnd();
        Save(this.ClassName, cw.toByteArray());
    }

    public void inALetExpr(ALetExpr node)
    {
        this.NamespaceIndex += 1;
        // Descends one scope: the running counter picks the child; e.g. the third scope node met
        // in the program maps through IndexMap.get(3) to its slot in SubNamespaces.
        CurrentNamespace = CurrentNamespace.SubNamespaces.get(CurrentNamespace.IndexMap.get(NamespaceIndex));
        Print(StringUtil.Format("[{0}, {1}] {2} {3}", node.getLine(), node.getPos(), GetClosureName(CurrentNamespace), node.getClass().getSimpleName()));
        level += 1;
    }

    /**
     * Like inALetExpr, but also lists every identifier of the loop's scope, which includes the
     * loop variable.
     */
    public void inAForExpr(AForExpr node)
    {
        this.NamespaceIndex += 1;
        CurrentNamespace = CurrentNamespace.SubNamespaces.get(CurrentNamespace.IndexMap.get(NamespaceIndex));
        Print(StringUtil.Format("[{0}, {1}] {2} {3}", node.getLine(), node.getPos(), GetClosureName(CurrentNamespace), node.getClass().getSimpleName()));
        level += 1;
        for (VerifierBase.Identifier identifier : CurrentNamespace.Identifiers)
            Print(StringUtil.Format("variable {0}", GetMemberSignature(identifier)));
    }

    public void caseAForExpr(AForExpr node)
    {
        // Both bounds are visited before the loop scope is entered, so they resolve names in the
        // enclosing scope and any scopes inside them take lower counter values than the loop
        // itself.
        node.getLow().apply(this);
        node.getUpper().apply(this);
        inAForExpr(node);
        node.getId().apply(this);
        node.getT().apply(this);
        outAForExpr(node);
    }

    public void inATypeDeclaration(ATypeDeclaration node)
    {
        String name = node.getId().getText();
        // The name is looked up through the scope chain; only a combined type wrapping a record
        // type gets its own class, other declarations write nothing.
        VerifierBase.Type type = VerifierBase.TryResolveTypeIdentifier(name, CurrentNamespace).GetTypeIdentifier(name).TypeOfType;
        if (type instanceof VerifierBase.CombinedType)
        {
            VerifierBase.CombinedType combinedType = (VerifierBase.CombinedType)type;
            if (combinedType.Type instanceof VerifierBase.RecordType)
            {
                Print(StringUtil.Format("[{0}, {1}]", node.getLine(), node.getPos()));
                // Record classes are named after the declaring scope, e.g. ClassName "Main", scope
                // index 3 and type "point" give Main$3$point.
                String className = GetTypeIdentifierName(combinedType.TypeIdentifier);
                Print("record " + className);
                RecordGenerator recordGenerator = new RecordGenerator(className, this, combinedType);
                Save(className, recordGenerator.Generate());
            }
        }
    }

    public void inAMethodDeclaration(AMethodDeclaration node)
    {
        this.NamespaceIndex += 1;
        // The method body is a scope of its own, entered the same way as let and for.
        CurrentNamespace = CurrentNamespace.SubNamespaces.get(CurrentNamespace.IndexMap.get(NamespaceIndex));
        Print(StringUtil.Format("[{0}, {1}] {2} {3}", node.getLine(), node.getPos(), GetClosureName(CurrentNamespace), node.getClass().getSimpleName()));
        // The method's name is declared in the enclosing scope, so it is looked up in the parent,
        // not in the body scope.
        VerifierBase.Identifier identifier = CurrentNamespace.Parent.GetIdentifier(node.getId().getText());
        Print(StringUtil.Format("method {0}", GetMemberSignature(identifier)));
        level += 1;
        // Every identifier of the method scope is printed as a parameter.
        for (VerifierBase.Identifier p : CurrentNamespace.Identifiers)
            Print(StringUtil.Format("parameter {0}", GetMemberSignature(p)));
    }

    public void inAVariableDeclaration(AVariableDeclaration node)
    {
        Print(StringUtil.Format("[{0}, {1}]", node.getLine(), node.getPos()));
        String name = node.getId().getText();
        // Resolved through the scope chain from the current scope; the declaration opens no scope,
        // only one level of trace indent, lowered in outAVariableDeclaration.
        VerifierBase.Identifier identifier = VerifierBase.TryResolveIdentifier(name, CurrentNamespace).GetIdentifier(name);
        Print(StringUtil.Format("variable {0}", GetMemberSignature(identifier)));
        level += 1;
    }

    public void inARecordExpr(ARecordExpr node)
    {
        String name = node.getId().getText();
        VerifierBase.TypeIdentifier typeIdentifier = VerifierBase.TryResolveTypeIdentifier(name, CurrentNamespace).GetTypeIdentifier(name);
        Print(StringUtil.Format("[{0}, {1}] {2} : {3}", node.getLine(), node.getPos(), node.getClass().getSimpleName(), GetTypeJvmDescriptor(typeIdentifier.TypeOfType)));
        // Raised here; no outARecordExpr is defined in this class, so lowering is left to
        // defaultOut, which applies to PExpr nodes.
        level += 1;
    }

    public void inAMethodExpr(AMethodExpr node)
    {
        String name = node.getId().getText();
        // closureList collects the closure class of each scope stepped out of; nameList is only
        // for the printed path.
        ArrayList<String> closureList = new ArrayList();
        ArrayList<String> nameList = new ArrayList();
        VerifierBase.BlockNamespace namespace = CurrentNamespace;
        String closureName = GetClosureName(namespace);
        nameList.add(StringUtil.Format("(this : {0})", closureName));
        VerifierBase.Identifier identifier = null;
        // Walk outward through enclosing closures until the identifier is declared
        while (true)
        {
            identifier = namespace.GetIdentifier(name);
            if (identifier != null)
                break;
            // One hop outward: e.g. a name declared two scopes out from Main$5, via Main$4 and
            // Main$2, gives closureList [Main$4, Main$2] and prints (this : Main$5).(_Closure :
            // Main$4).(_Closure : Main$2).name.
            closureName = GetClosureName(namespace.Parent);
            nameList.add(StringUtil.Format("(_Closure : {0})", closureName));
            closureList.add(closureName);
            namespace = namespace.Parent;
        }
        nameList.add(name);

        Print(StringUtil.Format("[{0}, {1}]", node.getLine(), node.getPos()));
        MemberSignature signature = GetMemberSignature(identifier);
        // Static members, those of the global namespace, are printed without the closure path.
        if (signature.IsStatic)
            Print(StringUtil.Format("methodCall {0}", signature));
        else
            Print(StringUtil.Format("methodCall {0} : {1}", StringUtil.Join(".", nameList), signature.Type));
        // Stored for ExprAssembler: the caller's closure class plus the hops, in order from
        // innermost outward.
        MemberAccesses.put(node, new MemberAccess(signature, GetClosureName(CurrentNamespace), closureList.toArray(new String[0])));

        level += 1;
    }

    /**
     * Same outward search as inAMethodExpr, for a name being read or assigned; it does not change
     * the indent level.
     */
    public void inASingleLvalue(ASingleLvalue node)
    {
        String name = node.getId().getText();
        ArrayList<String> closureList = new ArrayList();
        ArrayList<String> nameList = new ArrayList();
        VerifierBase.BlockNamespace namespace = CurrentNamespace;
        String closureName = GetClosureName(namespace);
        nameList.add(StringUtil.Format("(this : {0})", closureName));
        VerifierBase.Identifier identifier = null;
        // Walk outward through enclosing closures until the identifier is declared
        while (true)
        {
            identifier = namespace.GetIdentifier(name);
            if (identifier != null)
                break;
            closureName = GetClosureName(namespace.Parent);
            nameList.add(StringUtil.Format("(_Closure : {0})", closureName));
            closureList.add(closureName);
            namespace = namespace.Parent;
        }
        nameList.add(name);

        Print(StringUtil.Format("[{0}, {1}]", node.getLine(), node.getPos()));
        MemberSignature signature = GetMemberSignature(identifier);
        if (signature.IsStatic)
            Print(StringUtil.Format("variableCall {0}", signature));
        else
            Print(StringUtil.Format("variableCall {0} : {1}", StringUtil.Join(".", nameList), signature.Type));
        MemberAccesses.put(node, new MemberAccess(signature, GetClosureName(CurrentNamespace), closureList.toArray(new String[0])));
    }

    /**
     * Runs after all children, so any scopes nested in the let have already written their classes
     * and recorded their accesses.
     */
    public void outALetExpr(ALetExpr node)
    {
        String closureName = GetClosureName(CurrentNamespace);
        ClosureSignature signature = new ClosureSignature(closureName, GetClosureName(CurrentNamespace.Parent));
        ClosureAccesses.put(node, signature);
        // Generated while CurrentNamespace is still the let's scope; only afterwards does the walk
        // return to the parent.
        LetClosureGenerator generator = new LetClosureGenerator(closureName, this, CurrentNamespace, node);
        Save(closureName, generator.Generate());
        level -= 1;
        CurrentNamespace = CurrentNamespace.Parent;
    }

    public void outAForExpr(AForExpr node)
    {
        String closureName = GetClosureName(CurrentNamespace);
        ClosureSignature signature = new ClosureSignature(closureName, GetClosureName(CurrentNamespace.Parent));
        ClosureAccesses.put(node, signature);
        // Same steps as outALetExpr, with the for-loop class generator.
        ForClosureGenerator generator = new ForClosureGenerator(closureName, this, CurrentNamespace, node);
        Save(closureName, generator.Generate());
        level -= 1;
        CurrentNamespace = CurrentNamespace.Parent;
    }

    public void outAMethodDeclaration(AMethodDeclaration node)
    {
        String closureName = GetClosureName(CurrentNamespace);
        ClosureSignature signature = new ClosureSignature(closureName, GetClosureName(CurrentNamespace.Parent));
        ClosureAccesses.put(node, signature);
        // Same steps as outALetExpr, with the method-declaration class generator.
        MethodClosureGenerator generator = new MethodClosureGenerator(closureName, this, CurrentNamespace, node);
        Save(closureName, generator.Generate());
        level -= 1;
        CurrentNamespace = CurrentNamespace.Parent;
    }

    public void outAVariableDeclaration(AVariableDeclaration node)
    {
        level -= 1;
    }

    public void defaultIn(Node node)
    {
        if (node instanceof PExpr)
        {
            // Each expression's type comes from the verifier; a node with no mapping gives null,
            // which GetTypeJvmDescriptor rejects with IllegalArgumentException.
            VerifierBase.Type type = vf.NodeTypeMapping.get(node);
            Print(StringUtil.Format("[{0}, {1}] {2} : {3}", node.getLine(), node.getPos(), node.getClass().getSimpleName(), GetTypeJvmDescriptor(type)));
            level += 1;
        }
    }

    public void defaultOut(Node node)
    {
        if (node instanceof PExpr)
            level -= 1;
    }

    /**
     * Builds and caches how an identifier is reached: declared globally it is a static member of
     * TigerStandardLibrary, otherwise a member of the closure class of its declaring scope, e.g.
     * Main$2.x : I. IsArray is always passed as false.
     */
    public MemberSignature GetMemberSignature(VerifierBase.Identifier identifier)
    {
        if (MemberSignatures.containsKey(identifier))
            return MemberSignatures.get(identifier);
        String parentObjectType = null;
        boolean isStatic = false;
        VerifierBase.BlockNamespace parentNamespace = identifier.Parent;
        if (parentNamespace == vf.GlobalNamespace)
        {
            parentObjectType = "TigerStandardLibrary";
            isStatic = true;
        }
        else
        {
            parentObjectType = GetClosureName(parentNamespace);
            isStatic = false;
        }
        String signatureType = GetTypeJvmDescriptor(identifier.Type);
        MemberSignature signature = new MemberSignature(parentObjectType, identifier.SimpleName, signatureType, isStatic, false);
        MemberSignatures.put(identifier, signature);
        return signature;
    }

    /**
     * Prefixes the simple name with its scope's closure name; for a global type that prefix is
     * empty.
     */
    public String GetTypeIdentifierName(VerifierBase.TypeIdentifier typeIdentifier)
    {
        VerifierBase.BlockNamespace parentNamespace = typeIdentifier.Parent;
        return GetClosureName(parentNamespace) + "$" + typeIdentifier.SimpleName;
    }

    /**
     * Maps a checked type to a JVM descriptor recursively, e.g. an array of int gives "[I", and a
     * method taking int and string and returning unit gives "(ILjava/lang/String;)V". Any other
     * type, including null, throws IllegalArgumentException.
     */
    public String GetTypeJvmDescriptor(VerifierBase.Type type)
    {
        if (type instanceof VerifierBase.IntType)
            return "I";
        else if (type instanceof VerifierBase.StrType)
            return "Ljava/lang/String;";
        else if (type instanceof VerifierBase.UnitType)
            return "V";
        else if (type instanceof VerifierBase.AnyRecordType)
            return "Ljava/lang/Object;";
        else if (type instanceof VerifierBase.ArrayType)
        {
            VerifierBase.ArrayType arrayType = (VerifierBase.ArrayType)type;
            return "[" + GetTypeJvmDescriptor(arrayType.Type);
        }
        else if (type instanceof VerifierBase.CombinedType)
        {
            VerifierBase.CombinedType combinedType = (VerifierBase.CombinedType)type;
            // A record type is referenced by its generated class; other combined types use the
            // descriptor of the type they wrap.
            if (combinedType.Type instanceof VerifierBase.RecordType)
                return "L" + GetTypeIdentifierName(combinedType.TypeIdentifier) + ";";
            else
                return GetTypeJvmDescriptor(combinedType.Type);
        }
        else if (type instanceof VerifierBase.MethodType)
        {
            VerifierBase.MethodType methodType = (VerifierBase.MethodType)type;
            StringBuffer buffer = new StringBuffer();
            buffer.append("(");
            for (VerifierBase.Identifier identifier : methodType.Parameters)
                buffer.append(GetTypeJvmDescriptor(identifier.Type));
            buffer.append(")");
            buffer.append(GetTypeJvmDescriptor(methodType.ReturnType));
            return buffer.toString();
        }
        else
            throw new IllegalArgumentException();
    }

    /**
     * Only reference types have a class name here; an array's is its descriptor, as ANEWARRAY
     * takes it for arrays of arrays. Int and unit throw IllegalArgumentException.
     */
    public String GetClassJvmName(VerifierBase.Type type)
    {
        if (type instanceof VerifierBase.StrType)
            return "java/lang/String";
        else if (type instanceof VerifierBase.AnyRecordType)
            return "java/lang/Object";
        else if (type instanceof VerifierBase.CombinedType)
        {
            // A combined non-record type takes the class name of the type it wraps.
            VerifierBase.CombinedType combinedType = (VerifierBase.CombinedType)type;
            if (combinedType.Type instanceof VerifierBase.RecordType)
                return GetTypeIdentifierName(combinedType.TypeIdentifier);
            else
                return GetClassJvmName(combinedType.Type);
        }
        else if (type instanceof VerifierBase.ArrayType)
            return GetTypeJvmDescriptor(type);
        else
            throw new IllegalArgumentException();
    }

    /**
     * Writes the constructor of a closure class. Below another closure it takes that closure and
     * keeps it in the _Closure field, which ExprAssembler's _Closure walks follow; below the global
     * namespace it takes nothing.
     */
    public void GenerateClosureConstructor(ClassWriter cw, String name, VerifierBase.BlockNamespace namespace)
    {
        // Closures directly under the global namespace have no enclosing closure object to keep.
        boolean nested = namespace.Parent != vf.GlobalNamespace;
        String parent = "L" + GetClosureName(namespace.Parent) + ";";
        if (nested)
            cw.visitField(ACC_PUBLIC, "_Closure", parent, null, null).visitEnd();

        MethodVisitor mv = cw.visitMethod(ACC_PUBLIC, "<init>", nested ? "(" + parent + ")V" : "()V", null, null);
        mv.visitVarInsn(ALOAD, THIS);
        mv.visitMethodInsn(INVOKESPECIAL, "java/lang/Object", "<init>", "()V");
        if (nested)
        {
            mv.visitVarInsn(ALOAD, THIS);
            // the enclosing closure is the constructor's only argument
            mv.visitVarInsn(ALOAD, 1);
            mv.visitFieldInsn(PUTFIELD, name, "_Closure", parent);
        }
        mv.visitInsn(RETURN);
        // COMPUTE_MAXS recomputes the sizes.
        mv.visitMaxs(0, 0);
        mv.visitEnd();
    }

    /**
     * Closure classes are numbered by their scope's Index, e.g. index 4 under ClassName "Main"
     * gives Main$4; the global namespace has no class and gives an empty string.
     */
    public String GetClosureName(VerifierBase.BlockNamespace namespace)
    {
        if (namespace != vf.GlobalNamespace)
            return ClassName + "$" + Integer.toString(namespace.Index);
        else
            return "";
    }

    /**
     * How one access site reaches its target: the signature of the target, the closure class of
     * the scope where the access occurs, and the closure classes passed through, innermost first.
     */
    public static class MemberAccess
    {
        public MemberSignature Signature;

        public final String CallerClosure;

        public final String[] ExternalClosures;

        public MemberAccess(MemberSignature signature, String callerClosure, String[] externalClosures)
        {
            Signature = signature;
            CallerClosure = callerClosure;
            ExternalClosures = externalClosures;
        }
    }

    /**
     * Owner class, name, JVM descriptor and kind of one member; toString gives e.g. "static
     * TigerStandardLibrary.f : (I)V" or "Main$2.x : I".
     */
    public static class MemberSignature
    {
        public String ParentObjectType;

        public String Name;

        public String Type;

        public boolean IsStatic;

        public boolean IsArray;

        public MemberSignature(String parentObjectType, String name, String type, boolean isStatic, boolean isArray)
        {
            ParentObjectType = parentObjectType;
            Name = name;
            Type = type;
            IsStatic = isStatic;
            IsArray = isArray;
        }

        public String toString()
        {
            if (IsStatic)
                return StringUtil.Format("static {0}.{1} : {2}", ParentObjectType, Name, Type);
            else
                return StringUtil.Format("{0}.{1} : {2}", ParentObjectType, Name, Type);
        }
    }

    /**
     * Class name of one scope's closure and of the closure enclosing it; the latter is empty when
     * the scope sits directly under the global namespace.
     */
    public static class ClosureSignature
    {
        public String Name;

        public String ParentClosureName;

        public ClosureSignature(String name, String parentClosureName)
        {
            Name = name;
            ParentClosureName = parentClosureName;
        }
    }
}
