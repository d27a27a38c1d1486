/*
 * Type-checks expressions in the fourth verifier pass by giving each expression node a type in
 * NodeTypeMapping as the tree walk leaves it. Every handler reads the types its child nodes
 * already recorded, checks them with IsOfInt, IsOfStr, IsOfUnit or IsTypeMatch, reports problems
 * to ErrorReporter, and then records the node's own type so the parent can check it in turn. A
 * failed check never stops the walk: in most handlers the node still gets its expected type, so
 * one bad operand does not leave every enclosing expression unmapped. Names of methods and types
 * are looked up through the namespaces inherited from VerifierPass4. In any other pass the
 * handlers do nothing but delegate to the base class.
 */
package Semantics.verifier;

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
import Syntax.node.Start;

import java.util.Iterator;
import java.util.LinkedList;

public class VerifierExpr extends VerifierPass4
{
    /**
     * The pass number goes to the base class, which exposes it as Pass; every handler below does
     * its work only when that value is 4.
     */
    public VerifierExpr(int pass)
    {
        super(pass);
    }

    @Override
    public void outAStrExpr(AStrExpr node)
    {
        if (Pass == 4)
        {
            // Literals need no checks: a string literal is always typed as the single shared
            // StrType instance.
            Add(NodeTypeMapping, node, StrType.GetInstance());
        }
        super.outAStrExpr(node);
    }

    @Override
    public void outAIntExpr(AIntExpr node)
    {
        if (Pass == 4)
        {
            Add(NodeTypeMapping, node, IntType.GetInstance());
        }
        super.outAIntExpr(node);
    }

    @Override
    public void outANilExpr(ANilExpr node)
    {
        if (Pass == 4)
        {
            // nil gets AnyRecordType rather than a concrete record type, so that IsTypeMatch can
            // accept it wherever a record is expected.
            Add(NodeTypeMapping, node, AnyRecordType.GetInstance());
        }
        super.outANilExpr(node);
    }

    @Override
    public void outALvalueExpr(ALvalueExpr node)
    {
        if (Pass == 4)
        {
            // The lvalue's type must already have been recorded by the lvalue handlers; if it was
            // not, this node stays unmapped and any parent check sees null for it.
            Type type = NodeTypeMapping.get(node.getLvalue());
            if (type != null)
            {
                Add(NodeTypeMapping, node, type);
            }
        }
        super.outALvalueExpr(node);
    }

    @Override
    public void outANegitiveExpr(ANegitiveExpr node)
    {
        if (Pass == 4)
        {
            if (!IsOfInt(node.getExpr()))
            {
                ErrorReporter.NewError(node.getExpr(), "TypeMismatch : Expecting value of 'int'.");
            }
            // The result is typed int even when the operand failed, so a parent such as -(-"a")
            // reports only the innermost error instead of a chain of them.
            Add(NodeTypeMapping, node, IntType.GetInstance());
        }
        super.outANegitiveExpr(node);
    }

    @Override
    public void outAPlusExpr(APlusExpr node)
    {
        if (Pass == 4)
        {
            // Each operand is checked on its own, so "a" + "b" reports two errors, one on each
            // side, and the sum is still typed int.
            if (!IsOfInt(node.getL()))
            {
                ErrorReporter.NewError(node.getL(), "TypeMismatch : Expecting value of 'int'.");
            }
            if (!IsOfInt(node.getR()))
            {
                ErrorReporter.NewError(node.getR(), "TypeMismatch : Expecting value of 'int'.");
            }
            Add(NodeTypeMapping, node, IntType.GetInstance());
        }
        super.outAPlusExpr(node);
    }

    @Override
    public void outAMinusExpr(AMinusExpr node)
    {
        if (Pass == 4)
        {
            // Same rule as addition: both sides must be int, and the result is int regardless.
            if (!IsOfInt(node.getL()))
            {
                ErrorReporter.NewError(node.getL(), "TypeMismatch : Expecting value of 'int'.");
            }
            if (!IsOfInt(node.getR()))
            {
                ErrorReporter.NewError(node.getR(), "TypeMismatch : Expecting value of 'int'.");
            }
            Add(NodeTypeMapping, node, IntType.GetInstance());
        }
        super.outAMinusExpr(node);
    }

