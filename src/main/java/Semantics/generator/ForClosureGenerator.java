/*
 * Builds one class per for loop, holding the loop variable in a public field and running the loop
 * body in Eval, which an ExprAssembler compiles against that instance and which tells the loop
 * whether a break ended it. Its constructor comes from Generator.GenerateClosureConstructor.
 * Generate returns the finished class bytes.
 */
package Semantics.generator;

import Semantics.verifier.VerifierBase;

import Syntax.node.AForExpr;

import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.FieldVisitor;
import org.objectweb.asm.Label;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;

public class ForClosureGenerator {

	protected ClassWriter cw;
	public final String Name;
	protected final Generator cg;

	public ForClosureGenerator(String _Name, Generator _cg,
			VerifierBase.BlockNamespace _namespace, AForExpr _expr) {
		Name = _Name;
		cg = _cg;

		// COMPUTE_MAXS has ASM recompute the stack and local sizes, so the visitMaxs(0, 0) calls
		// below are placeholders.
		cw = new ClassWriter(ClassWriter.COMPUTE_MAXS);

		cw.visit(Opcodes.V1_1, Opcodes.ACC_PUBLIC, Name, null,
				"java/lang/Object", null);

		VerifierBase.Identifier var = _namespace.GetIdentifier(_expr.getId().getText());

		cg.GenerateClosureConstructor(cw, Name, _namespace);

		// This field's name and descriptor must match the PUTFIELD that caseAForExpr emits on each
		// iteration.
		FieldVisitor field = cw.visitField(Opcodes.ACC_PUBLIC, var.SimpleName, cg
				.GetTypeJvmDescriptor(var.Type), null, null);
		field.visitEnd();

		// Eval returns 1 when a break in the body ends the loop and 0 otherwise; the body's own
		// assembler gets the break exit as its outermost loop end.
		MethodVisitor mv1 = cw.visitMethod(Opcodes.ACC_PUBLIC, "Eval", "()I", null,
				null);

		ExprAssembler assembler = new ExprAssembler(cg, mv1);
		Label exit = new Label();
		assembler.LoopEnds.push(exit);
		_expr.getT().apply(assembler);

		mv1.visitInsn(Opcodes.ICONST_0);
		mv1.visitInsn(Opcodes.IRETURN);
		mv1.visitLabel(exit);
		mv1.visitInsn(Opcodes.ICONST_1);
		mv1.visitInsn(Opcodes.IRETURN);
		mv1.visitMaxs(0, 0);
		mv1.visitEnd();

		cw.visitEnd();
	}

	public byte[] Generate() {

		return cw.toByteArray();
	}

}
