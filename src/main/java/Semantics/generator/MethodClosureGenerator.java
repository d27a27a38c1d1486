/*
 * Builds one class per function declaration, holding each parameter in a public field and running
 * the function's body in Eval, which an ExprAssembler compiles against that instance. The let
 * closure's method of the same name creates it for every call, handing it the let's closure.
 * Generate returns the finished class bytes.
 */
package Semantics.generator;

import Semantics.verifier.VerifierBase;

import Syntax.node.AMethodDeclaration;

import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;

public class MethodClosureGenerator {

	protected ClassWriter cw;
	public final String Name;
	protected final Generator cg;

	public MethodClosureGenerator(String _Name, Generator _cg,
			VerifierBase.BlockNamespace _namespace, AMethodDeclaration _declaration) {
		Name = _Name;
		cg = _cg;

		cw = new ClassWriter(ClassWriter.COMPUTE_MAXS);

		cw.visit(Opcodes.V1_1, Opcodes.ACC_PUBLIC, Name, null,
				"java/lang/Object", null);

		// A function is declared in a let, so its constructor takes the let's closure.
		cg.GenerateClosureConstructor(cw, Name, _namespace);

		// The namespace of a function holds its parameters only.
		for (VerifierBase.Identifier parameter : _namespace.Identifiers) {
			Generator.MemberSignature signature = cg.GetMemberSignature(parameter);
			cw.visitField(Opcodes.ACC_PUBLIC, signature.Name, signature.Type, null, null).visitEnd();
		}

		VerifierBase.MethodType type = (VerifierBase.MethodType) _namespace.Parent.GetIdentifier(_declaration.getId().getText()).Type;
		Type returnType = Type.getType(cg.GetTypeJvmDescriptor(type.ReturnType));

		MethodVisitor mv1 = cw.visitMethod(Opcodes.ACC_PUBLIC, "Eval", "()" + returnType.getDescriptor(), null,
				null);

		_declaration.getExpr().apply(new ExprAssembler(cg, mv1));

		mv1.visitInsn(returnType.getOpcode(Opcodes.IRETURN));
		mv1.visitMaxs(0, 0);
		mv1.visitEnd();

		cw.visitEnd();
	}

	public byte[] Generate() {

		return cw.toByteArray();
	}

}
