package app.lottery;

/**
 * The ad banner read from its JSON; every field holds the raw string ("TRUE"/"FALSE" for the
 * flags) and starts empty, so a banner that failed to load reads as not available.
 */
public class AdBanner {
    public String id = "";
    public String source = "";
    public String imageName = "";
    public String isLink = "";
    public String enabled = "";
    public String app = "";
    public String available = "";
}
