/*
 * Runs the verifier over a parsed Tiger program and prints the scopes it built. Verify seeds the
 * global namespace with built-in functions, then applies the verifier to the tree once per pass
 * until it reports no further pass. PrintVerifierDump then walks the same tree with a second
 * visitor that follows the verifier's namespace tree in step. Each let, method declaration and for
 * expression enters the next sub-namespace and prints its position and the names declared there.
 * The matching out-method returns to the parent scope.
 */
package Dumps;

import Semantics.lexer.TigerLexer;
import Semantics.verifier.Verifier;
import Semantics.verifier.VerifierBase;

import StringUtil.StringUtil;

import Syntax.analysis.DepthFirstAdapter;
import Syntax.node.AForExpr;
import Syntax.node.ALetExpr;
import Syntax.node.AMethodDeclaration;
import Syntax.node.Start;
import Syntax.parser.Parser;

import java.io.PushbackReader;
import java.io.Reader;
import java.util.ArrayList;

public class VerifierDump {
    /**
     * Verifies the tree with the built-ins; verify and compile alike.
     */
    public static Verifier Verify(Start ast) {
        Verifier vf = new Verifier();
        VerifierBase.IntType intT = VerifierBase.IntType.GetInstance();
        VerifierBase.StrType strT = VerifierBase.StrType.GetInstance();
        VerifierBase.UnitType unitT = VerifierBase.UnitType.GetInstance();
        VerifierBase.AnyRecordType.GetInstance();

        // Each built-in is an identifier whose type is a MethodType built from its named, typed
        // parameters and its return type; for example, substring takes s : string, f : int and n :
        // int and returns string.
        vf.GlobalNamespace.AddIdentifier(new VerifierBase.Identifier("print", new VerifierBase.MethodType(new VerifierBase.Identifier[]{new VerifierBase.Identifier("s", strT)}, unitT)));
        vf.GlobalNamespace.AddIdentifier(new VerifierBase.Identifier("printi", new VerifierBase.MethodType(new VerifierBase.Identifier[]{new VerifierBase.Identifier("i", intT)}, unitT)));
        vf.GlobalNamespace.AddIdentifier(new VerifierBase.Identifier("flush", new VerifierBase.MethodType(new VerifierBase.Identifier[]{}, unitT)));
        vf.GlobalNamespace.AddIdentifier(new VerifierBase.Identifier("getchar", new VerifierBase.MethodType(new VerifierBase.Identifier[]{}, strT)));
        vf.GlobalNamespace.AddIdentifier(new VerifierBase.Identifier("ord", new VerifierBase.MethodType(new VerifierBase.Identifier[]{
            new VerifierBase.Identifier("s", strT)
        }, intT)));
        vf.GlobalNamespace.AddIdentifier(new VerifierBase.Identifier("chr", new VerifierBase.MethodType(new VerifierBase.Identifier[]{
            new VerifierBase.Identifier("i", intT)
        }, strT)));
        vf.GlobalNamespace.AddIdentifier(new VerifierBase.Identifier("size", new VerifierBase.MethodType(new VerifierBase.Identifier[]{
            new VerifierBase.Identifier("s", strT)
        }, intT)));
        vf.GlobalNamespace.AddIdentifier(new VerifierBase.Identifier("substring", new VerifierBase.MethodType(new VerifierBase.Identifier[]{
            new VerifierBase.Identifier("s", strT), new VerifierBase.Identifier("f", intT), new VerifierBase.Identifier("n", intT)
        }, strT)));
        vf.GlobalNamespace.AddIdentifier(new VerifierBase.Identifier("concat", new VerifierBase.MethodType(new VerifierBase.Identifier[]{
            new VerifierBase.Identifier("s1", strT), new VerifierBase.Identifier("s2", strT)
        }, strT)));
        vf.GlobalNamespace.AddIdentifier(new VerifierBase.Identifier("not", new VerifierBase.MethodType(new VerifierBase.Identifier[]{
            new VerifierBase.Identifier("i", intT)
        }, intT)));
        vf.GlobalNamespace.AddIdentifier(new VerifierBase.Identifier("exit", new VerifierBase.MethodType(new VerifierBase.Identifier[]{
            new VerifierBase.Identifier("i", intT)
        }, unitT)));

        // Re-applies the same verifier to the whole tree while it reports another pass, and
        // NextPass advances it after each walk; if no pass is pending, the loop runs zero times.
        while (vf.HasNextPass()) {
            ast.apply(vf);
            vf.NextPass();
        }
        // The returned verifier holds the global namespace tree and the type list that the dump
        // walks afterward.
        return vf;
    }

