// Stand-in for the e-mail sign-in service (not the real library): signs in as SignInStandIn says.
package standin.signin;

public final class EmailLogin extends SignInStandIn {
    public static final EmailLogin SERVICE = new EmailLogin();

    private EmailLogin() {
        super("email");
    }
}
