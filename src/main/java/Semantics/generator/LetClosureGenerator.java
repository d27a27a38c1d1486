/*
 * Builds one class per let expression, holding each variable of the let in a public field and
 * running the declarations' initial values and the body in Eval, which an ExprAssembler compiles
 * against that instance. Each function declared in the let becomes a method of this class, which
 * makes the function's closure, hands it the arguments and returns what its Eval returns. Its
 * constructor comes from Generator.GenerateClosureConstructor. Generate returns the finished class
 * bytes.
 */
package Semantics.generator;

import Semantics.verifier.VerifierBase;

import Syntax.node.ALetExpr;
import Syntax.node.AMethodDeclaration;
import Syntax.node.AVariableDeclaration;
import Syntax.node.PDeclaration;

import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;

public class LetClosureGenerator {

	protected ClassWriter cw;
	public final String Name;
	protected final Generator cg;
	protected final int THIS = 0;

	public LetClosureGenerator(String _Name, Generator _cg,
			VerifierBase.BlockNamespace _namespace, ALetExpr _expr) {
		Name = _Name;
		cg = _cg;

		cw = new ClassWriter(ClassWriter.COMPUTE_MAXS);

		cw.visit(Opcodes.V1_1, Opcodes.ACC_PUBLIC, Name, null,
				"java/lang/Object", null);

		cg.GenerateClosureConstructor(cw, Name, _namespace);

		// Variables become fields; functions, which share the namespace, become methods below.
		for (VerifierBase.Identifier identifier : _namespace.Identifiers) {
			if (!(identifier.Type instanceof VerifierBase.MethodType)) {
				Generator.MemberSignature signature = cg.GetMemberSignature(identifier);
				cw.visitField(Opcodes.ACC_PUBLIC, signature.Name, signature.Type, null, null).visitEnd();
			}
		}

		String type = cg.GetTypeJvmDescriptor(cg.vf.NodeTypeMapping.get(_expr.getExpr()));
		MethodVisitor mv1 = cw.visitMethod(Opcodes.ACC_PUBLIC, "Eval", "()" + type, null, null);
		ExprAssembler assembler = new ExprAssembler(cg, mv1);

		// The initial values are stored in declaration order, so a later one can read an earlier
		// variable.
		for (PDeclaration declaration : _expr.getDeclaration()) {
			if (declaration instanceof AVariableDeclaration) {
				AVariableDeclaration variable = (AVariableDeclaration) declaration;
				Generator.MemberSignature signature = cg.GetMemberSignature(_namespace.GetIdentifier(variable.getId().getText()));
				mv1.visitVarInsn(Opcodes.ALOAD, THIS);
				variable.getExpr().apply(assembler);
				mv1.visitFieldInsn(Opcodes.PUTFIELD, Name, signature.Name, signature.Type);
			} else if (declaration instanceof AMethodDeclaration) {
				GenerateMethod(_namespace, (AMethodDeclaration) declaration);
			}
		}

		_expr.getExpr().apply(assembler);

		mv1.visitInsn(Type.getType(type).getOpcode(Opcodes.IRETURN));
		mv1.visitMaxs(0, 0);
		mv1.visitEnd();

		cw.visitEnd();
	}

	/**
	 * The method that a call of the function invokes on this closure: it builds the function's
	 * closure on this instance, copies the arguments into its parameter fields and returns the
	 * value of its Eval.
	 */
	protected void GenerateMethod(VerifierBase.BlockNamespace _namespace, AMethodDeclaration _declaration) {
		VerifierBase.Identifier identifier = _namespace.GetIdentifier(_declaration.getId().getText());
		Generator.MemberSignature signature = cg.GetMemberSignature(identifier);
		String closure = cg.ClosureAccesses.get(_declaration).Name;

		MethodVisitor mv = cw.visitMethod(Opcodes.ACC_PUBLIC, signature.Name, signature.Type, null, null);

		mv.visitTypeInsn(Opcodes.NEW, closure);
		mv.visitInsn(Opcodes.DUP);
		mv.visitVarInsn(Opcodes.ALOAD, THIS);
		mv.visitMethodInsn(Opcodes.INVOKESPECIAL, closure, "<init>", "(L" + Name + ";)V");

		// The arguments follow THIS in the local slots, in the order of the parameters.
		int slot = 1;
		for (VerifierBase.Identifier parameter : ((VerifierBase.MethodType) identifier.Type).Parameters) {
			Generator.MemberSignature field = cg.GetMemberSignature(parameter);
			mv.visitInsn(Opcodes.DUP);
			mv.visitVarInsn(Type.getType(field.Type).getOpcode(Opcodes.ILOAD), slot++);
			mv.visitFieldInsn(Opcodes.PUTFIELD, closure, field.Name, field.Type);
		}

		Type returnType = Type.getMethodType(signature.Type).getReturnType();
		mv.visitMethodInsn(Opcodes.INVOKEVIRTUAL, closure, "Eval", "()" + returnType.getDescriptor());
		mv.visitInsn(returnType.getOpcode(Opcodes.IRETURN));
		mv.visitMaxs(0, 0);
		mv.visitEnd();
	}

	public byte[] Generate() {

		return cw.toByteArray();
	}

}
