/*
 * Prints single fixed digits to standard output, one per method call, and holds a few shared
 * static integers.
 */
package smail.com.qr.config;

public class DigitPrinter {

    /**
     * Static and not final, so every instance shares these and any class can reassign them.
     */
    public static int four = 4;
    public static int ten = 10;
    public static int thirtyThree = 33;
    public static int nineteen = 19;
    public static int twentyFive = 25;

    /**
     * Each printer writes its literal digit plus a line separator, independent of the fields
     * above.
     */
    public void printZero() {
        System.out.println(0);
    }

    public void printThree() {
        System.out.println(3);
    }

    public void printFour() {
        System.out.println(4);
    }

    public void printTwo() {
        System.out.println(2);
    }

    public void printOne() {
        System.out.println(1);
    }

    public void printFive() {
        System.out.println(5);
    }
}
