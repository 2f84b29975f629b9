// Stand-in server, member centre: friends, exchanges, packages.
package standin;

public class Member {
}
