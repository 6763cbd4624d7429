package engine.app.enginev4;

/** Where an ad request stands in its waterfall. */
public class LoadAdData {
    public int index;
    public int failureCount;
    public int position;
    public int adType;
}
