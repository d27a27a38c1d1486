import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TigerTest
{
    @TempDir
    Path dir;

    int status;

    /** Runs the start on a program written to NAME.tig and gives what it printed. */
    String tiger(String command, String name, String program) throws Throwable
    {
        Path file = dir.resolve(name + ".tig");
        Files.writeString(file, program);
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer, true, StandardCharsets.UTF_8));
        try
        {
            status = Main.Run(command.equals("compile")
                ? new String[] { command, file.toString(), dir.resolve("out").toString() }
                : new String[] { command, file.toString() });
        }
        finally
        {
            System.setOut(out);
        }
        return buffer.toString(StandardCharsets.UTF_8);
    }

    /** Compiles the program and runs it in its own JVM with the runtime library, giving its output. */
    String compileAndRun(String name, String program, String input) throws Throwable
    {
        tiger("compile", name, program);
        assertEquals(0, status);
        String classPath = dir.resolve("out") + File.pathSeparator + System.getProperty("java.class.path");
        Process process = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
            "-cp", classPath, name).redirectErrorStream(true).start();
        process.getOutputStream().write(input.getBytes(StandardCharsets.UTF_8));
        process.getOutputStream().close();
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        status = process.waitFor();
        return output;
    }

    @Test
    void lexMergesCommentsAndDecodesStrings() throws Throwable
    {
        String out = tiger("lex", "lex", "/* a /* b */ c */ x := \"a\\tb\\065\\^A\"");
        assertEquals(0, status);
        assertTrue(out.contains("Line=1, Column=1, Token=TComment, Text=/* a /* b */ c */\n"), out);
        assertTrue(out.contains("Line=1, Column=19, Token=TId, Text=x\n"), out);
        assertTrue(out.contains("Line=1, Column=21, Token=TAssign, Text=:=\n"), out);
        assertTrue(out.contains("Line=1, Column=24, Token=TStr, Text=a\tbA\u0001\n"), out);
        assertTrue(out.contains("Line=1, Column=20, Token=TWhitespace\n"), out);
    }

    @Test
    void parsePrintsTreeWithPositions() throws Throwable
    {
        String out = tiger("parse", "parse", "if a then\n  b := 1 + 2 * 3");
        assertEquals(0, status);
        assertEquals(String.join("\n", "Parser Dumping...", "", "[1, 1]", "AIfExpr", "",
            "    [1, 4]", "    ALvalueExpr", "",
            "        [1, 4]", "        ASingleLvalue", "",
            "            [1, 4]", "            id ( a )", "",
            "    [2, 3]", "    AAssignExpr", ""), out.substring(0, out.indexOf("        [2, 3]")).stripTrailing() + "\n");
        // * binds tighter than +, and the missing else becomes an empty sequence.
        assertTrue(out.indexOf("APlusExpr") < out.indexOf("AMultiplyExpr"), out);
        assertTrue(out.trim().endsWith("ASeqExpr"), out);
    }

    @Test
    void verifyPrintsScopes() throws Throwable
    {
        String out = tiger("verify", "verify", """
            let type point = {x : int, y : string}
                type alias = point
                var p := point {x = 1, y = "a"}
                function f(n : int) : int = n
            in f(p.x) end""");
        assertEquals(0, status);
        assertTrue(out.contains("\nval substring : (s : string, f : int, n : int) -> string\n"), out);
        assertTrue(out.contains("\n    [1, 1]\n    type point = {x : int; y : string}\n    alias alias = point\n"
            + "    val f : (n : int) -> int\n    val p : point\n"), out);
        assertTrue(out.contains("\n        [4, 5]\n        val n : int\n"), out);
        assertTrue(!out.contains("SemanticsError"), out);
    }

    @Test
    void lexerAndParserErrorsEndWithTheirMessage() throws Throwable
    {
        assertTrue(tiger("lex", "unknown", "a # b").endsWith("[1,4] Unknown token: #\n"));
        assertEquals(1, status);
        assertTrue(tiger("parse", "syntax", "let var a := 1 in\n a + end").endsWith(
            "[2,6] expecting: 'break', 'let', 'nil', '(', '-', id, int, str\n"));
        assertEquals(1, status);
    }

    @Test
    void verifyReportsSemanticErrorsAndGoesOn() throws Throwable
    {
        String out = tiger("verify", "errors", """
            let type a = b
                type b = a
                var s : string := 1
            in x := 1; break; for i := 1 to 2 do i := 3; while "s" do () end""");
        assertTrue(out.contains("SemanticsError at (2, 14) : TypeBindEquivalenceRecursion\n"), out);
        assertTrue(out.contains("SemanticsError at (3, 23) : TypeMismatch\n"), out);
        assertTrue(out.contains("SemanticsError at (4, 4) for 'x': VariableNotFound\n"), out);
        assertTrue(out.contains("SemanticsError at (4, 12) : IllegalBreakStatement\n"), out);
        assertTrue(out.contains("SemanticsError at (4, 38) : ReadOnlyVariable\n"), out);
        assertTrue(out.contains("SemanticsError at (4, 52) : TypeMismatch : Expecting value of 'int'.\n"), out);
        assertTrue(out.contains("\n    val s : <unknown>\n"), out);
        assertEquals("", tiger("compile", "errors", "let var a := 1 in a := \"s\" end").replaceAll("Semantics.*\n", ""));
        assertEquals(1, status);
        assertTrue(!dir.resolve("out").toFile().exists());
    }

    @Test
    void compiledProgramRuns() throws Throwable
    {
        String out = compileAndRun("program", """
            let type point = {x : int, y : int}
                type ints = array of int
                var squares := ints [5] of 0
                var total := 0
                function fact(n : int) : int = if n = 0 then 1 else n * fact(n - 1)
                function add(p : point) =
                    let function inner(k : int) = total := total + k
                    in inner(p.x); inner(p.y) end
            in for i := 0 to 4 do squares[i] := i * i;
               add(point {x = squares[2], y = squares[3]});
               let var i := 0 in while i < 3 do (printi(i); i := i + 1) end;
               print(" "); printi(fact(5)); print(" "); printi(total); print("\\n")
            end""", "");
        assertEquals("012 120 13\n", out);
        assertEquals(0, status);
    }

    @Test
    void breakEndsForLoop() throws Throwable
    {
        assertEquals("123", compileAndRun("breaks", "for i := 1 to 9 do (if i = 4 then break; printi(i))", ""));
    }

    @Test
    void arrayOfArrays() throws Throwable
    {
        assertEquals("307", compileAndRun("grid", """
            let type grid = array of row
                type row = array of int
                var g := grid [3] of row [2] of 7
            in g[1] := (row [2] of 0); g[1][0] := 3; printi(g[1][0]); printi(g[2][0] - 7); printi(g[0][1]) end""", ""));
    }

    @Test
    void runtimeLibrary() throws Throwable
    {
        String out = compileAndRun("library", """
            (print(getchar()); print(getchar()); print("|"); print(getchar()); print("|");
             printi(ord("A")); printi(ord("")); print(chr(66)); printi(size("abc"));
             print(substring("hello", 1, 3)); print(concat("a", "b")); printi(not(0)); printi(not(7));
             printi("a" = "a"); printi("a" <> "a"); printi("a" < "b"); printi("b" <= "a");
             printi("b" > "a"); printi("a" >= "b"); flush(); exit(3))""", "xy");
        assertEquals("xy||65-1B3ellab10101010", out);
        assertEquals(3, status);
    }
}
