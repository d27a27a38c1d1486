/*
 * Small string helpers for placeholder formatting, joining and building paths.
 */
package StringUtil;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil
{
    /**
     * Group 1 holds the digits between the braces, which are read as the argument index.
     */
    private static final Pattern Placeholder = Pattern.compile("\\{(\\d+)\\}");

    /**
     * Replaces each {N} with the N-th argument; every other character, quotes included, stands as
     * written. For example, Format("[{0}, {1}]", 3, 14) gives "[3, 14]".
     */
    public static String Format(String format, Object... args)
    {
        Matcher matcher = Placeholder.matcher(format);
        StringBuffer buffer = new StringBuffer();
        // quoteReplacement keeps "$" and "\" in an argument literal; an index past the arguments
        // throws, and a null argument prints as "null".
        while (matcher.find())
            matcher.appendReplacement(buffer, Matcher.quoteReplacement(String.valueOf(args[Integer.parseInt(matcher.group(1))])));
        matcher.appendTail(buffer);
        return buffer.toString();
    }

    public static String Join(String separator, Iterable<String> items)
    {
        return String.join(separator, items);
    }

    /**
     * CombinePath("out", "a.class") gives "out" and "a.class" joined by the platform's separator.
     */
    public static String CombinePath(String directory, String name)
    {
        return new File(directory, name).getPath();
    }
}
