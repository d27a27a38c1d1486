/*
 * Walks a verified syntax tree depth-first and emits JVM bytecode into one method through ASM, so
 * that each expression case leaves its value, if it has one, on the operand stack. The verifier's
 * types in cg.vf.NodeTypeMapping choose between int, string and reference instruction forms. The
 * generator's MemberAccesses and ClosureAccesses tables supply the field, method and closure-class
 * names. Variable access is split in two: an lvalue case loads the owning object (plus the index
 * for arrays) and pushes a MemberSignature onto VariableReadWriteStack, and its caller then pops
 * that signature to emit either a load or a store.
 */
package Semantics.generator;

import Semantics.verifier.VerifierBase;

import Syntax.analysis.DepthFirstAdapter;
import Syntax.node.AAndExpr;
import Syntax.node.AArrayExpr;
import Syntax.node.AArrayLvalue;
import Syntax.node.AAssignExpr;
import Syntax.node.ABreakExpr;
import Syntax.node.ADivideExpr;
import Syntax.node.AEqualsExpr;
import Syntax.node.AField;
import Syntax.node.AForExpr;
import Syntax.node.AGreaterExpr;
import Syntax.node.AGreaterOrEqualExpr;
import Syntax.node.AIfExpr;
import Syntax.node.AIntExpr;
import Syntax.node.ALessExpr;
import Syntax.node.ALessOrEqualExpr;
import Syntax.node.ALetExpr;
import Syntax.node.AListLvalue;
import Syntax.node.ALvalueExpr;
import Syntax.node.AMethodExpr;
import Syntax.node.AMinusExpr;
import Syntax.node.AMultiplyExpr;
import Syntax.node.ANegitiveExpr;
import Syntax.node.ANilExpr;
import Syntax.node.ANotEqualsExpr;
import Syntax.node.AOrExpr;
import Syntax.node.APlusExpr;
import Syntax.node.ARecordExpr;
import Syntax.node.ASeqExpr;
import Syntax.node.ASingleLvalue;
import Syntax.node.AStrExpr;
import Syntax.node.AWhileExpr;
import Syntax.node.PExpr;
import Syntax.node.PLvalue;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import org.objectweb.asm.Label;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;

public class ExprAssembler extends DepthFirstAdapter {

	protected Generator cg;
	protected MethodVisitor mv;
	/**
	 * Hand-off between lvalue cases and their consumer: every lvalue case pushes exactly one
	 * signature, and it must be popped before another lvalue is visited, so for a.b[i] each inner
	 * entry is popped before the outer one is pushed.
	 */
	protected Stack<Generator.MemberSignature> VariableReadWriteStack = new Stack<Generator.MemberSignature>();
	/**
	 * Local slot of the receiver; in a closure's Eval method this is the closure object whose
	 * fields hold the variables.
	 */
	protected final int THIS = 0;

	public ExprAssembler(Generator _cg, MethodVisitor _mv) {
		cg = _cg;
		mv = _mv;
	}

	@Override
	public void caseAStrExpr(AStrExpr node) {
		mv.visitLdcInsn(node.getStr().getText());
	}

	@Override
	public void caseAIntExpr(AIntExpr node) {
		// The literal text is parsed into an Integer, so ASM emits an int constant; text outside
		// int range throws NumberFormatException while compiling.
		mv.visitLdcInsn(Integer.valueOf(node.getInt().getText()));
	}

	@Override
	public void caseANilExpr(ANilExpr node) {
		mv.visitInsn(Opcodes.ACONST_NULL);
	}

	@Override
	public void caseALvalueExpr(ALvalueExpr node) {
		PLvalue lvalue = node.getLvalue();
		// The lvalue leaves its owner (or array and index) on the stack plus a signature, and
		// PopVariableAsRvalue turns both into the value.
		lvalue.apply(this);
		PopVariableAsRvalue();
	}

	@Override
	public void caseANegitiveExpr(ANegitiveExpr node) {
		PExpr expr = node.getExpr();
		expr.apply(this);
		mv.visitInsn(Opcodes.INEG);
	}

