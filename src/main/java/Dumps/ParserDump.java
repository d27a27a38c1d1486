/*
 * Parses Tiger source from a reader into a syntax tree and prints that tree as an indented
 * outline. A depth-first visitor prints each node's position and class name on entry and indents
 * its children one level deeper. Identifier, string and integer tokens print their text instead of
 * a name.
 */
package Dumps;

import Semantics.lexer.TigerLexer;

import Syntax.analysis.DepthFirstAdapter;
import Syntax.node.Node;
import Syntax.node.Start;
import Syntax.node.TId;
import Syntax.node.TInt;
import Syntax.node.TStr;
import Syntax.parser.Parser;

import java.io.PushbackReader;
import java.io.Reader;

public class ParserDump {
    public static void PrintSyntaxTree(Reader r) throws Throwable {
        System.out.println("Parser Dumping...");
        System.out.println();

        TigerLexer lexer = new TigerLexer(new PushbackReader(r, 1024));
        Parser parser = new Parser(lexer);

        Start ast = parser.parse();

        ast.apply(new DepthFirstAdapter() {
            // Current nesting depth; each level indents a printed line by four spaces.
            public int level;

            {
                this.level = 0;
            }

            public void print(String x) {
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < this.level; i++) {
                    sb.append("    ");
                }
                sb.append(x);
                System.out.println(sb.toString());
            }

            // Prints the node's [line, column] on one line, then the label on the next line at the
            // same indentation, then a blank line.
            public void printWithPositionInfo(Node node, String x) {
                print("[" + Integer.toString(node.getLine())
                        + ", " + Integer.toString(node.getPos()) + "]");
                print(x);
                System.out.println();
            }

            public void printlnNamePositionInfo(Node node) {
                printWithPositionInfo(node, node.getClass().getSimpleName());
            }

            // Entry hook for nodes without their own in-method: prints the node's name and deepens
            // the indentation so its children appear nested under it.
            public void defaultIn(Node node) {
                printlnNamePositionInfo(node);
                this.level++;
            }

            // Must undo the increment from defaultIn so that siblings return to the parent's
            // depth.
            public void defaultOut(Node node) {
                this.level--;
            }

            // These empty overrides keep the root out of the outline and leave its children at
            // depth zero.
            @Override
            public void inStart(Start node) {
            }

            @Override
            public void outStart(Start node) {
            }
            
            @Override
            public void caseTStr(TStr node) {
                printWithPositionInfo(node, "str ( \"" + node.getText() + "\" )");
            }
            
            @Override
            public void caseTId(TId node) {
                printWithPositionInfo(node, "id ( " + node.getText() + " )");
            }
            
            @Override
            public void caseTInt(TInt node) {
                printWithPositionInfo(node, "int ( " + node.getText() + " )");
            }
        });
    }
}