    /**
     * Parses the source and verifies it. It then prints the primitive types and global values,
     * followed by each nested scope's declarations indented by depth.
     */
    public static void PrintVerifierDump(Reader r) throws Throwable {
        System.out.println("Verifier Dumping...");
        System.out.println();

        // Parse
        TigerLexer lexer = new TigerLexer(new PushbackReader(r, 1024));
        Parser parser = new Parser(lexer);
        Start ast = parser.parse();

        // Verify
        Verifier vf = Verify(ast);


        System.out.println();

        ast.apply(new DepthFirstAdapter() {
            // level sets the indentation. NamespaceIndex counts scope-opening nodes in visit order
            // and is never decremented, so it acts as a running key into each namespace's
            // IndexMap.
            private int level = 0;
            private int NamespaceIndex = 0;
            // Starts at the verifier's global scope and then tracks the scope of the node being
            // visited.
            public VerifierBase.BlockNamespace CurrentNamespace = vf.GlobalNamespace;

            public void print(String x) {
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < level; i++) {
                    sb.append("    ");
                }
                sb.append(x);
                System.out.println(sb.toString());
            }

            // Renders a type recursively. Arrays show as the element type plus [], records as
            // {name : type; ...}, and named combined types by their identifier. Methods show as (p
            // : t, ...) -> result, or <unit> -> result with no parameters, and a null type shows
            // as <unknown>. Any other type throws. For example, an array of records with one int
            // field x renders as {x : int}[].
            private String GetTypeString(VerifierBase.Type t) {
                if (t instanceof VerifierBase.IntType) {
                    return "int";
                } else if (t instanceof VerifierBase.StrType) {
                    return "string";
                } else if (t instanceof VerifierBase.UnitType) {
                    return "<unit>";
                } else if (t instanceof VerifierBase.AnyRecordType) {
                    return "<anyrecord>";
                } else if (t instanceof VerifierBase.ArrayType) {
                    VerifierBase.ArrayType at = (VerifierBase.ArrayType) t;
                    return GetTypeString(at.Type) + "[]";
                } else if (t instanceof VerifierBase.RecordType) {
                    VerifierBase.RecordType r = (VerifierBase.RecordType) t;
                    ArrayList<String> field = new ArrayList<String>();

                    for (VerifierBase.Field f : r.Fields) {
                        field.add(f.Name + " : " + GetTypeString(f.Type));
                    }

                    return "{" + StringUtil.Join("; ", field) + "}";
                } else if (t instanceof VerifierBase.CombinedType) {
                    VerifierBase.CombinedType ct = (VerifierBase.CombinedType) t;
                    // Only the name is printed, so a named type is not expanded where it is used.
                    return ct.TypeIdentifier.SimpleName;
                } else if (t instanceof VerifierBase.MethodType) {
                    VerifierBase.MethodType mt = (VerifierBase.MethodType) t;
                    ArrayList<String> param = new ArrayList<String>();

                    if (mt.Parameters.length == 0) {
                        return GetTypeString(VerifierBase.UnitType.GetInstance()) + " -> " + GetTypeString(mt.ReturnType);
                    } else {
                        for (VerifierBase.Identifier p : mt.Parameters) {
                            param.add(p.SimpleName + " : " + GetTypeString(p.Type));
                        }

                        return "(" + StringUtil.Join(", ", param) + ") -> " + GetTypeString(mt.ReturnType);
                    }
                } else if (t == null) {
                    return "<unknown>";
                } else {
                    throw new IllegalArgumentException();
                }
            }

            // Before anything else, lists the primitive types and every identifier of the global
            // scope, which includes the built-ins added in Verify.
            @Override
            public void inStart(Start node) {
                for (VerifierBase.Type t : vf.Types) {
                    if (t instanceof VerifierBase.PrimitiveType) {
                        // Non-user defined types
                        print("type " + GetTypeString(t));
                    }
                }

                for (VerifierBase.Identifier i : CurrentNamespace.Identifiers) {
                    VerifierBase.Type t = i.Type;
                    print("val " + i.SimpleName + " : " + GetTypeString(t));
                }

                System.out.println();
            }

            @Override
            public void inALetExpr(ALetExpr node) {
                this.level++;
                this.NamespaceIndex++;
                // The counter is incremented before the lookup, so the first scope opened uses key
                // 1. IndexMap turns that running key into a position in the current scope's
                // SubNamespaces, so the visit order must match the order the verifier recorded.
                this.CurrentNamespace = this.CurrentNamespace.SubNamespaces.get(this.CurrentNamespace.IndexMap.get(this.NamespaceIndex));

                print("[" + Integer.toString(node.getLine())
                        + ", " + Integer.toString(node.getPos()) + "]");

                // A type identifier whose CombinedType points back to it is the declaration itself
                // and prints as "type name = definition". Any other type identifier prints as an
                // alias showing the type it refers to.
                for (VerifierBase.TypeIdentifier ti : CurrentNamespace.TypeIdentifiers) {
                    VerifierBase.Type t = ti.TypeOfType;
                    if (t instanceof VerifierBase.CombinedType) {
                        VerifierBase.CombinedType ct = (VerifierBase.CombinedType) t;
                        if (ct.TypeIdentifier == ti) {
                            print("type " + ti.SimpleName + " = " + GetTypeString(ct.Type));
                        } else {
                            print("alias " + ti.SimpleName + " = " + GetTypeString(t));
                        }
                    } else {
                        print("alias " + ti.SimpleName + " = " + GetTypeString(t));
                    }
                }

                for (VerifierBase.Identifier i : CurrentNamespace.Identifiers) {
                    VerifierBase.Type t = i.Type;
                    print("val " + i.SimpleName + " : " + GetTypeString(t));
                }

                System.out.println();
            }

            // Method declarations open their own scope, entered the same way as a let, but only
            // the values in it are printed.
            @Override
            public void inAMethodDeclaration(AMethodDeclaration node) {
                this.level++;
                this.NamespaceIndex++;
                this.CurrentNamespace = this.CurrentNamespace.SubNamespaces.get(this.CurrentNamespace.IndexMap.get(this.NamespaceIndex));

                print("[" + Integer.toString(node.getLine())
                        + ", " + Integer.toString(node.getPos()) + "]");

                for (VerifierBase.Identifier i : CurrentNamespace.Identifiers) {
                    VerifierBase.Type t = i.Type;
                    print("val " + i.SimpleName + " : " + GetTypeString(t));
                }

                System.out.println();
            }

            // A for expression also opens a scope, walked the same way as a let but listing only
            // values.
            @Override
            public void inAForExpr(AForExpr node) {
                this.level++;
                this.NamespaceIndex++;
                this.CurrentNamespace = this.CurrentNamespace.SubNamespaces.get(this.CurrentNamespace.IndexMap.get(this.NamespaceIndex));

                print("[" + Integer.toString(node.getLine())
                        + ", " + Integer.toString(node.getPos()) + "]");

                for (VerifierBase.Identifier i : CurrentNamespace.Identifiers) {
                    VerifierBase.Type t = i.Type;
                    print("val " + i.SimpleName + " : " + GetTypeString(t));
                }

                System.out.println();
            }

            // Each out-method undoes its in-method: depth returns to the parent and the current
            // scope to its Parent. NamespaceIndex keeps counting, so the next scope opened gets a
            // fresh key.
            @Override
            public void outALetExpr(ALetExpr node) {
                this.level--;
                this.CurrentNamespace = this.CurrentNamespace.Parent;
            }

            @Override
            public void outAMethodDeclaration(AMethodDeclaration node) {
                this.level--;
                this.CurrentNamespace = this.CurrentNamespace.Parent;
            }

            @Override
            public void outAForExpr(AForExpr node) {
                this.level--;
                this.CurrentNamespace = this.CurrentNamespace.Parent;
            }
        });
    }
}
