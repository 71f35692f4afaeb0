/*
 * Holds settings that FMPDemo reads to show or hide its logo and social buttons.
 */
package wseemann.media.jessejames.activity;

public class DataJson {
    /**
     * The value "0" hides the platform logo.
     */
    public String logo_eo;
    public String url_foto;
    public String facebook_link;
    public String twitter_link;
    public String youtube_link;
    public String instagram_link;
}