	@Override
	public void caseAPlusExpr(APlusExpr node) {
		PExpr l = node.getL();
		PExpr r = node.getR();
		// Left is emitted before right, so side effects follow source order and ISUB and IDIV see
		// their operands in the right order.
		l.apply(this);
		r.apply(this);
		mv.visitInsn(Opcodes.IADD);
	}

	@Override
	public void caseAMinusExpr(AMinusExpr node) {
		PExpr l = node.getL();
		PExpr r = node.getR();
		l.apply(this);
		r.apply(this);
		mv.visitInsn(Opcodes.ISUB);
	}

	@Override
	public void caseAMultiplyExpr(AMultiplyExpr node) {
		PExpr l = node.getL();
		PExpr r = node.getR();
		l.apply(this);
		r.apply(this);
		mv.visitInsn(Opcodes.IMUL);
	}

	@Override
	public void caseADivideExpr(ADivideExpr node) {
		PExpr l = node.getL();
		PExpr r = node.getR();
		l.apply(this);
		r.apply(this);
		mv.visitInsn(Opcodes.IDIV);
	}

	@Override
	public void caseAEqualsExpr(AEqualsExpr node) {

		PExpr l = node.getL();
		PExpr r = node.getR();
		l.apply(this);
		r.apply(this);

		// Only the left operand's verified type picks the form; the string helper already returns
		// an int, so no branching is needed.
		if (cg.vf.NodeTypeMapping.get(node.getL()) == VerifierBase.StrType.GetInstance()) {
			mv.visitMethodInsn(Opcodes.INVOKESTATIC, "TigerStandardLibrary", "_Equals",
					"(Ljava/lang/String;Ljava/lang/String;)I");
			return;
		}

		Label l1 = new Label();
		Label l2 = new Label();
		// Ints compare by value and every other type (records, arrays, nil) by reference; the
		// branches then materialise 1 or 0, e.g. 4 = 4 jumps to l1 and pushes 1.
		if (cg.vf.NodeTypeMapping.get(node.getL()) == VerifierBase.IntType.GetInstance()) {
			mv.visitJumpInsn(Opcodes.IF_ICMPEQ, l1);
		} else {
			mv.visitJumpInsn(Opcodes.IF_ACMPEQ, l1);
		}
		mv.visitLdcInsn(0);
		mv.visitJumpInsn(Opcodes.GOTO, l2);
		mv.visitLabel(l1);
		mv.visitLdcInsn(1);
		mv.visitLabel(l2);
	}

	@Override
	public void caseANotEqualsExpr(ANotEqualsExpr node) {
		PExpr l = node.getL();
		PExpr r = node.getR();
		l.apply(this);
		r.apply(this);

		if (cg.vf.NodeTypeMapping.get(node.getL()) == VerifierBase.StrType.GetInstance()) {
			mv.visitMethodInsn(Opcodes.INVOKESTATIC, "TigerStandardLibrary", "_NotEquals",
					"(Ljava/lang/String;Ljava/lang/String;)I");
			return;
		}

		Label l1 = new Label();
		Label l2 = new Label();
		if (cg.vf.NodeTypeMapping.get(node.getL()) == VerifierBase.IntType.GetInstance())
			mv.visitJumpInsn(Opcodes.IF_ICMPNE, l1);
		else
			mv.visitJumpInsn(Opcodes.IF_ACMPNE, l1);
		mv.visitLdcInsn(0);
		mv.visitJumpInsn(Opcodes.GOTO, l2);
		mv.visitLabel(l1);
		mv.visitLdcInsn(1);
		mv.visitLabel(l2);
	}

	@Override
	public void caseALessExpr(ALessExpr node) {
		PExpr l = node.getL();
		PExpr r = node.getR();
		l.apply(this);
		r.apply(this);

		// Ordered comparisons have only a string helper and an int branch, so any non-string left
		// operand is compared with IF_ICMP.
		if (cg.vf.NodeTypeMapping.get(node.getL()) == VerifierBase.StrType.GetInstance()) {
			mv.visitMethodInsn(Opcodes.INVOKESTATIC, "TigerStandardLibrary", "_Less",
					"(Ljava/lang/String;Ljava/lang/String;)I");
			return;
		}

		Label l1 = new Label();
		Label l2 = new Label();
		// The jump is taken when left < right: 2 < 5 pushes 1, 5 < 5 pushes 0.
		mv.visitJumpInsn(Opcodes.IF_ICMPLT, l1);
		mv.visitLdcInsn(0);
		mv.visitJumpInsn(Opcodes.GOTO, l2);
		mv.visitLabel(l1);
		mv.visitLdcInsn(1);
		mv.visitLabel(l2);
	}

