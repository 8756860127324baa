/*
 * Shows a single feed entry, either by handing it to another activity or by rendering it as HTML
 * in a WebView. onCreate looks the entry up from the url and entry_url extras and sends YouTube
 * links and content-less geo points elsewhere. Otherwise it builds a page from main.css, module
 * snippets, a styled header, media buttons and linkified content. Clicks on the page's playaudio,
 * playvideo and showmap links reach the audio, video and map handlers through a LinkInterceptor.
 * The package-visible entry, audioPlayer, audioBarShown, seeking and seekBar fields are shared
 * with the audio handlers, and handleMessage feeds progress into seekBar.
 */
package com.cyvotia.app347272.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.util.Linkify;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import com.cyvotia.app347272.AppComponentManager;
import com.cyvotia.app347272.R;
import com.cyvotia.app347272.config.ModuleConfig;
import com.cyvotia.app347272.error.ErrorReporter;
import com.cyvotia.app347272.feed.FeedHelper;
import com.cyvotia.app347272.feed.components.Entity;
import com.cyvotia.app347272.feed.components.Feed;
import com.cyvotia.app347272.links.ExternalLinks;
import com.cyvotia.app347272.links.LinkInterceptor;
import com.cyvotia.app347272.media.audio.AudioServiceClient;
import com.cyvotia.app347272.module.StatsModule;
import com.cyvotia.app347272.util.DateFormats;
import com.cyvotia.app347272.util.DialogUtils;
import com.cyvotia.app347272.util.StreamUtils;
import com.cyvotia.app347272.util.StringUtils;

import java.io.IOException;
import java.io.InputStream;

public class WebViewActivity extends BaseActivity {

    /**
     * The entry being shown; it stays null when the lookup fails, which onCreateOptionsMenu checks
     * before enabling share and link.
     */
    Entity entry;
    private final FeedHelper feedHelper = new FeedHelper();
    /**
     * Feed url from the intent extras; it keys the feed lookup, the entity lookup and the module
     * config.
     */
    private String url;
    private String entryUrl;
    
    /**
     * Created only in startAudio, so it stays null for entries without a playable audio URL.
     */
    AudioServiceClient audioPlayer;
    /**
     * True while the audio bar is on screen; AudioLinkHandler sets it, hideAudioBar clears it, and
     * every audio listener checks it first.
     */
    boolean audioBarShown = false;
    /**
     * Raised by AudioSeekListener while the user drags the audio seek bar and lowered once the
     * seek is issued.
     */
    boolean seeking = false;
    
    /**
     * Assigned in startAudio; handleMessage drops progress updates while it is still null.
     */
    SeekBar seekBar = null;
    
