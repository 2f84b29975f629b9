// Stand-in server, call-back calls and the cloud-call service.
package standin;

public class Calls {
}
