/*
 * Holds a shared page size of five as a mutable static field.
 */
package mg.mapgoo.com.chedaibao.pub;

public class Constants {

    public static int PAGE_SIZE = 5;

}
