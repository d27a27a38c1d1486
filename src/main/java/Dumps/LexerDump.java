/*
 * Prints each token a TigerLexer reads from the reader, one line per token giving its line, column
 * and class name, plus its text unless it is whitespace.
 */
package Dumps;

import Semantics.lexer.TigerLexer;

import StringUtil.StringUtil;

import Syntax.lexer.Lexer;
import Syntax.node.EOF;
import Syntax.node.TWhitespace;
import Syntax.node.Token;

import java.io.PushbackReader;
import java.io.Reader;

public class LexerDump {
    public static void PrintTokens(Reader r) throws Throwable {
        System.out.println("Lexer Dumping...");
        System.out.println();

        Lexer lexer = new TigerLexer(new PushbackReader(r, 1024));
        Token token;
        // The loop ends on a null token or on the EOF token, so EOF itself is never printed.
        while ((token = lexer.next()) != null && (token instanceof EOF == false)) {
            if (token instanceof TWhitespace) {
                System.out.println(StringUtil.Format("Line={0}, Column={1}, Token={2}", token.getLine(), token.getPos(), token.getClass().getSimpleName()));
            } else {
                System.out.println(StringUtil.Format("Line={0}, Column={1}, Token={2}, Text={3}", token.getLine(), token.getPos(), token.getClass().getSimpleName(), token.getText()));
            }
        }
    }
}
