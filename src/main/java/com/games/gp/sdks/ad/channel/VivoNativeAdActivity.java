/*
 * Shows a Vivo native express ad in a full-screen activity and reports what happens to it through
 * VIVOBid. onCreate rebuilds the BiddingItem from the launch intent and starts a load with its
 * appUnit. When the ad is ready, showNativeADs lays a translucent overlay over the activity and
 * inflates the dialog whose ll_content receives the ad view. The show*Ad helpers render a
 * NativeResponse into one of several stream layouts, and all of them share renderAdLogoAndTag and
 * registerView. A load failure, an SDK close, the close button and back press each report to
 * VIVOBid and end the activity.
 */
package com.games.gp.sdks.ad.channel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.games.gp.sdks.Logger;
import com.games.gp.sdks.ad.util.Utils;
import com.games.gp.sdks.newad.BiddingItem;
import com.squareup.picasso.Picasso;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.nativead.VivoNativeAd;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.view.NativeVideoView;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAd;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;

import org.json.JSONException;
import org.json.JSONObject;

public class VivoNativeAdActivity extends Activity{
    private Activity mContext;
    /**
     * Inflated once by getConfirmDialog and reused on later calls.
     */
    private View mConfirmView;
    private RelativeLayout mainLayout;
    private VivoNativeAd mVivoNativeAd;
    private VivoNativeExpressView mVivoNativeView;
    /**
     * Deserialized from the "ad_item" extra and passed to VIVOBid's load, play and close reports,
     * so its revert field is filled in onCreate before any load starts.
     */
    private BiddingItem item;
    private ImageView mclose;
    /**
     * Holds the ad view inside the dialog. It stays null until getConfirmDialog inflates the
     * dialog, so onAdReady and the show*Ad helpers need showNativeADs to have run first.
     */
    private ViewGroup mllContent;

    private ViewGroup mNtAppDownloadAdView;
    private ViewGroup mNtWebSiteAdView;

    /**
     * Supplies the title, images, ad type and marks to the show*Ad helpers and renderAdLogoAndTag,
     * which read it without a null check.
     */
    private NativeResponse mNativeResponse;
    private NativeVideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        mContext = this;
        Intent intent = getIntent();
        // A missing extra leaves item null, and the item.revert assignment below then throws a
        // NullPointerException, which the JSONException catch does not handle.
        item = (BiddingItem) intent.getSerializableExtra("ad_item");
        String revert = intent.getStringExtra("revert");
        try {
            // A malformed revert string throws JSONException, which is only logged, so loading
            // still goes ahead with item.revert unchanged.
            item.revert = new JSONObject(revert);
            Logger.i("revert is " + item.revert);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        initNative(item.appUnit);
    }

    private void initNative(String adid){
        AdParams.Builder adParamsBuilder = new AdParams.Builder(adid);
        adParamsBuilder.setNativeExpressWidth(300);
        UnifiedVivoNativeExpressAd nativeExpressAd = new UnifiedVivoNativeExpressAd(mContext,adParamsBuilder.build(),new UnifiedVivoNativeExpressAdListener() {

            @Override
            public void onAdReady(VivoNativeExpressView expressView) {

                Logger.i("load suc  ");
                // showNativeADs must run first because it inflates the dialog that assigns
                // mllContent and mclose, and the next two lines dereference both.
                showNativeADs();
                mclose.setVisibility(View.GONE);
                mllContent.addView(expressView);
            }
            @Override
            public void onAdFailed(VivoAdError adError) {
                // The SDK's error code and message go into the load report before the activity
                // closes.
                VIVOBid.sendLoadResult(false,adError.getCode(),adError.getMsg(),item);
                finish();
            }
            @Override
            public void onAdClick(VivoNativeExpressView expressView) {
                VIVOBid.doAdClickPlug();
                Logger.i("onClick ");
            }
            @Override
            public void onAdShow(VivoNativeExpressView expressView) {
                Logger.i("onAdShow ");
            }
            @Override
            public void onAdClose(VivoNativeExpressView expressView) {
                // Closing is reported as a successful play, then a close event. The same two
                // calls, in the same order, run on the close button and on back press (a failed
                // play there when no ad was shown yet).
                VIVOBid.sendPlayResult(true,"",item);
                VIVOBid.sendCloseEvent(item);
                finish();
            }
        });

        // Results arrive only through the listener above, and nothing is drawn until onAdReady.
        nativeExpressAd.loadAd();
    }

