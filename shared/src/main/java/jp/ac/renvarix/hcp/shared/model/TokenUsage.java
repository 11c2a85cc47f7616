package jp.ac.renvarix.hcp.shared.model;

/* Usage of token */
public enum TokenUsage {

    /**
     * The key constants below must stay equal to these constant names, so valueOf on a key gives
     * back the matching constant.
     */
    REQUEST_REQUEST_TOKEN,
    AUTH_REQUEST_TOKEN,
    REQUEST_ACCESS_TOKEN;

    /* Key name for token usage. */
    public static final String RRT_KEY = "REQUEST_REQUEST_TOKEN";
    public static final String ART_KEY = "AUTH_REQUEST_TOKEN";
    public static final String RAT_KEY = "REQUEST_ACCESS_TOKEN";
}
