package app.splash;

/**
 * The app's own splash background and progress bar drawables for the internal splash; 0 shows
 * neither.
 */
public class SplashResources {
    public static int backgroundRes;
    public static int progressRes;
}