    @Override
    public void outAMultiplyExpr(AMultiplyExpr node)
    {
        if (Pass == 4)
        {
            // Same rule as addition: both sides must be int, and the result is int regardless.
            if (!IsOfInt(node.getL()))
            {
                ErrorReporter.NewError(node.getL(), "TypeMismatch : Expecting value of 'int'.");
            }
            if (!IsOfInt(node.getR()))
            {
                ErrorReporter.NewError(node.getR(), "TypeMismatch : Expecting value of 'int'.");
            }
            Add(NodeTypeMapping, node, IntType.GetInstance());
        }
        super.outAMultiplyExpr(node);
    }

    @Override
    public void outADivideExpr(ADivideExpr node)
    {
        if (Pass == 4)
        {
            // Only the operand types are checked here; nothing about the divisor's value is
            // examined.
            if (!IsOfInt(node.getL()))
            {
                ErrorReporter.NewError(node.getL(), "TypeMismatch : Expecting value of 'int'.");
            }
            if (!IsOfInt(node.getR()))
            {
                ErrorReporter.NewError(node.getR(), "TypeMismatch : Expecting value of 'int'.");
            }
            Add(NodeTypeMapping, node, IntType.GetInstance());
        }
        super.outADivideExpr(node);
    }

    @Override
    public void outAEqualsExpr(AEqualsExpr node)
    {
        if (Pass == 4)
        {
            // Equality accepts any pair of types IsTypeMatch considers compatible, such as a
            // record and nil, and the error is placed on the right operand.
            if (!IsTypeMatch(node.getL(), node.getR()))
            {
                ErrorReporter.NewError(node.getR(), "TypeMismatch : Only compatible types can test equality.");
            }
            // Comparisons have no separate boolean type; their result is int, like the conditions
            // that if, while and and/or expect.
            Add(NodeTypeMapping, node, IntType.GetInstance());
        }
        super.outAEqualsExpr(node);
    }

    @Override
    public void outANotEqualsExpr(ANotEqualsExpr node)
    {
        if (Pass == 4)
        {
            if (!IsTypeMatch(node.getL(), node.getR()))
            {
                ErrorReporter.NewError(node.getR(), "TypeMismatch : Only compatible types can test equality.");
            }
            Add(NodeTypeMapping, node, IntType.GetInstance());
        }
        super.outANotEqualsExpr(node);
    }

    @Override
    public void outALessExpr(ALessExpr node)
    {
        if (Pass == 4)
        {
            // Ordering allows int or string on each side, and then the two sides must also match,
            // so 1 < "a" passes both per-side checks but fails the match check with one error on
            // the right.
            if (!(IsOfInt(node.getL()) || IsOfStr(node.getL())))
            {
                ErrorReporter.NewError(node.getL(), "TypeMismatch : Expecting value of 'int' or 'string'.");
            }
            if (!(IsOfInt(node.getR()) || IsOfStr(node.getR())))
            {
                ErrorReporter.NewError(node.getR(), "TypeMismatch : Expecting value of 'int' or 'string'.");
            }
            if (!IsTypeMatch(node.getL(), node.getR()))
            {
                ErrorReporter.NewError(node.getR(), "TypeMismatch : Only compatible types can be compared.");
            }
            // The result is int whatever the outcome of the three checks above.
            Add(NodeTypeMapping, node, IntType.GetInstance());
        }
        super.outALessExpr(node);
    }

    @Override
    public void outALessOrEqualExpr(ALessOrEqualExpr node)
    {
        if (Pass == 4)
        {
            // Same three checks as the less-than handler: each side int or string, then both sides
            // compatible.
            if (!(IsOfInt(node.getL()) || IsOfStr(node.getL())))
            {
                ErrorReporter.NewError(node.getL(), "TypeMismatch : Expecting value of 'int' or 'string'.");
            }
            if (!(IsOfInt(node.getR()) || IsOfStr(node.getR())))
            {
                ErrorReporter.NewError(node.getR(), "TypeMismatch : Expecting value of 'int' or 'string'.");
            }
            if (!IsTypeMatch(node.getL(), node.getR()))
            {
                ErrorReporter.NewError(node.getR(), "TypeMismatch : Only compatible types can be compared.");
            }
            Add(NodeTypeMapping, node, IntType.GetInstance());
        }
        super.outALessOrEqualExpr(node);
    }

    @Override
    public void outAGreaterExpr(AGreaterExpr node)
    {
        if (Pass == 4)
        {
            // Same three checks as the less-than handler: each side int or string, then both sides
            // compatible.
            if (!(IsOfInt(node.getL()) || IsOfStr(node.getL())))
            {
                ErrorReporter.NewError(node.getL(), "TypeMismatch : Expecting value of 'int' or 'string'.");
            }
            if (!(IsOfInt(node.getR()) || IsOfStr(node.getR())))
            {
                ErrorReporter.NewError(node.getR(), "TypeMismatch : Expecting value of 'int' or 'string'.");
            }
            if (!IsTypeMatch(node.getL(), node.getR()))
            {
                ErrorReporter.NewError(node.getR(), "TypeMismatch : Only compatible types can be compared.");
            }
            Add(NodeTypeMapping, node, IntType.GetInstance());
        }
        super.outAGreaterExpr(node);
    }

