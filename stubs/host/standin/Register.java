// Stand-in server, registration, password reset and change.
package standin;

public class Register {
}
