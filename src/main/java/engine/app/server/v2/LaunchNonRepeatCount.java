package engine.app.server.v2;

/** A launch number on which the launch full ad is shown. */
public class LaunchNonRepeatCount {
    public String launch_full;
}
