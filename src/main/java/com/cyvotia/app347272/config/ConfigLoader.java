/*
 * Turns a JSON config document into an AppConfig, with subclasses choosing where the bytes come
 * from (openStream) and what happens once reading ends (finish). load reads the device id, opens
 * and parses the stream, fills the required fields, then the optional ones, then the build and the
 * module menu, and hands the stream and the parsed object to finish in every case that reaches the
 * try. init is a hook that load never calls, so callers run it first when a subclass needs it.
 */
package com.cyvotia.app347272.config;

import android.content.Context;
import android.graphics.Color;
import android.telephony.TelephonyManager;

import com.cyvotia.app347272.error.ErrorReporter;
import com.cyvotia.app347272.util.JsonUtils;
import com.cyvotia.app347272.util.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base config loader
 */
public abstract class ConfigLoader {
    public abstract InputStream openStream(Context context) throws IOException;
    /**
     * Gets the stream and the parsed object, either of which may be null when load failed early,
     * and must close the stream.
     */
    public abstract void finish(Context context, InputStream is, JSONObject obj) throws IOException;

    public void init(Context context) {}

    /**
     * Parse the input JSON stream. finish() is always called afterwards, also when
     * parsing fails.
     *
     * @param context the context
     * @return AppConfig
     */
    public final AppConfig load(Context context) throws IOException, JSONException {
        AppConfig appConf = new AppConfig();
        // The device id is read before the try, so a failure here skips finish and no stream is
        // opened.
        TelephonyManager tManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String deviceId = tManager.getDeviceId();
        appConf.setDeviceId(deviceId);

        // Stays null if openStream or readJson throws, which is how finish learns that parsing did
        // not complete.
        JSONObject conf = null;
        InputStream is = null;
        try {
            is = openStream(context);
            conf = JsonUtils.readJson(is);
            // application, configuration, cyvotia_host, pk, display_name and the header colors are
            // required. A missing key throws JSONException, and a non-numeric pk or color throws
            // NumberFormatException.
            JSONObject application = conf.getJSONObject("application");
            appConf.setCyvotiaHost(conf.getString("cyvotia_host").trim());
            // Unlike the build pk below, the app pk must be an integer, e.g. " 42 " becomes 42
            // after trimming.
            appConf.setAppId(Integer.parseInt(application.getString("pk").trim()));
            appConf.setDisplayName(application.getString("display_name").trim());
            JSONObject configuration = conf.getJSONObject("configuration");
            HeaderStyle headerStyle = parseHeaderStyle(configuration);
            appConf.setHeaderStyle(headerStyle);

            // Splash
            try {
                // Optional, like the keys below: each sits in its own try, so a missing one leaves
                // only that field at its default (null, or false for the booleans) and the rest
                // still load.
                String splashUrl = application.getString("splash_url");
                appConf.setSplashUrl(splashUrl);
            } catch (JSONException e) {
                // Do Nothing
            }

            try {
                // A missing ad_tag leaves adTag null, which MillennialAdProvider then passes on as
                // its apId.
                String adTag = configuration.getString("ad_tag");
                appConf.setAdTag(adTag);
            } catch (JSONException e) {
                // Do Nothing
            }

            try {
                String adType = configuration.getString("ad_type");
                appConf.setAdType(adType);
            } catch (JSONException e) {
                // Do Nothing
            }

            try {
                boolean loginEnabled = configuration.getBoolean("login");
                appConf.setLoginEnabled(loginEnabled);
            } catch (JSONException e) {
                // Do Nothing
            }

            try {
                String loginUrl = configuration.getString("login_url");
                appConf.setLoginUrl(loginUrl);
            } catch (JSONException e) {
                // Do Nothing
            }

            try {
                // Unlike the login keys, this flag is read from the application object.
                boolean allowUntrustedSsl = application.getBoolean("allow_untrusted_ssl_certificates");
                appConf.setAllowUntrustedSsl(allowUntrustedSsl);
            } catch (JSONException e) {
                // Do Nothing
            }

            // The build block is required again: a missing build or pk throws, and load fails
            // after the optional fields were already read.
            JSONObject build = conf.getJSONObject("build");
            String buildPk = build.getString("pk").trim();
            appConf.setBuildPk(buildPk);

            // A missing modules array throws here, but a malformed single module only drops that
            // module.
            Map menu = parseModules(conf);

            appConf.setModules(menu);
            // The map keeps insertion order, so the first module is the first entry that parsed;
            // with no usable modules firstModule stays null.
            if (menu.size() > 0) {
                appConf.setFirstModule((ModuleConfig) menu.values().iterator().next());
            }
        } finally {
            // Runs on success and on failure alike, so a subclass can close the stream and cache
            // conf whenever it was parsed.
            finish(context, is, conf);
        }

        return appConf;
    }

