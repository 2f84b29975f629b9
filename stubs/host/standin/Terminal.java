// Stand-in server, the terminal card-payment posts.
package standin;

public class Terminal {
}
