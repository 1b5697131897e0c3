// Stand-in for the Google Sign-In SDK (not the real library): signs in as SignInStandIn says.
package standin.signin;

public final class GoogleSignIn extends SignInStandIn {
    public static final GoogleSignIn SERVICE = new GoogleSignIn();

    private GoogleSignIn() {
        super("google");
    }
}
