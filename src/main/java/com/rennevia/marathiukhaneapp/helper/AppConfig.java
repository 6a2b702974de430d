/*
 * Link strings for sharing the app, the publisher's other apps, the privacy policy and rating the
 * app.
 */
package com.rennevia.marathiukhaneapp.helper;

public class AppConfig {

    public static final String Share_App = "https://play.google.com/store/apps/details?id=com.example.marathiukhaneapp";
    public static final String Other_App = "market://search?q=pub:Sample+Publisher";
    public static final String Privacy_Policy = "https://privacy.example/marathiukhane.html";
    public static final String Rate_App = "market://details?id=com.example.marathiukhaneapp";
    /**
     * The https web form of the listing that Rate_App opens through the market scheme.
     */
    public static final String Rate_App_Exception = "https://play.google.com/store/apps/details?id=com.example.marathiukhaneapp";

}
