package norvalor.about.model;

import java.io.Serializable;

/**
 * A developer shown in the About screen: name, screen name (a handle beginning with
 * Constants.TWITTER_MENTION_SYMBOL) and avatar drawable.
 */
public class Developer implements Serializable {
    private static final long serialVersionUID = 1L;
    private String name;
    private String screenName;
    private int imageId;

    public Developer(String name, String screenName, int imageId) {
        this.name = name;
        this.screenName = screenName;
        this.imageId = imageId;
    }

    public String getName() {
        return name;
    }

    public String getScreenName() {
        return screenName;
    }

    public int getImageId() {
        return imageId;
    }
}