    @Override
    public void outAGreaterOrEqualExpr(AGreaterOrEqualExpr node)
    {
        if (Pass == 4)
        {
            // Same three checks as the less-than handler: each side int or string, then both sides
            // compatible.
            if (!(IsOfInt(node.getL()) || IsOfStr(node.getL())))
            {
                ErrorReporter.NewError(node.getL(), "TypeMismatch : Expecting value of 'int' or 'string'.");
            }
            if (!(IsOfInt(node.getR()) || IsOfStr(node.getR())))
            {
                ErrorReporter.NewError(node.getR(), "TypeMismatch : Expecting value of 'int' or 'string'.");
            }
            if (!IsTypeMatch(node.getL(), node.getR()))
            {
                ErrorReporter.NewError(node.getR(), "TypeMismatch : Only compatible types can be compared.");
            }
            Add(NodeTypeMapping, node, IntType.GetInstance());
        }
        super.outAGreaterOrEqualExpr(node);
    }

    @Override
    public void outAAndExpr(AAndExpr node)
    {
        if (Pass == 4)
        {
            // Logical and works on int values only; both operands are checked separately and the
            // result is int.
            if (!IsOfInt(node.getL()))
            {
                ErrorReporter.NewError(node.getL(), "TypeMismatch : Expecting value of 'int'.");
            }
            if (!IsOfInt(node.getR()))
            {
                ErrorReporter.NewError(node.getR(), "TypeMismatch : Expecting value of 'int'.");
            }
            Add(NodeTypeMapping, node, IntType.GetInstance());
        }
        super.outAAndExpr(node);
    }

    @Override
    public void outAOrExpr(AOrExpr node)
    {
        if (Pass == 4)
        {
            // Logical or follows the same rule as and: int operands, int result.
            if (!IsOfInt(node.getL()))
            {
                ErrorReporter.NewError(node.getL(), "TypeMismatch : Expecting value of 'int'.");
            }
            if (!IsOfInt(node.getR()))
            {
                ErrorReporter.NewError(node.getR(), "TypeMismatch : Expecting value of 'int'.");
            }
            Add(NodeTypeMapping, node, IntType.GetInstance());
        }
        super.outAOrExpr(node);
    }

    @Override
    public void outAAssignExpr(AAssignExpr node)
    {
        if (Pass == 4)
        {
            // The target lvalue and the assigned expression must be compatible; the error is
            // placed on the assigned expression.
            if (!IsTypeMatch(node.getL(), node.getR()))
            {
                ErrorReporter.NewError(node.getR(), "TypeMismatch : Only compatible type can get assigned.");
            }
            // Walks down nested list and array lvalues to the innermost lvalue, so for an
            // assignment to an element or field the read-only test below applies to the base
            // variable it starts from.
            PLvalue lvalue = node.getL();
            while (true)
            {
                if (lvalue instanceof AListLvalue)
                {
                    lvalue = ((AListLvalue)lvalue).getLvalue();
                    continue;
                }
                if (lvalue instanceof AArrayLvalue)
                {
                    lvalue = ((AArrayLvalue)lvalue).getLvalue();
                    continue;
                }
                break;
            }
            // Only a plain named variable has an identifier to test; if the chain ends in any
            // other lvalue form, or in a name that did not resolve to a variable (already
            // reported), no read-only check is made.
            if (lvalue instanceof ASingleLvalue && NodeIdentifierMapping.get(lvalue) != null)
            {
                if (NodeIdentifierMapping.get(lvalue).ReadOnly)
                {
                    ErrorReporter.NewError(lvalue, "ReadOnlyVariable");
                }
            }
            // An assignment yields no value, so it is typed unit even when the checks above
            // failed.
            Add(NodeTypeMapping, node, UnitType.GetInstance());
        }
        super.outAAssignExpr(node);
    }