	@Override
	public void caseALessOrEqualExpr(ALessOrEqualExpr node) {
		PExpr l = node.getL();
		PExpr r = node.getR();
		l.apply(this);
		r.apply(this);

		if (cg.vf.NodeTypeMapping.get(node.getL()) == VerifierBase.StrType.GetInstance()) {
			mv.visitMethodInsn(Opcodes.INVOKESTATIC, "TigerStandardLibrary", "_LessOrEqual",
					"(Ljava/lang/String;Ljava/lang/String;)I");
			return;
		}

		Label l1 = new Label();
		Label l2 = new Label();
		mv.visitJumpInsn(Opcodes.IF_ICMPLE, l1);
		mv.visitLdcInsn(0);
		mv.visitJumpInsn(Opcodes.GOTO, l2);
		mv.visitLabel(l1);
		mv.visitLdcInsn(1);
		mv.visitLabel(l2);
	}

	@Override
	public void caseAGreaterExpr(AGreaterExpr node) {
		PExpr l = node.getL();
		PExpr r = node.getR();
		l.apply(this);
		r.apply(this);

		if (cg.vf.NodeTypeMapping.get(node.getL()) == VerifierBase.StrType.GetInstance()) {
			mv.visitMethodInsn(Opcodes.INVOKESTATIC, "TigerStandardLibrary", "_Greater",
					"(Ljava/lang/String;Ljava/lang/String;)I");
			return;
		}

		Label l1 = new Label();
		Label l2 = new Label();
		mv.visitJumpInsn(Opcodes.IF_ICMPGT, l1);
		mv.visitLdcInsn(0);
		mv.visitJumpInsn(Opcodes.GOTO, l2);
		mv.visitLabel(l1);
		mv.visitLdcInsn(1);
		mv.visitLabel(l2);
	}

	@Override
	public void caseAGreaterOrEqualExpr(AGreaterOrEqualExpr node) {
		PExpr l = node.getL();
		PExpr r = node.getR();
		l.apply(this);
		r.apply(this);

		if (cg.vf.NodeTypeMapping.get(node.getL()) == VerifierBase.StrType.GetInstance()) {
			mv.visitMethodInsn(Opcodes.INVOKESTATIC, "TigerStandardLibrary", "_GreaterOrEqual",
					"(Ljava/lang/String;Ljava/lang/String;)I");
			return;
		}

		Label l1 = new Label();
		Label l2 = new Label();
		mv.visitJumpInsn(Opcodes.IF_ICMPGE, l1);
		mv.visitLdcInsn(0);
		mv.visitJumpInsn(Opcodes.GOTO, l2);
		mv.visitLabel(l1);
		mv.visitLdcInsn(1);
		mv.visitLabel(l2);
	}

	@Override
	public void caseAAndExpr(AAndExpr node) {
		// short-circuit: a zero left operand is the result
		PExpr l = node.getL();
		PExpr r = node.getR();
		l.apply(this);
		// The DUP gives IFEQ a copy to consume; if it was zero the remaining copy is the result,
		// otherwise it is popped and the right operand's value replaces it, so 3 & 5 yields 5, not
		// 1.
		mv.visitInsn(Opcodes.DUP);
		Label l1 = new Label();
		mv.visitJumpInsn(Opcodes.IFEQ, l1);
		mv.visitInsn(Opcodes.POP);
		if (r != null) {
			r.apply(this);
		}
		mv.visitLabel(l1);
	}

	@Override
	public void caseAOrExpr(AOrExpr node) {
		// short-circuit: a non-zero left operand is the result
		PExpr l = node.getL();
		PExpr r = node.getR();
		l.apply(this);
		// Same pattern with IFNE: 2 | x yields 2 without evaluating x, and 0 | 7 yields 7.
		mv.visitInsn(Opcodes.DUP);
		Label l1 = new Label();
		mv.visitJumpInsn(Opcodes.IFNE, l1);
		mv.visitInsn(Opcodes.POP);
		if (r != null)
			r.apply(this);
		mv.visitLabel(l1);
	}