    public void showNativeADs(){
        // Each call builds a new overlay on top of the activity's content, but the dialog placed
        // inside it comes from getConfirmDialog, which inflates it only once.
        mainLayout = new RelativeLayout(mContext);
        // Alpha 0x50 over black gives a dimmed, see-through backdrop behind the dialog.
        mainLayout.setBackgroundColor(Color.parseColor("#50000000"));
        RelativeLayout.LayoutParams mainParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
        addContentView(mainLayout,mainParam);
        mainLayout.setGravity(Gravity.CENTER);
        mConfirmView = getConfirmDialog();

        mainLayout.addView(mConfirmView);
    }

    private void showVideo(){

        // Layouts and view ids are resolved by name through Utils.getId rather than by R
        // constants, and every show*Ad helper does the same.
        VivoNativeAdContainer adView = (VivoNativeAdContainer) View.inflate(mContext,Utils.getId(mContext,"layout_stream_video","layout"),null);
        // 视频View
        videoView = adView.findViewById(Utils.getId(mContext,"nvv_video","id"));
        // 安装按钮
        Button btn_adInstall = adView.findViewById(Utils.getId(mContext,"btn_install","id"));
        // 标题
        TextView tv_title = adView.findViewById(Utils.getId(mContext,"tv_title","id"));
        tv_title.setText(mNativeResponse.getTitle());

        renderAdLogoAndTag(adView);
        mllContent.addView(adView);
        // The container joins mllContent before it is registered with the SDK, and playback starts
        // only after registration.
        mNativeResponse.registerView(adView, null, btn_adInstall,videoView);
        videoView.start();
        // Only onVideoStart does anything, and it just logs; the other media callbacks are empty.
        videoView.setMediaListener(new MediaListener() {
            @Override
            public void onVideoCached() {

            }

            @Override
            public void onVideoPlay() {

            }

            @Override
            public void onVideoStart() {

                Logger.i("onVideoStart");
            }

            @Override
            public void onVideoPause() {

            }

            @Override
            public void onVideoCompletion() {

            }

            @Override
            public void onVideoError(VivoAdError vivoAdError) {

            }
        });
    }


    private void showNoneImageAd() {
        VivoNativeAdContainer adView = (VivoNativeAdContainer) View.inflate(mContext,Utils.getId(mContext,"layout_stream_no_image","layout"),null);
        ImageView iconView = adView.findViewById(Utils.getId(mContext,"iv_icon","id"));
        TextView tv_title = adView.findViewById(Utils.getId(mContext,"tv_title","id"));
        TextView tv_desc = adView.findViewById(Utils.getId(mContext,"tv_desc","id"));
        tv_title.setText(mNativeResponse.getTitle());
        tv_desc.setText(mNativeResponse.getDesc());
        // Picasso fetches the icon asynchronously, so the text fields show before the icon
        // arrives.
        Picasso.with(mContext).load(mNativeResponse.getIconUrl()).into(iconView);

        renderAdLogoAndTag(adView);
        mllContent.addView(adView);
        mNativeResponse.registerView(adView,null, null);
    }

    private void showTinyImageAd() {
        VivoNativeAdContainer adView = (VivoNativeAdContainer) View.inflate(mContext,Utils.getId(mContext,"layout_stream_tiny_image","layout"),null);
        ImageView imgView = adView.findViewById(Utils.getId(mContext,"iv_image","id"));
        TextView tv_title = adView.findViewById(Utils.getId(mContext,"tv_title","id"));
        // Only the first image URL is read, so getImgUrl must hold at least one entry.
        Picasso.with(mContext).load(mNativeResponse.getImgUrl().get(0)).into(imgView);
        tv_title.setText(mNativeResponse.getTitle());

        renderAdLogoAndTag(adView);
        mllContent.addView(adView);
        mNativeResponse.registerView(adView, null, null);
    }

