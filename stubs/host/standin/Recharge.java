// Stand-in server, recharge orders and history.
package standin;

public class Recharge {
}
