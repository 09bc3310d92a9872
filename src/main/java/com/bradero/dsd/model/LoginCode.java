package com.bradero.dsd.model;

/**
 * Reply of login and signup; res is text here ("0" = ok), unlike BaseStatusCode.
 */
public class LoginCode {
    /**
     * res is a String, so compare it with "0".equals(res); == would compare references, not text.
     */
    private String res;
    private String errmsg;
    private String rights;
    /**
     * title and rights come back as plain text next to the jwt token, name and image.
     */
    private String title;
    private String jwt;
    private String name;
    private String image;

    public String getRes() {
        return res;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public String getRights() {
        return rights;
    }

    public String getTitle() {
        return title;
    }

    public String getJwt() {
        return jwt;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }
}