    private void showLargeImageAd(){
        VivoNativeAdContainer adView = (VivoNativeAdContainer) View.inflate(mContext,Utils.getId(mContext,"layout_stream_large_image","layout"),null);
        // 广告图片
        final ImageView imgView = adView.findViewById(Utils.getId(mContext,"iv_image","id"));
        // icon
        ImageView iconView = adView.findViewById(Utils.getId(mContext,"iv_icon","id"));
        // 应用信息，描述
        final LinearLayout ll_app_info = adView.findViewById(Utils.getId(mContext,"ll_app_info","id"));
        TextView tv_app_title = adView.findViewById(Utils.getId(mContext,"tv_app_title","id"));
        // 安装按钮
        Button btn_adInstall = adView.findViewById(Utils.getId(mContext,"btn_install","id"));
        // 标题
        TextView tv_title = adView.findViewById(Utils.getId(mContext,"tv_title","id"));

        // Sizing waits for the first layout pass because the image view's measured width is zero
        // before then. The listener removes itself, so the resize and image load run once.
        adView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // removeOnGlobalLayoutListener exists from API 16, and older releases only offer
                // the deprecated spelling.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    adView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    adView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                int width = mNativeResponse.getImgDimensions()[0];
                int height = mNativeResponse.getImgDimensions()[1];
                // 计算获取适配后的图片高度
                float imgWidth = imgView.getMeasuredWidth();
                // Keeps the creative's aspect ratio at the measured width. For example, a 1280×720
                // image in a 1080 px wide view gives 1080 / 1280 × 720 = 607.5, which rounds to
                // 608. imgWidth is a float, so the division is not truncated.
                int imgHeight = Math.round(imgWidth / width * height);
                // 设置图片View高度
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imgView.getLayoutParams();
                layoutParams.height = imgHeight;
                imgView.setLayoutParams(layoutParams);
                // The image is requested only after the view's height is fixed, and noFade turns
                // off Picasso's fade-in.
                Picasso.with(mContext).load(mNativeResponse.getImgUrl().get(0)).noFade().into(imgView);
            }
        });
        // 设置icon
        if (!TextUtils.isEmpty(mNativeResponse.getIconUrl())) {
            Picasso.with(this).load(mNativeResponse.getIconUrl()).into(iconView);
        }

        // 设置描述,当返回值中广告类型为8时则是网盟广告无应用信息。
        boolean isshowInstall = true;
        // Type 1 hides the app-info row and puts the title in tv_title. Any other type hides
        // tv_title and shows the title in the app-info row instead.
        if (mNativeResponse.getAdType() == 1) {
            ll_app_info.setVisibility(View.GONE);
            tv_title.setText(mNativeResponse.getTitle());
        } else {
            tv_title.setVisibility(View.GONE);
            tv_app_title.setText(mNativeResponse.getTitle());
            // 通过状态设置按钮
            if(mNativeResponse.getAdType() == 8){
                btn_adInstall.setVisibility(View.GONE);
                // A false flag keeps the hidden button out of the registerView call below, so it
                // is not registered as a click target.
                isshowInstall = false;
            }else {
                setButton(btn_adInstall);
            }

        }

        renderAdLogoAndTag(adView);
        mllContent.addView(adView);
        mNativeResponse.registerView(adView, null, isshowInstall ? btn_adInstall : null);
    }

    private void showMultiImageAd() {

        VivoNativeAdContainer adView = (VivoNativeAdContainer) View.inflate(mContext,Utils.getId(mContext,"layout_stream_multi_image","layout"),null);


        // 广告图片
        final LinearLayout ll_multi_image = adView.findViewById(Utils.getId(mContext,"ll_multi_image","id"));
        final ImageView imgView = adView.findViewById(Utils.getId(mContext,"iv_image","id"));
        ImageView imgView1 = adView.findViewById(Utils.getId(mContext,"iv_image1","id"));
        ImageView imgView2 = adView.findViewById(Utils.getId(mContext,"iv_image2","id"));

        // 应用信息，描述
        final LinearLayout ll_app_info = adView.findViewById(Utils.getId(mContext,"ll_app_info","id"));
        TextView tv_app_title = adView.findViewById(Utils.getId(mContext,"tv_app_title","id"));
        // 安装按钮
        Button btn_adInstall = adView.findViewById(Utils.getId(mContext,"btn_install","id"));

        // Uses the same one-shot layout listener as showLargeImageAd, here to size three images
        // side by side.
        adView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    adView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    adView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                int width = mNativeResponse.getImgDimensions()[0];
                int height = mNativeResponse.getImgDimensions()[1];
                // 计算获取适配后的图片高度
                int curImgMeasureWidth = (ll_multi_image.getMeasuredWidth() - dp2px(mContext, 2))
                        / 3;
                // The float cast stops the ratio from truncating. A 300×200 creative at 331 px
                // wide gives 220.67, which rounds to 221.
                int imgHeight = Math.round((float) curImgMeasureWidth / width * height);
                // 设置图片View高度
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imgView
                        .getLayoutParams();
                layoutParams.width = curImgMeasureWidth;
                layoutParams.height = imgHeight;
                imgView.setLayoutParams(layoutParams);
                LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) imgView1
                        .getLayoutParams();
                layoutParams1.width = curImgMeasureWidth;
                layoutParams1.height = imgHeight;
                imgView1.setLayoutParams(layoutParams1);
                LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) imgView2
                        .getLayoutParams();
                layoutParams2.width = curImgMeasureWidth;
                layoutParams2.height = imgHeight;
                imgView2.setLayoutParams(layoutParams2);
                // Three URLs are read by index, so getImgUrl needs at least three entries.
                Picasso.with(mContext).load(mNativeResponse.getImgUrl().get(0)).noFade().into(imgView);
                Picasso.with(mContext).load(mNativeResponse.getImgUrl().get(1)).noFade().into(imgView1);
                Picasso.with(mContext).load(mNativeResponse.getImgUrl().get(2)).noFade().into(imgView2);
            }
        });
        // Unlike showLargeImageAd, no separate title view is filled here, and the install button
        // is never passed to registerView, whatever the type.
        if (mNativeResponse.getAdType() == 1) {
            ll_app_info.setVisibility(View.GONE);
        } else {
            tv_app_title.setText(mNativeResponse.getTitle());
            if(mNativeResponse.getAdType() == 8){
                btn_adInstall.setVisibility(View.GONE);
            }else {
                setButton(btn_adInstall);
            }
        }
        renderAdLogoAndTag(adView);
        mllContent.addView(adView);
        mNativeResponse.registerView(adView, null, null);
    }

    /**
     * Converts density-independent pixels to pixels for the current display and truncates toward
     * zero. For example, 2 dp at density 2.75 is 5.5 and is returned as 5.
     */
    public static int dp2px(Context context, float dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dpValue, context.getResources().getDisplayMetrics());
    }

    @SuppressWarnings("deprecation")
    private void setButton(Button mBtn) {
        // Status 0 picks bg_install_btn, 1 picks bg_open_btn and any other value picks
        // bg_detail_btn. Only the background changes, not the button text.
        int state = mNativeResponse.getAPPStatus();
        switch (state) {
            case 0:
                mBtn.setBackgroundDrawable(getResources().getDrawable(Utils.getId(mContext,"bg_install_btn","drawable")));
                break;
            case 1:
                mBtn.setBackgroundDrawable(getResources().getDrawable(Utils.getId(mContext,"bg_open_btn","drawable")));
                break;
            default:
                mBtn.setBackgroundDrawable(getResources().getDrawable(Utils.getId(mContext,"bg_detail_btn","drawable")));
                break;
        }
    }

    /**
     * Exactly one of the logo image and the text label ends up visible.
     */
    private void renderAdLogoAndTag(View adContainer) {
        ImageView ivAdMarkLogo = adContainer.findViewById(Utils.getId(mContext,"iv_ad_mark_logo","id"));
        TextView adMarkText = adContainer.findViewById(Utils.getId(mContext,"tv_ad_mark_text","id"));
        // A mark image URL wins. Without one, the label falls back from mark text to the ad tag
        // and then to the fixed string.
        if (!TextUtils.isEmpty(mNativeResponse.getAdMarkUrl())) {
            ivAdMarkLogo.setVisibility(View.VISIBLE);
            adMarkText.setVisibility(View.GONE);
            Picasso.with(this).load(mNativeResponse.getAdMarkUrl()).into(ivAdMarkLogo);
        } else {
            String adMark;
            if (!TextUtils.isEmpty(mNativeResponse.getAdMarkText())) {
                adMark = mNativeResponse.getAdMarkText();
            } else if (!TextUtils.isEmpty(mNativeResponse.getAdTag())) {
                adMark = mNativeResponse.getAdTag();
            } else {
                adMark = "广告";
            }
            adMarkText.setVisibility(View.VISIBLE);
            ivAdMarkLogo.setVisibility(View.GONE);
            adMarkText.setText(adMark);
        }
    }

    private View getConfirmDialog(){
        // The dialog and its two child references are created on the first call and returned
        // unchanged afterwards.
        if (mConfirmView == null) {
            int layout_id = Utils.getId(mContext,"activity_native_stream","layout");
            mConfirmView = View.inflate(mContext, layout_id, null);

            mllContent = mConfirmView.findViewById(Utils.getId(mContext,"ll_content","id"));
            mclose = mConfirmView.findViewById(Utils.getId(mContext,"vivo_close","id"));
            // The button starts hidden, and onAdReady sets it GONE again when the ad arrives.
            mclose.setVisibility(View.GONE);
            mclose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VIVOBid.sendPlayResult(true,"",item);
                    VIVOBid.sendCloseEvent(item);
                    finish();
                }
            });
        }
        return mConfirmView;
    }

    @Override
    public void onBackPressed() {
        // Reported before super, because super.onBackPressed finishes the activity. Only an ad
        // that was shown (mConfirmView is set by showNativeADs) counts as played.
        VIVOBid.sendPlayResult(mConfirmView != null,"",item);
        VIVOBid.sendCloseEvent(item);
        super.onBackPressed();
    }
}