    private WebView webView;
    /**
     * Kept so onDestroy can detach it and, when it is a WebView, destroy it.
     */
    View adView;
    private ExternalLinks linkHelper;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.feed_web_view);
            // Component and database setup must come before the feed, config and ads modules are
            // read below.
            AppComponentManager.getInstance().init(this);
            AppComponentManager.getInstance().getDatabaseManager().init(this);

            webView = (WebView) this.findViewById(R.id.feed_entry_webview);
            linkHelper = new ExternalLinks();
            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setPluginsEnabled(true);
            webSettings.setGeolocationEnabled(true);
            // A missing extras bundle throws here and lands in the outer catch, which returns to
            // the main screen.
            url = getIntent().getExtras().getString("url");
            entryUrl = getIntent().getExtras().getString("entry_url");

            StatsModule.getLogger().info("Loading entry for URL " + entryUrl);

            Feed feed = AppComponentManager.getInstance().getFeedModule().getFeedStore().getFeed(url);

            if (url != null) {  
                entry = AppComponentManager.getInstance().getFeedModule().getFeedStore().getEntity(feed.getUrl(), entryUrl);
                if (entry != null) {
                    //see if we should actually return early and load an external view
                    boolean shouldHandleInternally = true;
                    // YouTube watch links go to an external viewer. Request code 9000 makes
                    // onActivityResult finish this screen when the viewer returns. The page is not
                    // rendered even if no intent could be built.
                    if (!StringUtils.isBlankOrNullString(entry.getLink()) && entry.getLink().toLowerCase().contains("http://www.youtube.com/watch")) {
                        Intent i = ExternalLinks.buildViewIntent(this, entry.getLink());
                        if( i != null ) {
                            this.startActivityForResult(i, 9000);
                        } 
                        shouldHandleInternally = false; //no fall-through processing of this          
                    } 

                    //handle a geopoint if and only if there is no content (if there is content, we'll have a maplink to deal with)
                    if (shouldHandleInternally && !StringUtils.isBlankOrNullString(entry.getGeoPointLat()) && StringUtils.isBlankOrNullString(entry.getContent())) {
                        Intent mapViewer = new Intent(this, MapViewActivity.class);
                        mapViewer.putExtra("lat", entry.getGeoPointLat());
                        mapViewer.putExtra("long", entry.getGeoPointLong());
                        mapViewer.putExtra("caption", entry.getTitle());
                        this.startActivityForResult(mapViewer, 9000);
                        shouldHandleInternally = false;
                    }

                    if (shouldHandleInternally) {
                        //start the audio bit first

                        //check for audio
                        if (!StringUtils.isBlankOrNullString(entry.getPlayableAudioUrl())) {
                            // Audio is wired up before the page is built, so the bar, its
                            // listeners and the service client exist before the audio button can
                            // be tapped.
                            startAudio(entryUrl);
                        }

                        // This builder holds only the header style, the header, the media buttons
                        // and the content; it ends up after the stylesheet and module snippets.
                        StringBuilder html = new StringBuilder();
                        html.append("<style>");
                        // All three header lines take their color from the configured header
                        // style's RGB text value and differ only in font size.
                        html.append("#cyvotia-header-title {font-size:16pt;color:").append(AppComponentManager.getInstance().getConfigModule().getConfig().getHeaderStyle().getRgbText()).append("}");
                        html.append("#cyvotia-header-author {font-size:12pt;color:").append(AppComponentManager.getInstance().getConfigModule().getConfig().getHeaderStyle().getRgbText()).append("}");
                        html.append("#cyvotia-header-date {font-size:10pt;color:").append(AppComponentManager.getInstance().getConfigModule().getConfig().getHeaderStyle().getRgbText()).append("}");
                        html.append("</style>");


                        if (!StringUtils.isBlankOrNullString(entry.getTitle())) {
                            html.append("<p id='cyvotia-header-title'>").append(entry.getTitle()).append("</p>");
                        }

                        if (!StringUtils.isBlankOrNullString(entry.getAuthorName())) {
                            html.append("<p id='cyvotia-header-author'>").append(entry.getAuthorName()).append("</p>");
                        }

                        if (entry.getPubdate() != null) {
                            html.append("<p id='cyvotia-header-date'>").append(DateFormats.dateTimeFormat.format(entry.getPubdate())).append("</p>");
                        }

                        //add audio/video/geo buttons 
                        if (!StringUtils.isBlankOrNullString(entry.getPlayableAudioUrl())) {
                            // Each button is a link with its own scheme; the LinkInterceptor
                            // installed below receives clicks on them.
                            html.append("<a href='playaudio://this-does-not-matter' id='cyvotia-media-audio' class='UIButton UIButton-audio'><span>").append(getString(R.string.button_audio)).append("</span></a>");
                        }

                        if (!StringUtils.isBlankOrNullString(entry.getPlayableVideoUrl())) {
                            html.append("<a href='playvideo://this-does-not-matter' id='cyvotia-media-video' class='UIButton UIButton-video'><span>").append(getString(R.string.button_video)).append("</span></a>");
                        }

                        if (!StringUtils.isBlankOrNullString(entry.getGeoPointLat())) {
                            html.append("<a href='showmap://this-does-not-matter' id='cyvotia-media-geo' class='UIButton UIButton-geo'><span>").append(getString(R.string.button_map)).append("</span></a>");
                        }

                        String content = entry.getContent().replaceAll("\n", " ");

                        // convert plain web links and e-mail addresses into clickable links
                        Spanned sp = Html.fromHtml(content);
                        SpannableString ss = new SpannableString(sp.toString());
                        boolean linked = Linkify.addLinks(ss, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES);

                        // The flattened, relinked text is used only when Linkify added at least
                        // one link; otherwise the original markup is kept.
                        if (linked) {
                            html.append(Html.toHtml(ss));
                        } else {
                            html.append(content);
                        }


                        // Saving the body and starting a fresh builder puts main.css and the
                        // module snippets first in the final page, ahead of the header style and
                        // body.
                        String htmlPiece = html.toString();
                        html = new StringBuilder();

                        InputStream is = null;
                        try {
                            is = getAssets().open("main.css");
                            String css = StreamUtils.readString(is, "UTF-8");
                            html.append("<style>").append(css).append("</style>");

                            AudioLinkHandler audioHandler = new AudioLinkHandler(this);
                            VideoLaunchListener videoHandler= new VideoLaunchListener(this, this, entry);
                            MapLinkHandler mapHandler = new MapLinkHandler(this, this, entry); 
                            UrlLinkListener urlHandler = new UrlLinkListener(this);
                            LinkInterceptor linkInterceptor = new LinkInterceptor(audioHandler, videoHandler, mapHandler, urlHandler);
                            //stick the audio/video/map link handlers into the webview to intercept
                            webView.setWebViewClient(linkInterceptor);

                        } catch (IOException e) {
                            ErrorReporter.reportError(e);
                        } finally {
                            // The asset stream is closed whether or not reading succeeded; a
                            // failing close is reported and otherwise ignored.
                            if (is != null) {
                                try {
                                    is.close();
                                } catch (IOException e) {
                                    ErrorReporter.reportError(e);
                                }
                            }
                        }

                        //apply any additional styling/behavior
                        ModuleConfig config = (ModuleConfig) AppComponentManager.getInstance().getConfigModule().getConfig().getModules().get(url);
                        if (config != null) {
                            if (!StringUtils.isBlank(config.getCssSnippet())) {
                                html.append(config.getCssSnippet());
                            }
                            if (!StringUtils.isBlank(config.getJsSnippet())) {
                                html.append(config.getJsSnippet());
                            }
                        }
                        html.append(htmlPiece);

                        LinearLayout adContainer = (LinearLayout) findViewById(R.id.web_ad_marker);

                        // The ad view is created only when ads are enabled, and AdViewInserter is
                        // handed the ad container for it.
                        if (AppComponentManager.getInstance().getAdsModule().isAdsEnabled()) {
                            adView = AppComponentManager.getInstance().getAdsModule().createView(this);
                            AdViewInserter inserter  = new AdViewInserter(this, adContainer);
                            AppComponentManager.getInstance().getAdsModule().loadAd(adView, inserter);
                        }

                        // The feed's base URL resolves relative links and images in the content;
                        // the page loads as UTF-8 HTML with no history URL.
                        webView.loadDataWithBaseURL(feed.getBaseUrl(), html.toString(), "text/html", "utf-8", null);

                    }
                } else {
                    // A missing entry sends the user back to the main screen instead of leaving an
                    // empty page.
                    returnToMain();
                }
            } else {
                returnToMain();
            }
        } catch (Exception e) {
            // Any exception during setup, such as a missing extra or a failed lookup, is reported
            // and leads back to the main screen.
            ErrorReporter.reportError(e);
            returnToMain();
        }

    }
    
    
    @Override
    public void onBackPressed() {
        // Back returns to the main screen when the intent carries no section title, and behaves as
        // normal otherwise.
        Bundle extras = getIntent().getExtras();
        String sectionTitle = extras.getString("section");
        if (StringUtils.isBlank(sectionTitle)) {
            //no section, return to main
            returnToMain();
        } else {
            super.onBackPressed();
        }
    }

    private final void returnToMain() {
        Intent home = new Intent(this, MainActivity.class);
        // The no-animation flag and overridePendingTransition(0,0) make the switch to MainActivity
        // appear without a transition; finish then removes this screen.
        home.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        this.overridePendingTransition(0,0);
        this.startActivity(home);
        this.finish();
    }

    final void hideAudioBar() {
        if (audioBarShown) {
            final View audioBar = findViewById(R.id.audio_player);
            final Animation a = AnimationUtils.loadAnimation(this, R.anim.slide_up);
            a.setAnimationListener(new AnimationEndListener(this, audioBar));
            // Fill-after keeps the bar at the slide-up end position once the animation ends.
            a.setFillAfter(true);
            audioBar.startAnimation(a);
            // The flag is cleared at once rather than when the slide ends, so a second call during
            // the animation does nothing.
            audioBarShown = false;
            audioPlayer.stopProgress(); 
        }
    }

    private final boolean startAudio(String entryUrl) {
        // Returns true only when the client is started and every listener is attached; any
        // exception is reported and leaves false.
        boolean returnVal = false;
        try {
            audioPlayer = new AudioServiceClient();

            //plug in audioview stuff
            View audioBar = findViewById(R.id.audio_player);
            ImageView play = (ImageView) audioBar.findViewById(R.id.audiobar_play);
            ImageView pause = (ImageView) audioBar.findViewById(R.id.audiobar_pause);
            ImageView close = (ImageView) audioBar.findViewById(R.id.audiobar_close);
            final ProgressBar spinner = (ProgressBar) audioBar.findViewById(R.id.audiobar_spinner);
            seekBar = (SeekBar)audioBar.findViewById(R.id.audiobar_progress);

            //set up default UI state
            spinner.setVisibility(View.VISIBLE);
            play.setVisibility(View.GONE);
            pause.setVisibility(View.GONE); 

            // The client is started with the feed url, entry title, entry url and playable audio
            // URL.
            this.audioPlayer.start(this, this.url, entry.getTitle(), entryUrl, entry.getPlayableAudioUrl(), new AudioViewListener(this, spinner, play, pause));
            seekBar.setOnSeekBarChangeListener(new AudioSeekListener(this));
            play.setOnClickListener(new AudioPlayListener(this));
            pause.setOnClickListener(new AudioPauseListener(this));
            close.setOnClickListener(new AudioCloseListener(this));

            returnVal = true;

        } catch (Exception e) {
            ErrorReporter.reportError(e);
        }
        return returnVal;
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.entry_context_menu, menu);
        //disable the link and the share buttons if no link available
        if (entry == null || StringUtils.isBlankOrNullString(entry.getLink())) {
            menu.getItem(0).setEnabled(false); //share button
            menu.getItem(1).setEnabled(false); //link button
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;

        // Returns true for a share, or for a link that opened; a failed open shows an error and
        // leaves the item unhandled.
        switch(item.getItemId()) {
            case R.id.mnu_share:
                String appTitle = AppComponentManager.getInstance().getConfigModule().getConfig().getDisplayName();

                final Intent sharingIntent = new Intent (android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(android.content.Intent.EXTRA_TITLE, this.getString(R.string.share_title));
                // The share text fills the share_content string with the entry title, the entry
                // URL and the app display name.
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, this.getString(R.string.share_content, entry.getTitle(), entry.getUrl(), appTitle));
                sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, entry.getTitle());
                startActivity(Intent.createChooser(sharingIntent, "Share"));
                handled = true;
                break;
            case R.id.mnu_link:
                //load this in a browser
                boolean success = ExternalLinks.openUrl(this, entry.getUrl());
                if (success) {
                    handled = true;
                } else {
                    //display an error
                    DialogUtils.showError(this, getString(R.string.url_link_error_message) + ": " + entry.getUrl());
                }
        }

        return handled;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the YouTube viewer and the map from onCreate use request code 9000, so returning
        // from either closes this entry screen too.
        if (requestCode == 9000) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Must run before audioPlayer is nulled below, because hiding a shown bar calls
        // audioPlayer.stopProgress().
        hideAudioBar();

        if (audioPlayer != null) {
            // Disconnects from the audio service and drops the reference so the client is not used
            // after destroy.
            audioPlayer.disconnect();
            audioPlayer = null;
        }

        if (webView != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }

        if (adView != null) {
            // An ad that never loaded was never attached, so it has no parent to leave.
            if (adView.getParent() != null) {
                ((ViewGroup)adView.getParent()).removeView(adView);
            }
            // Only the "custom" ad is a WebView; the banner and Millennial views have nothing to destroy.
            if (adView instanceof WebView) {
                ((WebView)adView).destroy();
            }
            adView = null;
        }

        super.onDestroy();
    }

    @Override
    protected final void handleMessage(Message msg) {

        // Both progress messages carry their value under the progress key of the data bundle, and
        // seekBar is null when no audio was started.
        switch(msg.what) {
            case 10001:
                // playback progress update
                if( seekBar != null ) {
                    int progress = msg.getData().getInt("progress");
                    seekBar.setProgress(progress);
                }
                break;
            case 10002:
                // buffering progress update
                StatsModule.getLogger().info("Buffer update " + msg.getData().getInt("progress"));
                if (seekBar != null) {
                    int buffer = msg.getData().getInt("progress");
                    // Buffer progress drives the bar's secondary progress, shown behind the
                    // playback position.
                    seekBar.setSecondaryProgress(buffer);
                }
                break;
            default:
                break;
        }
    }
}
