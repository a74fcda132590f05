/*
 * Turns a loaded NativeUnifiedAD ad into a full-screen view. It inflates the layout, fills it
 * through DrawFeedAdLoader.bindData, registers clickable views and a GdtEventListener, binds a
 * media view for pattern type 2, sets the download button text and adds the view to the container.
 * An empty result goes through onNoAD, which falls back once per load or, without a fallback task,
 * fails once. The public fields carry the request context to GdtEventListener.
 */
package ad.reward;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;
import com.qubian.mob.R;

import app.network.DataReporter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public  final class GdtLoadListener implements NativeADUnifiedListener {
    public final Activity activity;
    public final    DrawFeedAdLoader.ExpressAdCallback callback;
    public final   String sourceId;
    public final    String groupId;
    public final Date startTime;
    public final  AdLoader.FallbackTask fallbackTask;
    public final String prefix;
    public final ViewGroup container;
    public GdtLoadListener(Activity activity, DrawFeedAdLoader.ExpressAdCallback callback, String sourceId, final  String groupId, String prefix, Date startTime, AdLoader.FallbackTask fallbackTask, final ViewGroup container) {
        this.activity = activity;
        this.callback = callback;
        this.sourceId = sourceId;
        this.groupId =groupId;
        this.prefix = prefix;
        this.startTime = startTime;
        this.fallbackTask = fallbackTask;
        this.container = container;
    }

    @Override
    public void onADLoaded(List<NativeUnifiedADData> adList) {
        Log.d("ExpressDrawFeedAd","loadExpressDrawFeedAd_"+"2"+"_onADLoaded");
        // A null or empty list reuses the onNoAD path with error code 0, so it gets the same
        // fallback and reporting rules as a real no-ad result.
        if ((adList == null || adList.size() <= 0)) {
            onNoAD(new AdError(0, ""));
            return;
        }
        // Only the first ad is shown, matching the loadData(1) request.
        final NativeUnifiedADData ad = adList.get(0);

        // Inflated without a parent so that it can be added to container at the end.
        View mContentView = LayoutInflater.from(activity).inflate(R.layout.activity_native_unified_ad_full_screen, null);
        MediaView mGdtMediaView = mContentView.findViewById(R.id.gdt_media_view);
        ImageView imgPoster = mContentView.findViewById(R.id.img_poster);
        RelativeLayout tbAdInfo = mContentView.findViewById(R.id.ad_info_container);
        Button btnDownload = mContentView.findViewById(R.id.btn_download);
        NativeAdContainer mAdContainer = mContentView.findViewById(R.id.native_ad_container);
        TextView timeText = mContentView.findViewById(R.id.time_text); //显示播放时间

        // bind data
        DrawFeedAdLoader.bindAdToView(ad, mContentView);

        // bind view & event to AdContainer
        List<View> clickableViews = new ArrayList<View>();
        List<View> customViews = new ArrayList<View>();
        customViews.add(btnDownload);

        // Types 1 and 4 make the poster clickable, and type 2 registers no clickable view here.
        // Any other type, such as 3, registers the three-image container, which must exist in the
        // layout.
        if (ad.getAdPatternType() == 1 || ad.getAdPatternType() == 4) {
            clickableViews.add(imgPoster);
        } else if (ad.getAdPatternType() != 2) {
            clickableViews.add(mContentView.findViewById(R.id.native_3img_ad_container)); // 三小图广告区域
        }
        // Binding happens after the view lists are filled. The event listener is set right after
        // so that exposure, clicks, errors and status changes reach GdtEventListener.
        ad.bindAdToView(activity, mAdContainer, null, clickableViews, customViews);
        ad.setNativeAdEventListener(new GdtEventListener(this,btnDownload,ad));


        // set VideoAdListener
        if (ad.getAdPatternType() == 2) {
            tbAdInfo.setBackgroundColor(Color.parseColor(""));
            // For type 2, the media view gets options from the activity's intent, or null options
            // when none_option is set. The info panel appears on video start, and the time text is
            // hidden once playback completes, fails or stops. Media errors only hide the time
            // text; they never reach fallback or reporting.
            ad.bindMediaView(mGdtMediaView, DrawFeedAdLoader.getOption(activity.getIntent()),
                    new NativeADMediaListener() {

                        @Override
                        public void onVideoInit() {
                            Log.d("ExpressDrawFeedAd","loadExpressDrawFeedAd_"+"2"+"_onVideoInit");
                        }

                        @Override
                        public void onVideoLoading() {
                            Log.d("ExpressDrawFeedAd","loadExpressDrawFeedAd_"+"2"+"_onVideoLoading");
                        }

                        @Override
                        public void onVideoReady() {
                            Log.d("ExpressDrawFeedAd","loadExpressDrawFeedAd_"+"2"+"_onVideoReady");
                        }

                        @Override
                        public void onVideoLoaded(int i) {
                            Log.d("ExpressDrawFeedAd","loadExpressDrawFeedAd_"+"2"+"_onVideoLoaded");
                        }

                        @Override
                        public void onVideoStart() {
                            Log.d("ExpressDrawFeedAd","loadExpressDrawFeedAd_"+"2"+"_onVideoStart");
                            tbAdInfo.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onVideoPause() {
                            Log.d("ExpressDrawFeedAd","loadExpressDrawFeedAd_"+"2"+"_onVideoPause");
                        }

                        @Override
                        public void onVideoResume() {
                            Log.d("ExpressDrawFeedAd","loadExpressDrawFeedAd_"+"2"+"_onVideoResume");
                        }

                        @Override
                        public void onVideoCompleted() {
                            Log.d("ExpressDrawFeedAd","loadExpressDrawFeedAd_"+"2"+"_onVideoCompleted");
                            removeTimeText();
                        }

                        @Override
                        public void onVideoError(AdError error) {
                            Log.d("ExpressDrawFeedAd","loadExpressDrawFeedAd_"+"2"+"_onVideoError");
                            removeTimeText();
                        }

                        @Override
                        public void onVideoStop() {
                            Log.d("ExpressDrawFeedAd","loadExpressDrawFeedAd_"+"2"+"_onVideoStop");
                            removeTimeText();
                        }

                        @Override
                        public void onVideoClicked() {
                            Log.d("ExpressDrawFeedAd","loadExpressDrawFeedAd_"+"2"+"_onVideoClicked");
                        }

                        public final void removeTimeText() {
                            Log.d("ExpressDrawFeedAd","loadExpressDrawFeedAd_"+"2"+"_removeTimeText");
                            timeText.setVisibility(View.GONE);
                        }
                    });
        } else {

            // Other pattern types show the info panel at once, since no media listener will reveal
            // it.
            tbAdInfo.setVisibility(View.VISIBLE);
            tbAdInfo.setBackgroundColor(Color.parseColor(""));
        }

        // Sets the initial button text; later changes arrive through
        // GdtEventListener.onADStatusChanged.
        DrawFeedAdLoader.initAppStatus(btnDownload, ad);

        // Appended without clearing container, unlike the express and KS paths, so any existing
        // children stay.
        container.addView(mContentView);
    }

    @Override
    public void onNoAD(AdError error) {
        // Follows the same fallback-once or fail-once pattern as the other listeners, using the
        // GDT latch and report constant 2; each call sends exactly one report.
        Log.d("ExpressDrawFeedAd","loadExpressDrawFeedAd_"+"2"+"_onNoAD_"+error.getErrorCode()+":"+error.getErrorMsg());
        if (fallbackTask != null) {
            if(!DrawFeedAdLoader.isGdtFailed()){
                DrawFeedAdLoader.setGdtFailed(true);
                fallbackTask.proceed();
            }
        }else{
            if(!DrawFeedAdLoader.reportFlags[0]) {
                DrawFeedAdLoader.reportFlags[0] = true;
                callback.onAdFail(error.getErrorCode()+":"+error.getErrorMsg());
                DataReporter.reportAction(activity,sourceId, 2, "", error.getErrorCode()+""+error.getErrorMsg(), groupId,prefix+""+((new Date().getTime()-startTime.getTime())));
                return;
            }
        }
        DataReporter.reportAction(activity,sourceId, 2, "", error.getErrorCode()+""+error.getErrorMsg(), groupId,prefix+""+((new Date().getTime()-startTime.getTime())));
    }
}
