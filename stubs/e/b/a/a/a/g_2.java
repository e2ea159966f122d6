/*
 * Stand-in for the billing library's purchase details, which the settings screen receives but
 * does not read.
 */
package e.b.a.a.a;

public class g_2 {
}