    @Override
    public void outAMethodExpr(AMethodExpr node)
    {
        if (Pass == 4)
        {
            // The name is resolved through the enclosing namespaces; if it is unknown or not bound
            // to a MethodType, the call gets no type and no error is raised here.
            BlockNamespace top = TryResolveIdentifier(node.getId().getText());
            if (top != null)
            {
                Identifier id = top.GetIdentifier(node.getId().getText());
                if (id != null)
                {
                    if (id.Type instanceof MethodType)
                    {
                        MethodType typeOfType = (MethodType)id.Type;
                        LinkedList<PExpr> exprs = node.getExpr();
                        // When the argument count is wrong only this one error is reported and the
                        // per-argument checks are skipped, since pairing arguments with parameters
                        // would be meaningless.
                        if (exprs.size() != typeOfType.Parameters.length)
                        {
                            ErrorReporter.NewError(node, "TypeMismatch : Method paramter number not match.");
                        }
                        else
                        {
                            // Arguments are paired with parameters by position; for parameters
                            // (int, string), the call f(1, 2) reports an error on the second
                            // argument only.
                            Iterator<PExpr> iterator = exprs.iterator();
                            for (Identifier para : typeOfType.Parameters)
                            {
                                PExpr param = iterator.next();
                                if (!IsTypeMatch(para.Type, NodeTypeMapping.get(param)))
                                {
                                    ErrorReporter.NewError(param, "TypeMismatch : Method paramter not match its type.");
                                }
                            }
                        }
                        // A method with no return type leaves the call unmapped, so using its
                        // result where a value is needed fails the parent's check.
                        if (typeOfType.ReturnType != null)
                        {
                            Add(NodeTypeMapping, node, typeOfType.ReturnType);
                        }
                    }
                }
            }
        }
        super.outAMethodExpr(node);
    }

    @Override
    public void outASeqExpr(ASeqExpr node)
    {
        if (Pass == 4)
        {
            LinkedList<PExpr> exprs = node.getExpr();
            // An empty sequence () is typed unit.
            if (exprs.size() == 0)
            {
                Add(NodeTypeMapping, node, UnitType.GetInstance());
            }
            else
            {
                // A sequence takes the type of its last expression; if that one has no type, the
                // sequence stays unmapped too.
                Type lastType = NodeTypeMapping.get(exprs.getLast());
                if (lastType != null)
                {
                    Add(NodeTypeMapping, node, lastType);
                }
                for (PExpr i : exprs)
                {
                    // Every expression except the last has its value discarded, so any non-unit
                    // one draws a warning rather than an error; for (1; x := 2; 3) the warning
                    // lands on the 1.
                    if (i != exprs.getLast() && !IsTypeMatch(NodeTypeMapping.get(i), UnitType.GetInstance()))
                    {
                        ErrorReporter.NewWarning(i, "ExpressionNotRecieved");
                    }
                }
            }
        }
        super.outASeqExpr(node);
    }

    @Override
    public void outARecordExpr(ARecordExpr node)
    {
        if (Pass == 4)
        {
            // The record name is resolved as a type name, and GetType() is used to look through it
            // to the record type it stands for.
            BlockNamespace top = TryResolveTypeIdentifier(node.getId().getText());
            if (top != null)
            {
                TypeIdentifier id = top.GetTypeIdentifier(node.getId().getText());
                if (id != null)
                {
                    if (id.TypeOfType.GetType() instanceof RecordType)
                    {
                        RecordType typeOfType = (RecordType)id.TypeOfType.GetType();
                        LinkedList<AField> fields = (LinkedList) node.getField();
                        // Fields must be given in the declared order: a count mismatch raises one
                        // error, otherwise each position is checked for both name and type.
                        if (fields.size() != typeOfType.Fields.length)
                        {
                            ErrorReporter.NewError(node, "TypeMismatch : Record field number not match.");
                        }
                        else
                        {
                            Iterator<AField> iterator = fields.iterator();
                            for (Field field : typeOfType.Fields)
                            {
                                AField fld = iterator.next();
                                if (!field.Name.equals(fld.getId().getText()))
                                {
                                    ErrorReporter.NewError(fld, "TypeMismatch : Record field not match.");
                                }
                                if (!IsTypeMatch(field.Type, NodeTypeMapping.get(fld.getExpr())))
                                {
                                    ErrorReporter.NewError(fld, "TypeMismatch : Record field not match its type.");
                                }
                            }
                        }
                        // The expression is mapped to the named type id.TypeOfType, not the
                        // resolved RecordType, even when field errors were reported.
                        Add(NodeTypeMapping, node, id.TypeOfType);
                    }
                }
            }
        }
        super.outARecordExpr(node);
    }

