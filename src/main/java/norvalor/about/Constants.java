package norvalor.about;

/**
 * The Class Constants.
 */
public class Constants {

	/** The Constant TWITTER_URL_FORMAT. */
	public static final String TWITTER_URL_FORMAT = "http://twitter.com/%s";
	
	/** The Constant TWITTER_MENTION_SYMBOL. */
	public static final String TWITTER_MENTION_SYMBOL = "@";
}
