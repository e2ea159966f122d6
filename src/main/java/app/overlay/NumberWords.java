/*
 * Spells out integers from 0 to 69 in English words.
 */
package app.overlay;

public class NumberWords {
    public static final String[] units = { "", "One", "Two", "Three", "Four",
            "Five", "Six", "Seven", "Eight", "Nine" };

    /**
     * Null slots are built from the units word plus "teen", so 14 gives "Fourteen".
     */
    public static final String[] teens = { "Ten", "Eleven", "Twelve", "Thirteen",
            null, "Fifteen", null, null, "Eighteen", null };

    public static final String[] tens = {
            null, // 0
            null, // 1
            "Twenty", "Thirty", "Forty", "Fifty", "Sixty", };

    public static String numberToWords(int number) {
        // 0 maps to the empty string.
        if (number < 10) return units[number];
        if (number < 20) {
            int idx = number-10;
            return (teens[idx] == null ? units[idx] + "teen" : teens[idx]);
        }
        // For 42: unit 2, tens[4] "Forty", result "Forty-Two". Tens ends at index 6, so 70 and up,
        // or negative input, fall outside the arrays and throw.
        int unit = number % 10;
        String ten = tens[number / 10];
        String unitWord = (unit == 0 ? "" : "-" + numberToWords(unit));
        return ten + unitWord;
    }
}
