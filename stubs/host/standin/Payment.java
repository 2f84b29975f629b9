// Stand-in server, payment home: bank cards, collections, quick pay.
package standin;

public class Payment {
}