	@Override
	public void caseAAssignExpr(AAssignExpr node) {
		PLvalue l = node.getL();
		PExpr r = node.getR();

		// The lvalue's owner must lie beneath the value, so it is visited first and its signature
		// popped at once, before the right side can push signatures of its own; the store consumes
		// everything, leaving nothing on the stack.
		l.apply(this);
		Generator.MemberSignature signature = VariableReadWriteStack.pop();
		r.apply(this);
		UseVariableAsLvalue(signature);
	}

	@Override
	public void caseAMethodExpr(AMethodExpr node) {
		Generator.MemberAccess access = cg.MemberAccesses.get(node);

		Generator.MemberSignature signature = access.Signature;

		// Instance methods live on a closure object: starting from this, each ExternalClosures
		// entry names the class reached by one more _Closure hop, read from the class reached so
		// far; with entries A then B the receiver ends up as the B instance.
		if (!signature.IsStatic) {
			String candidate = access.CallerClosure;
			mv.visitVarInsn(Opcodes.ALOAD, THIS);
			for (String clo : access.ExternalClosures) {
				mv.visitFieldInsn(Opcodes.GETFIELD, candidate, "_Closure",
						"L" + clo + ";");
				candidate = clo;
			}
		}

		for (PExpr e : node.getExpr()) {
			e.apply(this);
		}

		if (signature.IsStatic) {
			mv.visitMethodInsn(Opcodes.INVOKESTATIC, signature.ParentObjectType, signature.Name, signature.Type);
		} else {
			mv.visitMethodInsn(Opcodes.INVOKEVIRTUAL, signature.ParentObjectType, signature.Name, signature.Type);
		}

	}

	@Override
	public void caseASeqExpr(ASeqExpr node) {

		List<PExpr> exprs = new ArrayList<PExpr>(node.getExpr());

		// An empty sequence emits nothing and so leaves no value.
		if (exprs.size() == 0)
			return;

		for (int i = 0; i < exprs.size() - 1; i++) {
			PExpr expr = exprs.get(i);
			expr.apply(this);
			// Values of all but the last expression are discarded to keep the stack balanced; unit
			// expressions push nothing and must not be popped.
			if (cg.vf.NodeTypeMapping.get(expr) != VerifierBase.UnitType.GetInstance()) {
				mv.visitInsn(Opcodes.POP);
			}
		}

		PExpr last = exprs.get(exprs.size() - 1);
		last.apply(this);
	}

	@Override
	public void caseARecordExpr(ARecordExpr node) {
		// A record literal's type is a CombinedType wrapping the RecordType, and its identifier
		// names the class that is built with the no-argument constructor.
		VerifierBase.CombinedType combinedType = (VerifierBase.CombinedType) cg.vf.NodeTypeMapping.get(node);
		VerifierBase.RecordType record = (VerifierBase.RecordType) combinedType.Type;
		String id = cg.GetTypeIdentifierName(combinedType.TypeIdentifier);

		mv.visitTypeInsn(Opcodes.NEW, id);
		mv.visitInsn(Opcodes.DUP);
		mv.visitMethodInsn(Opcodes.INVOKESPECIAL, id, "<init>", "()V");

		AField[] fields = node.getField().toArray(new AField[0]);
		for (AField field : fields) {
			// DUP keeps the record reference under each PUTFIELD, so exactly one reference remains
			// afterwards; each source field name maps to the verifier's Field for its JVM name and
			// descriptor.
			mv.visitInsn(Opcodes.DUP);
			field.getExpr().apply(this);
			VerifierBase.Field fieldReal = record.NameFieldMapping.get(field.getId().getText());
			mv.visitFieldInsn(Opcodes.PUTFIELD, id, fieldReal.Name, cg.GetTypeJvmDescriptor(fieldReal.Type));
		}
	}

