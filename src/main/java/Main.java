/*
 * Runs the compiler from the command line. Run checks the arguments, opens the source file, and
 * then either prints a lexer, parser or verifier dump or compiles the program. It returns a
 * status: 0 on success, 1 when a lexer, parser or verifier exception is printed or verification
 * reports errors, and 2 for wrong usage. Compile has to compare the ErrorReporter's count before
 * and after verifying, because the verifier can report errors there and go on without throwing.
 */
import Dumps.LexerDump;
import Dumps.ParserDump;
import Dumps.VerifierDump;

import Semantics.generator.Generator;
import Semantics.lexer.TigerLexer;
import Semantics.verifier.ErrorReporter;
import Semantics.verifier.Verifier;
import Semantics.verifier.VerifierException;

import Syntax.lexer.LexerException;
import Syntax.node.Start;
import Syntax.parser.Parser;
import Syntax.parser.ParserException;

import java.io.File;
import java.io.PushbackReader;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The start: java -jar tiger.jar lex|parse|verify FILE, or compile FILE [OUTDIR].
 */
public class Main
{
    public static void main(String[] args) throws Throwable
    {
        int status = Run(args);
        // Run returns the status instead of exiting, so callers such as the tests can read it
        // without the JVM stopping.
        if (status != 0)
            System.exit(status);
    }

    public static int Run(String[] args) throws Throwable
    {
        // When the length is under 2 the check stops there, so args[0] is read only if it exists;
        // only compile allows a third argument, e.g. "lex a.tig out" gives usage.
        if (args.length < 2 || args.length > (args[0].equals("compile") ? 3 : 2))
            return Usage();

        try (Reader reader = Files.newBufferedReader(Paths.get(args[1])))
        {
            switch (args[0])
            {
                case "lex": LexerDump.PrintTokens(reader); return 0;
                case "parse": ParserDump.PrintSyntaxTree(reader); return 0;
                case "verify": VerifierDump.PrintVerifierDump(reader); return 0;
                case "compile": return Compile(reader, args[1], args.length > 2 ? args[2] : ".");
                default: return Usage();
            }
        }
        catch (LexerException | ParserException | VerifierException e)
        {
            System.out.println(e.getMessage());
            return 1;
        }
    }

    /**
     * Parses and verifies the program, then, if the verifier reported no error, writes its classes
     * into the output folder; the main class is named after the file.
     */
    static int Compile(Reader reader, String file, String directory) throws Throwable
    {
        Start ast = new Parser(new TigerLexer(new PushbackReader(reader, 1024))).parse();

        // The count is read first so that only errors from this verification stop the compile.
        int errors = ErrorReporter.getErrorCount();
        Verifier vf = VerifierDump.Verify(ast);
        if (ErrorReporter.getErrorCount() > errors)
            return 1;

        // Drops the last extension: "dir/a.b.tig" gives "a.b", and a name without a dot stays
        // whole.
        String name = new File(file).getName().replaceFirst("\\.[^.]*$", "");
        // Made only after verification passes, so a failed compile creates no folder.
        new File(directory).mkdirs();
        ast.apply(new Generator(directory, name, vf));
        return 0;
    }

    static int Usage()
    {
        System.out.println("usage: java -jar tiger.jar lex|parse|verify FILE");
        System.out.println("       java -jar tiger.jar compile FILE [OUTDIR]");
        return 2;
    }
}
