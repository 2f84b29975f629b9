// Stand-in server, real-name verification.
package standin;

public class RealName {
}
