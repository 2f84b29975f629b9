// Stand-in server, gift catalogue, orders and addresses.
package standin;

public class Gifts {
}