	@Override
	public void caseAArrayExpr(AArrayExpr node) {
		VerifierBase.ArrayType type = (VerifierBase.ArrayType) cg.vf.NodeTypeMapping.get(node);
		VerifierBase.Type elementType = type.Type;

		PExpr I = node.getI();
		PExpr init = node.getInit();

		// The size is needed by NEWARRAY and as the loop bound, so a copy goes to local slot 2;
		// slots 1, 3 and 4 hold the array, the initial value and the counter. Both expressions are
		// evaluated before any slot is written, since an array expression inside them uses the
		// same slots.
		I.apply(this);

		if (elementType instanceof VerifierBase.IntType) {
			// The initial value is evaluated once and stored in every element, so size 3 with init
			// 7 yields {7, 7, 7}, and for reference elements every slot refers to the same object.
			init.apply(this);
			mv.visitVarInsn(Opcodes.ISTORE, 3); // store val

			mv.visitInsn(Opcodes.DUP);
			mv.visitVarInsn(Opcodes.ISTORE, 2);
			mv.visitIntInsn(Opcodes.NEWARRAY, Opcodes.T_INT);
			mv.visitVarInsn(Opcodes.ASTORE, 1); // store array

			mv.visitLdcInsn(0);
			mv.visitVarInsn(Opcodes.ISTORE, 4); // i

			Label forCondition = new Label();
			Label forEnd = new Label();
			mv.visitLabel(forCondition);

			mv.visitVarInsn(Opcodes.ILOAD, 4); // i
			mv.visitVarInsn(Opcodes.ILOAD, 2); // I
			mv.visitJumpInsn(Opcodes.IF_ICMPGE, forEnd);

			mv.visitVarInsn(Opcodes.ALOAD, 1); // array
			mv.visitVarInsn(Opcodes.ILOAD, 4); // i
			mv.visitVarInsn(Opcodes.ILOAD, 3); // val
			mv.visitInsn(Opcodes.IASTORE);

			mv.visitIincInsn(4, 1); // i++
			mv.visitJumpInsn(Opcodes.GOTO, forCondition);

			mv.visitLabel(forEnd);
			mv.visitVarInsn(Opcodes.ALOAD, 1); // array

		} else {
			init.apply(this);
			mv.visitVarInsn(Opcodes.ASTORE, 3); // store val

			mv.visitInsn(Opcodes.DUP);
			mv.visitVarInsn(Opcodes.ISTORE, 2);
			mv.visitTypeInsn(Opcodes.ANEWARRAY, cg.GetClassJvmName(elementType));
			mv.visitVarInsn(Opcodes.ASTORE, 1); // store array

			mv.visitLdcInsn(0);
			mv.visitVarInsn(Opcodes.ISTORE, 4); // i

			Label forCondition = new Label();
			Label forEnd = new Label();
			mv.visitLabel(forCondition);

			mv.visitVarInsn(Opcodes.ILOAD, 4); // i
			mv.visitVarInsn(Opcodes.ILOAD, 2); // I
			mv.visitJumpInsn(Opcodes.IF_ICMPGE, forEnd);

			mv.visitVarInsn(Opcodes.ALOAD, 1); // array
			mv.visitVarInsn(Opcodes.ILOAD, 4); // i
			mv.visitVarInsn(Opcodes.ALOAD, 3); // val
			mv.visitInsn(Opcodes.AASTORE);

			mv.visitIincInsn(4, 1); // i++
			mv.visitJumpInsn(Opcodes.GOTO, forCondition);

			mv.visitLabel(forEnd);
			mv.visitVarInsn(Opcodes.ALOAD, 1); // array
		}
	}

	@Override
	public void caseAIfExpr(AIfExpr node) {
		PExpr c = node.getC();
		PExpr t = node.getT();
		PExpr f = node.getF();

		// Any non-zero condition selects the then branch; the else branch is laid out first and
		// jumps over it, so both must leave the same stack shape at l2.
		c.apply(this);

		Label l1 = new Label();
		Label l2 = new Label();
		mv.visitJumpInsn(Opcodes.IFNE, l1);
		f.apply(this);
		mv.visitJumpInsn(Opcodes.GOTO, l2);
		mv.visitLabel(l1);
		t.apply(this);
		mv.visitLabel(l2);
	}

