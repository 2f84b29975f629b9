// Stand-in server, the card-payment plug-in's servers.
package standin;

public class Plugin {
}
