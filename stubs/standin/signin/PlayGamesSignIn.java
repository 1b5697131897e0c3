// Stand-in for the Google Play Games sign-in (not the real library): signs in as SignInStandIn says.
package standin.signin;

public final class PlayGamesSignIn extends SignInStandIn {
    public static final PlayGamesSignIn SERVICE = new PlayGamesSignIn();

    private PlayGamesSignIn() {
        super("play_game");
    }
}
