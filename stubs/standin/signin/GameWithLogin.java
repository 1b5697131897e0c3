// Stand-in for the GameWith login SDK (not the real library): signs in as SignInStandIn says.
package standin.signin;

public final class GameWithLogin extends SignInStandIn {
    public static final GameWithLogin SERVICE = new GameWithLogin();

    private GameWithLogin() {
        super("gamewith");
    }
}
