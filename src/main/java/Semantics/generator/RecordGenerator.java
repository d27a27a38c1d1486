/*
 * Turns one record type into the bytes of a JVM class. The constructor does all the work: it
 * declares a public class extending Object, adds one public field per record field (typed through
 * the Generator's descriptor mapping) and a no-argument constructor, then closes the class.
 * Generate only serializes the finished result.
 */
package Semantics.generator;

import Semantics.verifier.VerifierBase;

import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;

public class RecordGenerator
{
	public final String Name;

	protected Generator cg;
	protected ClassWriter cw;

	protected final int THIS = 0;

	public RecordGenerator(String name, Generator cg, VerifierBase.CombinedType type)
	{
		// The combined type must wrap a RecordType; any other wrapped type makes this cast throw
		// ClassCastException.
		VerifierBase.RecordType t = (VerifierBase.RecordType)type.Type;

		this.Name = name;
		this.cg = cg;
		// COMPUTE_MAXS makes ASM work out stack and local sizes, which is why visitMaxs below can
		// pass zeros.
		this.cw = new ClassWriter(ClassWriter.COMPUTE_MAXS);
		cw.visit(
			Opcodes.V1_1,  // Java 1.1
			Opcodes.ACC_PUBLIC,  // class
			name,  // package and name
			null,  // signature (null means not generic)
			"java/lang/Object",  // superclass
			null  // interfaces
		);

		for (VerifierBase.Field f : t.Fields)
		{
			cw.visitField(
				Opcodes.ACC_PUBLIC,
				f.Name,
				cg.GetTypeJvmDescriptor(f.Type),
				null,  // signature
				null  // initializer
			).visitEnd();
		}

		MethodVisitor c = cw.visitMethod(Opcodes.ACC_PUBLIC, "<init>", "()V",  // public constructor
				null,  // signature
				null  // exceptions
		);

		// Slot 0 holds the new object, and Object's constructor must run on it before returning or
		// the JVM rejects the class.
		c.visitVarInsn(Opcodes.ALOAD, THIS);
		c.visitMethodInsn(Opcodes.INVOKESPECIAL,
			"java/lang/Object", "<init>", "()V");

		c.visitInsn(Opcodes.RETURN);
		c.visitMaxs(0, 0);
		c.visitEnd();

		cw.visitEnd();
	}

	public byte[] Generate()
	{
		return cw.toByteArray();
	}
}
