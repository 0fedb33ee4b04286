/*
 * Captures System.out while logging and checks the line layout, placeholder filling, appended
 * arguments and the stack trace printed for an exception argument.
 */
package fr.quavivo.bootstrap.utils.logger;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

class LoggerTest
{
    @Test
    void placeholdersTakeArgumentsInOrderAndTheRestIsAppended()
    {
        var console = new ByteArrayOutputStream();
        var systemOut = System.out;
        // The stream flushes on each println; the finally puts the real System.out back for later
        // tests.
        System.setOut(new PrintStream(console, true));
        try
        {
            var logger = Logger.getLogger(LoggerTest.class);
            logger.info("Runtime {} in {}: ", "java-8", "runtimes", Logger.colored("OK", "\u001B[32m"), 1);
            logger.error("Failed: ", new IOException("boom"));
        }
        finally
        {
            System.setOut(systemOut);
        }

        var lines = console.toString().split("\\R");
        assertTrue(lines[0].matches("\\[\\d\\d:\\d\\d:\\d\\d] \\[INFO] \\[LoggerTest] Runtime java-8 in runtimes: \u001B\\[32mOK\u001B\\[0m1"), lines[0]);
        assertTrue(lines[1].endsWith("[ERROR] [LoggerTest] Failed: java.io.IOException: boom"), lines[1]);
        // lines[1] ends with the exception's toString, lines[2] repeats it as printStackTrace's
        // first line, and lines[3] is the first frame, this test method.
        assertTrue(lines[3].trim().startsWith("at fr.quavivo.bootstrap.utils.logger.LoggerTest"), lines[3]);
    }
}