    /**
     * Read the header style
     */
    private static HeaderStyle parseHeaderStyle(JSONObject configuration) throws JSONException {
        // Each of the five colours comes from three required string keys, trimmed and parsed as
        // integers before Color.rgb packs them.
        HeaderStyle hs = new HeaderStyle();

        int red;
        int green;
        int blue;

        red = Integer.parseInt(configuration.getString("header_bg_red").trim());
        green = Integer.parseInt(configuration.getString("header_bg_green").trim());
        blue = Integer.parseInt(configuration.getString("header_bg_blue").trim());
        hs.setHeaderBgColor(Color.rgb(red, green, blue));

        red = Integer.parseInt(configuration.getString("header_title_bg_red").trim());
        green = Integer.parseInt(configuration.getString("header_title_bg_green").trim());
        blue = Integer.parseInt(configuration.getString("header_title_bg_blue").trim());
        hs.setHeaderTitleBgColor(Color.rgb(red, green, blue));

        red = Integer.parseInt(configuration.getString("section_header_bg_red").trim());
        green = Integer.parseInt(configuration.getString("section_header_bg_green").trim());
        blue = Integer.parseInt(configuration.getString("section_header_bg_blue").trim());
        hs.setSectionHeaderBgColor(Color.rgb(red, green, blue));

        red = Integer.parseInt(configuration.getString("row_desc_red").trim());
        green = Integer.parseInt(configuration.getString("row_desc_green").trim());
        blue = Integer.parseInt(configuration.getString("row_desc_blue").trim());
        hs.setRowDescColor(Color.rgb(red, green, blue));

        red = Integer.parseInt(configuration.getString("row_title_red").trim());
        green = Integer.parseInt(configuration.getString("row_title_green").trim());
        blue = Integer.parseInt(configuration.getString("row_title_blue").trim());
        hs.setRowTitleColor(Color.rgb(red, green, blue));

        // setup rgb string
        hs.setRgbText("rgb(" + red + "," + green + "," + blue + ")");

        String headerImageUrl = null;
        // header_image is optional; without it the URL stays null and the text header is used.
        try {
            headerImageUrl = configuration.getString("header_image");
        } catch (JSONException ignore) {}

        boolean useImageHeader = false;
        // Whether the image header is on rests entirely on StringUtils.isBlankOrNullString
        // rejecting the value.
        if (!StringUtils.isBlankOrNullString(headerImageUrl)) {
            useImageHeader = true;
        }

        hs.setUseImageHeader(useImageHeader);

        if (useImageHeader) {
            hs.setHeaderImage(headerImageUrl);
        }

        return hs;
    }

    /**
     * Builds the menu keyed by each module's url; a later module with the same url replaces the
     * earlier value but keeps its original position in the LinkedHashMap.
     */
    private static Map parseModules(JSONObject conf) throws JSONException {
        final JSONArray modules = conf.getJSONArray("modules");
        int len = modules.length();
        Map menu = new LinkedHashMap();

        for (int i = 0; i < len; ++i) {
            try {
                JSONObject module = modules.getJSONObject(i);
                JSONObject fields = module.getJSONObject("fields");

                String name = readString(fields, "name");
                String url = readString(fields, "url");
                String type = readString(fields, "type");
                String cssSnippet = readString(fields, "css_snippet");
                String jsSnippet = readString(fields, "js_snippet");
                String icon = readString(fields, "icon");
                // Only the part after the last '/' is kept, e.g. "icons/tabs/home.png" becomes
                // "home.png"; a module without an icon keeps a null icon.
                String[] iconSplit = icon != null ? icon.split("/") : new String[0];
                // split drops trailing empty strings, so "icons/" gives "icons", and "/" gives an
                // empty array and therefore a null icon.
                if (iconSplit.length > 0) {
                    icon = iconSplit[iconSplit.length - 1];
                } else {
                    icon = null;
                }
                ModuleConfig moduleConfig = new ModuleConfig();
                moduleConfig.setIcon(icon);
                moduleConfig.setUrl(url);
                moduleConfig.setName(name);
                moduleConfig.setType(type);
                moduleConfig.setCssSnippet(cssSnippet);
                moduleConfig.setJsSnippet(jsSnippet);
                menu.put(url, moduleConfig);

            } catch (Exception e) {
                // Any failure in one module, such as a non-object entry or a missing fields
                // object, is reported and the loop moves on to the next index.
                ErrorReporter.reportError(e);
            }
        }

        return menu;
    }

    private static String readString(JSONObject obj, String key) {
        if (obj != null) {
            try {
                // get throws when the key is missing, which gives null; a JSON null value comes
                // back as JSONObject.NULL, whose string form is "null".
                Object tmp = obj.get(key);
                if (tmp != null) {
                    return tmp.toString();
                }
            } catch (JSONException ignore) {
                /* e.g. the element doesn't exist */
            }
        }
        return null;
    }
}