	/**
	 * Exit labels of enclosing loops, innermost on top; caseAWhileExpr pushes here, and a for body
	 * is compiled by a separate ExprAssembler whose stack starts with the exit of its Eval.
	 */
	protected Stack<Label> LoopEnds = new Stack<Label>();

	@Override
	public void caseAWhileExpr(AWhileExpr node) {

		PExpr c = node.getC();
		PExpr t = node.getT();

		Label begin = new Label();
		Label end = new Label();

		mv.visitLabel(begin);
		c.apply(this);

		mv.visitJumpInsn(Opcodes.IFEQ, end);
		// The exit is pushed only around the body, so a break inside the condition targets an
		// outer loop.
		LoopEnds.push(end);
		t.apply(this);
		LoopEnds.pop();
		mv.visitJumpInsn(Opcodes.GOTO, begin);

		mv.visitLabel(end);
	}

	@Override
	public void caseAForExpr(AForExpr node) {

		Generator.ClosureSignature signature = cg.ClosureAccesses.get(node);

		// construct obj
		mv.visitTypeInsn(Opcodes.NEW, signature.Name);
		mv.visitInsn(Opcodes.DUP);
		if (signature.ParentClosureName.equals("")) {
			mv.visitMethodInsn(Opcodes.INVOKESPECIAL, signature.Name, "<init>", "()V");
		} else {

			mv.visitVarInsn(Opcodes.ALOAD, THIS);
			mv.visitMethodInsn(Opcodes.INVOKESPECIAL, signature.Name, "<init>",
					"(L" + signature.ParentClosureName + ";)V");
		}

		Label l1 = new Label();
		Label l2 = new Label();

		// Both bounds are evaluated once, before the first iteration, into slots 1 (counter) and 2
		// (upper bound).
		node.getLow().apply(this);
		mv.visitVarInsn(Opcodes.ISTORE, 1);
		node.getUpper().apply(this);
		mv.visitVarInsn(Opcodes.ISTORE, 2);
		mv.visitLabel(l1);

		mv.visitVarInsn(Opcodes.ILOAD, 1);
		mv.visitVarInsn(Opcodes.ILOAD, 2);
		// The upper bound is inclusive: low 1 and upper 3 run the body with 1, 2 and 3, while a
		// low above upper skips it.
		mv.visitJumpInsn(Opcodes.IF_ICMPGT, l2);

		// The closure reference stays on the stack through the loop; one DUP feeds the PUTFIELD of
		// the loop variable, another feeds Eval, and the POP at l2 removes the original.
		mv.visitInsn(Opcodes.DUP);

		mv.visitVarInsn(Opcodes.ILOAD, 1);
		mv.visitFieldInsn(Opcodes.PUTFIELD, signature.Name, node.getId().getText(), "I");

		mv.visitInsn(Opcodes.DUP);
		mv.visitMethodInsn(Opcodes.INVOKEVIRTUAL, signature.Name, "Eval", "()I");
		// A non-zero result means a break in the body.
		mv.visitJumpInsn(Opcodes.IFNE, l2);
		mv.visitIincInsn(1, 1);
		mv.visitJumpInsn(Opcodes.GOTO, l1);
		mv.visitLabel(l2);
		mv.visitInsn(Opcodes.POP);
	}

	@Override
	public void caseABreakExpr(ABreakExpr node) {
		// Jumps to the exit of the innermost while, or of the Eval of the innermost for.
		mv.visitJumpInsn(Opcodes.GOTO, LoopEnds.peek());
	}

	@Override
	public void caseALetExpr(ALetExpr node) {
		// A let becomes a closure whose Eval returns the body's type, and that return value is
		// this expression's value.
		VerifierBase.Type type = cg.vf.NodeTypeMapping.get(node.getExpr());
		Generator.ClosureSignature signature = cg.ClosureAccesses.get(node);

		// construct obj
		mv.visitTypeInsn(Opcodes.NEW, signature.Name);
		mv.visitInsn(Opcodes.DUP);
		if (signature.ParentClosureName.equals("")) {
			mv.visitMethodInsn(Opcodes.INVOKESPECIAL, signature.Name, "<init>", "()V");
		} else {

			mv.visitVarInsn(Opcodes.ALOAD, THIS);
			mv.visitMethodInsn(Opcodes.INVOKESPECIAL, signature.Name, "<init>",
					"(L" + signature.ParentClosureName + ";)V");
		}

		mv.visitMethodInsn(Opcodes.INVOKEVIRTUAL, signature.Name, "Eval",
				"()" + cg.GetTypeJvmDescriptor(type));
	}