    @Override
    public void outAArrayExpr(AArrayExpr node)
    {
        if (Pass == 4)
        {
            BlockNamespace top = TryResolveTypeIdentifier(node.getId().getText());
            if (top != null)
            {
                TypeIdentifier id = top.GetTypeIdentifier(node.getId().getText());
                if (id != null)
                {
                    if (id.TypeOfType.GetType() instanceof ArrayType)
                    {
                        // The element type comes from the resolved ArrayType; the size must be int
                        // and the initial value must match that element type.
                        ArrayType typeOfType = (ArrayType)id.TypeOfType.GetType();
                        Type type = typeOfType.Type;
                        if (!IsOfInt(node.getI()))
                        {
                            ErrorReporter.NewError(node, "TypeMismatch : Array size must be of type 'int'.");
                        }
                        if (!IsTypeMatch(type, NodeTypeMapping.get(node.getInit())))
                        {
                            ErrorReporter.NewError(node, "TypeMismatch : Array initial value not match its type.");
                        }
                        // Unlike the record handler, the node is mapped to the resolved ArrayType
                        // itself rather than to the named type.
                        Add(NodeTypeMapping, node, typeOfType);
                    }
                }
            }
        }
        super.outAArrayExpr(node);
    }

    @Override
    public void outAIfExpr(AIfExpr node)
    {
        if (Pass == 4)
        {
            // The condition must be int, as comparisons and logical operators produce.
            if (!IsOfInt(node.getC()))
            {
                ErrorReporter.NewError(node.getC(), "TypeMismatch : Expecting value of 'int'.");
            }
            // Both branches must have compatible types; the mismatch is reported on the true
            // branch.
            if (!IsTypeMatch(node.getT(), node.getF()))
            {
                ErrorReporter.NewError(node.getT(), "TypeMismatch : Compatible types must be used in true and false statements.");
            }
            // The whole if takes the true branch's type, so if the true branch is unmapped the if
            // stays unmapped as well.
            Type type = NodeTypeMapping.get(node.getT());
            if (type != null)
            {
                Add(NodeTypeMapping, node, type);
            }
        }
        super.outAIfExpr(node);
    }

    @Override
    public void outAWhileExpr(AWhileExpr node)
    {
        if (Pass == 4)
        {
            // The condition must be int, as in if; a while body must produce no value; the loop
            // itself is always typed unit.
            if (!IsOfInt(node.getC()))
            {
                ErrorReporter.NewError(node.getC(), "TypeMismatch : Expecting value of 'int'.");
            }
            if (!IsOfUnit(node.getT()))
            {
                ErrorReporter.NewError(node.getT(), "TypeMismatch : Body of while not of <unit>.");
            }
            Add(NodeTypeMapping, node, UnitType.GetInstance());
        }
        super.outAWhileExpr(node);
    }

    @Override
    public void outAForExpr(AForExpr node)
    {
        if (Pass == 4)
        {
            // A for body must be unit and both bounds must be int; each failure is reported
            // separately and the loop is still typed unit.
            if (!IsOfUnit(node.getT()))
            {
                ErrorReporter.NewError(node.getT(), "TypeMismatch : Body of for not of <unit>.");
            }
            if (!IsOfInt(node.getLow()))
            {
                ErrorReporter.NewError(node.getLow(), "TypeMismatch : Expecting value of 'int'.");
            }
            if (!IsOfInt(node.getUpper()))
            {
                ErrorReporter.NewError(node.getUpper(), "TypeMismatch : Expecting value of 'int'.");
            }
            Add(NodeTypeMapping, node, UnitType.GetInstance());
        }
        super.outAForExpr(node);
    }

    @Override
    public void outABreakExpr(ABreakExpr node)
    {
        if (Pass == 4)
        {
            // break has no value and is always typed unit.
            Add(NodeTypeMapping, node, UnitType.GetInstance());
        }
        super.outABreakExpr(node);
    }

    @Override
    public void outALetExpr(ALetExpr node)
    {
        if (Pass == 4)
        {
            // A let takes the type of its body expression; its declarations add nothing to that
            // type.
            Type type = NodeTypeMapping.get(node.getExpr());
            if (type != null)
            {
                Add(NodeTypeMapping, node, type);
            }
        }
        super.outALetExpr(node);
    }

    @Override
    public void outStart(Start node)
    {
        if (Pass == 4)
        {
            // A program whose top expression yields a value is only warned about, using the same
            // warning a discarded value gets inside a sequence.
            if (!IsTypeMatch(NodeTypeMapping.get(node.getPExpr()), UnitType.GetInstance()))
            {
                ErrorReporter.NewWarning(node.getPExpr(), "ExpressionNotRecieved");
            }
        }
        super.outStart(node);
    }
}
