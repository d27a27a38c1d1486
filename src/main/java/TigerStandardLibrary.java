import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Reader;

/**
 * The built-in functions of Tiger, called as static methods by compiled programs, and the string
 * comparisons that their comparison operators call, which give 1 for true and 0 for false.
 */
public class TigerStandardLibrary
{
    /**
     * Standard output flushes every write, so what print wrote appears however the program ends.
     */
    private static final PrintStream Out = System.out;
    private static final Reader In = new InputStreamReader(System.in);

    public static void print(String s)
    {
        Out.print(s);
    }

    public static void printi(int i)
    {
        Out.print(i);
    }

    public static void flush()
    {
        Out.flush();
    }

    /**
     * The next character of standard input, or "" at its end.
     */
    public static String getchar() throws IOException
    {
        int c = In.read();
        return c == -1 ? "" : String.valueOf((char) c);
    }

    public static int ord(String s)
    {
        return s.isEmpty() ? -1 : s.charAt(0);
    }

    public static String chr(int i)
    {
        return String.valueOf((char) i);
    }

    public static int size(String s)
    {
        return s.length();
    }

    public static String substring(String s, int first, int n)
    {
        return s.substring(first, first + n);
    }

    public static String concat(String s1, String s2)
    {
        return s1 + s2;
    }

    public static int not(int i)
    {
        return i == 0 ? 1 : 0;
    }

    public static void exit(int i)
    {
        System.exit(i);
    }

    public static int _Equals(String s1, String s2)
    {
        return s1.equals(s2) ? 1 : 0;
    }

    public static int _NotEquals(String s1, String s2)
    {
        return s1.equals(s2) ? 0 : 1;
    }

    public static int _Less(String s1, String s2)
    {
        return s1.compareTo(s2) < 0 ? 1 : 0;
    }

    public static int _LessOrEqual(String s1, String s2)
    {
        return s1.compareTo(s2) <= 0 ? 1 : 0;
    }

    public static int _Greater(String s1, String s2)
    {
        return s1.compareTo(s2) > 0 ? 1 : 0;
    }

    public static int _GreaterOrEqual(String s1, String s2)
    {
        return s1.compareTo(s2) >= 0 ? 1 : 0;
    }
}
