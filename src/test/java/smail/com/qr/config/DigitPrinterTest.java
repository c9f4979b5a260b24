/*
 * Checks that the six DigitPrinter methods each print their digit, 0 to 5, followed by a line
 * break, by capturing standard output in memory.
 */
package smail.com.qr.config;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

public class DigitPrinterTest {

    @Test
    public void eachMethodPrintsItsDigitOnItsOwnLine() {
        PrintStream original = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        try {
            DigitPrinter printer = new DigitPrinter();
            printer.printZero();
            printer.printOne();
            printer.printTwo();
            printer.printThree();
            printer.printFour();
            printer.printFive();
        } finally {
            // Restored in finally so that a failing call cannot leave System.out redirected for
            // later tests.
            System.setOut(original);
        }
        String separator = System.lineSeparator();
        assertEquals(String.join(separator, "0", "1", "2", "3", "4", "5") + separator,
                out.toString());
    }
}
