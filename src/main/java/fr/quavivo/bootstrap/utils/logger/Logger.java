/*
 * Prints each message as one System.out line holding the local time as HH:mm:ss, the level, the
 * logger's name and the filled-in text; info, warn and error differ only in the level word.
 */
package fr.quavivo.bootstrap.utils.logger;

import java.time.LocalTime;
import java.time.format.DateTimeFormatter;

/**
 * Console logger. Each {} in a message takes the next argument; the arguments left over are
 * appended in order, and a Throwable argument also prints its stack trace.
 */
public class Logger
{
    private static final String RESET = "\u001B[0m";
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HH:mm:ss");

    private final String name;

    private Logger(String name)
    {
        this.name = name;
    }

    public static Logger getLogger(String name) { return new Logger(name); }

    public static Logger getLogger(Class<?> clazz) { return new Logger(clazz.getSimpleName()); }

    public static String colored(String text, String ansiColor)
    {
        return ansiColor + text + RESET;
    }

    public void info(String message, Object... args) { this.log("INFO", message, args); }

    public void warn(String message, Object... args) { this.log("WARN", message, args); }

    public void error(String message, Object... args) { this.log("ERROR", message, args); }

    private void log(String level, String message, Object... args)
    {
        var line = new StringBuilder();
        int next = 0;
        int from = 0;
        int at;
        // Filling stops when arguments or placeholders run out: extra {} stay literal and surplus
        // arguments are appended with no separator, so "Runtime {} in {}: " with java-8, runtimes,
        // OK and 1 gives "Runtime java-8 in runtimes: OK1".
        while (next < args.length && (at = message.indexOf("{}", from)) != -1)
        {
            line.append(message, from, at).append(args[next++]);
            from = at + 2;
        }
        line.append(message.substring(from));
        while (next < args.length)
            line.append(args[next++]);

        System.out.println("[" + TIME.format(LocalTime.now()) + "] [" + level + "] [" + this.name + "] " + line);
        // A Throwable still prints its trace after the line, whether a placeholder took it or it
        // was appended.
        for (var arg : args)
        {
            if (arg instanceof Throwable throwable)
                throwable.printStackTrace(System.out);
        }
    }
}
