/*
 * Holds one promoted app entry built from JSON: its name, package id, two short descriptions, an
 * enabled flag and optional store and image URLs. parseList walks a JSONArray and hands each
 * element to parseObject, which fills a new instance through its setters. Neither parser throws; a
 * JSONException is printed and whatever was built so far is returned.
 */
package norvalor.about.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Banner {
    private String idPackage;
    private String nameApp;
    private String shortDescEs;
    private String shortDescEn;
    private String playStoreUrl;
    private String itunesUrl;
    private String bannerUrl;
    private String appWorldUrl;
    private boolean enabled;

    /**
     * The five required keys are read first with getString or getBoolean, which throw when a key
     * is missing. The catch then returns the banner with the fields set before that key, and null
     * or false for the rest. For example, JSON lacking "short_desc_es" yields a banner with a name
     * and id but no descriptions, no URLs and enabled false.
     */
    public static Banner parseObject(JSONObject jsonObject) {
        Banner b = new Banner();
        try {
            b.setNameApp(jsonObject.getString("name"));
            b.setIdPackage(jsonObject.getString("id"));
            b.setShortDescEs(jsonObject.getString("short_desc_es"));
            b.setShortDescEn(jsonObject.getString("short_desc_en"));
            b.setEnabled(jsonObject.getBoolean("enabled"));
            // Each URL is set only when its key is present and not JSON null, so an absent link
            // stays null; BannerItem hides a store button exactly when its URL is null.
            if (jsonObject.has("play_store_url") && !jsonObject.isNull("play_store_url")) {
                b.setPlayStoreUrl(jsonObject.getString("play_store_url"));
            }
            if (jsonObject.has("itunes_url") && !jsonObject.isNull("itunes_url")) {
                b.setItunesUrl(jsonObject.getString("itunes_url"));
            }
            if (jsonObject.has("appworld_url") && !jsonObject.isNull("appworld_url")) {
                b.setAppWorldUrl(jsonObject.getString("appworld_url"));
            }
            if (jsonObject.has("banner_url") && !jsonObject.isNull("banner_url")) {
                b.setBannerUrl(jsonObject.getString("banner_url"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return b;
    }

    public static List<Banner> parseList(JSONArray jsonArray) {
        List<Banner> listBanners = new ArrayList<>();
        try {
            // An element that is not a JSONObject throws out of the whole loop, so later elements
            // are dropped: for an array of three whose second entry is a string, the list holds
            // only the first banner.
            for (int i = 0; i < jsonArray.length(); i++) {
                Banner object = parseObject(jsonArray.getJSONObject(i));
                listBanners.add(object);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return listBanners;
    }

    public String getIdPackage() {
        return idPackage;
    }

    public void setIdPackage(String idPackage) {
        this.idPackage = idPackage;
    }

    public String getNameApp() {
        return nameApp;
    }

    public void setNameApp(String nameApp) {
        this.nameApp = nameApp;
    }

    public String getShortDescEs() {
        return shortDescEs;
    }

    public void setShortDescEs(String shortDescEs) {
        this.shortDescEs = shortDescEs;
    }

    public String getShortDescEn() {
        return shortDescEn;
    }

    public void setShortDescEn(String shortDescEn) {
        this.shortDescEn = shortDescEn;
    }

    public String getPlayStoreUrl() {
        return playStoreUrl;
    }

    public void setPlayStoreUrl(String playStoreUrl) {
        this.playStoreUrl = playStoreUrl;
    }

    public String getItunesUrl() {
        return itunesUrl;
    }

    public void setItunesUrl(String itunesUrl) {
        this.itunesUrl = itunesUrl;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getAppWorldUrl() {
        return appWorldUrl;
    }

    public void setAppWorldUrl(String appWorldUrl) {
        this.appWorldUrl = appWorldUrl;
    }
}
