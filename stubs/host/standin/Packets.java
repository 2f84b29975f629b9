// Stand-in server, red packets.
package standin;

public class Packets {
}