	@Override
	public void caseASingleLvalue(ASingleLvalue node) {

		// Instance members get their owning object by the same _Closure walk as method calls,
		// while static members load nothing.
		Generator.MemberAccess access = cg.MemberAccesses.get(node);
		Generator.MemberSignature signature = access.Signature;

		if (!signature.IsStatic) {
			String candidate = access.CallerClosure;
			mv.visitVarInsn(Opcodes.ALOAD, THIS);
			for (String clo : access.ExternalClosures) {
				mv.visitFieldInsn(Opcodes.GETFIELD, candidate, "_Closure",
						"L" + clo + ";");
				candidate = clo;
			}
		}

		VariableReadWriteStack.add(signature);
	}

	/**
	 * Expects the owner (for arrays the array and index) below the value; an int descriptor
	 * selects IASTORE, other array elements AASTORE, and plain members PUTFIELD on
	 * ParentObjectType.
	 */
	public void UseVariableAsLvalue(Generator.MemberSignature signature) {
		// assuming objectref & val is on stack

		if (signature.IsArray) {
			if (signature.Type.equals("I")) {
				mv.visitInsn(Opcodes.IASTORE);
			} else {
				mv.visitInsn(Opcodes.AASTORE);
			}
		} else {
			mv
					.visitFieldInsn(Opcodes.PUTFIELD, signature.ParentObjectType, signature.Name,
							signature.Type);
		}
	}

	/**
	 * Consumes the signature from the last lvalue case and replaces the owner (or array and index)
	 * with the value, choosing the instruction as UseVariableAsLvalue does.
	 */
	public void PopVariableAsRvalue() {

		Generator.MemberSignature signature = VariableReadWriteStack.pop();

		// assuming objectref is on stack
		if (signature.IsArray) {
			// assuming has array object & index on stack
			if (signature.Type.equals("I")) {
				mv.visitInsn(Opcodes.IALOAD);
			} else {
				mv.visitInsn(Opcodes.AALOAD);
			}
		} else {
			mv
					.visitFieldInsn(Opcodes.GETFIELD, signature.ParentObjectType, signature.Name,
							signature.Type);
		}
	}

	@Override
	public void caseAListLvalue(AListLvalue node) {
		// For r.f, r is read as a value first so its reference is the owner; the new signature
		// names the field's JVM name and descriptor in the record's class.
		node.getLvalue().apply(this);
		PopVariableAsRvalue();

		// parent type is a record
		VerifierBase.CombinedType combinedType = (VerifierBase.CombinedType) cg.vf.NodeTypeMapping.get(node.getLvalue());
		VerifierBase.RecordType record = (VerifierBase.RecordType) combinedType.Type;
		String id = cg.GetTypeIdentifierName(combinedType.TypeIdentifier);

		VerifierBase.Field fieldReal = record.NameFieldMapping.get(node.getId().getText());

		VariableReadWriteStack.add(new Generator.MemberSignature(id, fieldReal.Name, cg
				.GetTypeJvmDescriptor(fieldReal.Type), false, false));
	}

	@Override
	public void caseAArrayLvalue(AArrayLvalue node) {
		// The array is read as a value and the index pushed after it, giving the pair that xALOAD
		// and xASTORE need; only whether the element type is int matters.
		node.getLvalue().apply(this);
		PopVariableAsRvalue();
		node.getExpr().apply(this);

		// parent type is an array

		VerifierBase.Type type = cg.vf.NodeTypeMapping.get(node);
		if (type instanceof VerifierBase.IntType) {
			VariableReadWriteStack.add(new Generator.MemberSignature(null, null, "I", false, true));
		} else {
			VariableReadWriteStack.add(new Generator.MemberSignature(null, null, cg.GetTypeJvmDescriptor(type),
					false, true));
		}
	}
}
