/*
 * Sends ad tracking and feedback traffic off the caller's thread. The static senders pack their
 * data into an Intent, and the IntentService handles each Intent on its worker thread, choosing by
 * action. Report URLs get their placeholders filled and are each sent as a GET, and feedback
 * becomes one track/v3 URL with device parameters. Two further actions cache images and download a
 * video file. Every network request goes through `AdsManager.addRequest`, so it needs the queue
 * supplied at init.
 */
package com.ralvador.ads.sdk;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.text.TextUtils;

import com.quaderel.news.imageloader.util.ImageLoaderHelper;
import com.android.volley2.toolbox.StringRequest;
import com.android.volley.VolleyError;
import com.ralvador.ads.sdk.model.AdsFeedbackModel;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class AdsService extends IntentService {
	public AdsService() {
		super("AdsService");
	}

	public static void sendReport(Context context, ArrayList<String> urls, Point point, int type, String adType) {
		if (context == null) return;
		// Any exception from building the Intent or starting the service is printed, and the
		// report is dropped.
		try {
			Intent intent = new Intent(context, AdsService.class);
			intent.setAction("com.ralvador.ads.sdk.action.ADS_REPORT");
			intent.putStringArrayListExtra("com.ralvador.ads.sdk.extra.ADS_REPORT_URLS", urls);
			intent.putExtra("com.ralvador.ads.sdk.extra.ADS_REPORT_POINT", point);
			intent.putExtra("com.ralvador.ads.sdk.extra.ADS_REPORT_TYPE", type);
			intent.putExtra("com.ralvador.ads.sdk.extra.ADS_TYPE", adType);
			context.startService(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void sendFeedbackReport(Context context, AdsFeedbackModel model) {
		// A null context, as before `AdsManager.init`, sends nothing.
		if (context == null) return;
		try {
			Intent intent = new Intent(context, AdsService.class);
			intent.setAction("com.ralvador.ads.sdk.action.ADS_FEEDBACK_REPORT");
			intent.putExtra("com.ralvador.ads.sdk.extra.ADS_FEEDBACK_REPORT", model);
			context.startService(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		if (intent == null) return;
		final String action = intent.getAction();
		if (TextUtils.isEmpty(action)) return;
		// Each action reads back the extras written by its sender; an unknown or empty action is
		// ignored.
		if ("com.ralvador.ads.sdk.action.ADS_REPORT".equals(action)) {
			handleReport(intent.getStringArrayListExtra("com.ralvador.ads.sdk.extra.ADS_REPORT_URLS"),
					(Point) intent.getParcelableExtra("com.ralvador.ads.sdk.extra.ADS_REPORT_POINT"),
					intent.getIntExtra("com.ralvador.ads.sdk.extra.ADS_REPORT_TYPE", 0),
					intent.getStringExtra("com.ralvador.ads.sdk.extra.ADS_TYPE"));
		}else if ("com.ralvador.ads.sdk.action.ADS_FEEDBACK_REPORT".equals(action)){
			AdsFeedbackModel model = intent.getParcelableExtra("com.ralvador.ads.sdk.extra.ADS_FEEDBACK_REPORT");
			handleFeedbackReport(model);
		} else if ("com.ralvador.ads.sdk.action.ADS_CACHE_FRESCO_BITMAP".equals(action)) {
			cacheImages(intent.getStringArrayListExtra("com.ralvador.ads.sdk.extra.ADS_CACHE_FRESCO_BITMAP_URLS"));
		} else if ("com.ralvador.ads.sdk.action.ADS_DOWNLOAD_VIDEO".equals(action)) {
			downloadVideo(intent.getStringExtra("com.ralvador.ads.sdk.extra.ADS_CACHE_VIDEO_URL"));
		}
	}

	private void handleReport(List<String> urls, Point point, int type, String adType) {
		if (urls == null || urls.isEmpty()) return;
		// One timestamp is taken per batch, so every URL in it gets the same `__TT__` value.
		long nowTime = System.currentTimeMillis();
		for (String url : urls) {
			if (TextUtils.isEmpty(url)) continue;
			if (url.contains("__TT__"))
				url = url.replace("__TT__", String.valueOf(nowTime));
			// Without a point the coordinate placeholders stay in the URL. With point (120, 340),
			// `__CP__` becomes 120,340, both `__DOWN_X__` and `__UP_X__` become 120, and both Y
			// tokens become 340.
			if (point != null) {
				if (url.contains("__CP__"))
					url = url.replace("__CP__", point.x + "," + point.y);
				if (url.contains("__DOWN_X__"))
					url = url.replace("__DOWN_X__", String.valueOf(point.x));
				if (url.contains("__UP_X__"))
					url = url.replace("__UP_X__", String.valueOf(point.x));
				if (url.contains("__DOWN_Y__"))
					url = url.replace("__DOWN_Y__", String.valueOf(point.y));
				if (url.contains("__UP_Y__"))
					url = url.replace("__UP_Y__", String.valueOf(point.y));
			}
			// tcode is appended after replacePlaceholders with "&", which assumes the returned URL already
			// has a query part.
			url = AdsDeviceInfoUtils.replacePlaceholders(this, url);
			// Only af_facebook ads get a tcode: 600002 for type 1 clicks from `reportClick`,
			// 600001 for type 0 impressions from `reportShow`.
			if ("af_facebook".equals(adType)) {
				if (type == 1) {
					url += "&tcode=600002";
				} else if (type == 0) {
					url += "&tcode=600001";
				}
			}
			StringRequest request = new StringRequest(url, new com.android.volley.Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					AdsManager.logDebug("handleAdsReport onResponse: OutOfMemoryError 怎么可能是这里");
				}
			}, new com.android.volley.Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					AdsManager.logDebug("handleAdsReport onErrorResponse:" + error);
				}
			});
			// Each URL goes out as its own request, with the shared headers added by `addRequest`.
			AdsManager.addRequest(request);
		}
	}

	private void handleFeedbackReport(AdsFeedbackModel model) {
		if (model == null) return;
		// Model fields go in unencoded. Optional ones are skipped when empty, while pgid, ct,
		// position and tcode are always sent.
		StringBuilder stringBuilder = new StringBuilder(AdsUrls.dabBase + "track/v3?");
		stringBuilder.append("pgid=").append(model.pgid);
		stringBuilder.append("&ct=").append(model.ct);
		stringBuilder.append("&position=").append(model.position);
		if (!TextUtils.isEmpty(model.requestId)) stringBuilder.append("&request_id=").append(model.requestId);
		if (!TextUtils.isEmpty(model.vduration_ms)) stringBuilder.append("&vduration_ms=").append(model.vduration_ms);
		if (!TextUtils.isEmpty(model.ffv)) stringBuilder.append("&ffv=").append(model.ffv);
		if (!TextUtils.isEmpty(model.fft)) stringBuilder.append("&fft=").append(model.fft);
		if (!TextUtils.isEmpty(model.video_hash)) stringBuilder.append("&video_hash=").append(model.video_hash);
		if (!TextUtils.isEmpty(model.list)) stringBuilder.append("&list=").append(model.list);
		stringBuilder.append("&tcode=").append(model.tcode);

		// Device parameters are appended as in `AdsManager`: values are encoded, with an empty
		// value when missing or when encoding fails.
		Map<String, String> location = AdsDeviceInfoUtils.buildRequestParams(this, AdsManager.getCtType());
		if (location != null && !location.isEmpty()) {
			for (String key : location.keySet()) {
				if (TextUtils.isEmpty(key)) continue;
				String value = "";
				if (!TextUtils.isEmpty(location.get(key))) {
					try {
						value = URLEncoder.encode(location.get(key), "UTF-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
				stringBuilder.append("&" + key + "=" + value);
			}
		}
		StringRequest request = new StringRequest(stringBuilder.toString(), new com.android.volley.Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				AdsManager.logDebug("handleAdsFeedbackReport onResponse:" + response);
			}
		}, new com.android.volley.Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				AdsManager.logDebug("handleAdsFeedbackReport onErrorResponse:" + error);
			}
		});
		request.addHeaders(AdsManager.getHeaders());
		AdsManager.addRequest(request);
	}

	private void cacheImages(List<String> urls) {
		if (urls == null || urls.isEmpty()) return;
		for (final String imageUrl : urls) {
			if (TextUtils.isEmpty(imageUrl)) continue;
			ImageLoaderHelper.getInstance().downloadImage(this, imageUrl, new ImageLoaderHelper.DownloadListener() {
				@Override
				public void onDownloaded(String context, String url) {
					super.onDownloaded(context, url);
					// Each finished download stores a true flag in MMKV, keyed by that image URL.
					MmkvHelper.setFlag(AdsService.this, imageUrl);
				}
			});
		}
	}

	private void downloadVideo(String url) {
		// `fileName` keeps its leading slash, so `.../clips/a.mp4` gives `/a.mp4`, which is joined
		// directly to the cache directory.
		String fileName = url.substring(url.lastIndexOf("/"));
		String p = AdsDeviceInfoUtils.getVideoCacheDir(getApplicationContext()) + fileName;
		FileDownloader.getInstance().download(url, p, new FileDownloader.Callback() {
			@Override
			public void onResponse(Call call, Response response) {
			}

			@Override
			public void onFailure(Call call, Exception e) {
			}
		});
	}
}
