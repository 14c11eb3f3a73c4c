/*
 * Static entry point of the ad module. `init` stores the host callbacks, context, identifiers and
 * locale once, and fills the shared header map that `addRequest` attaches to every queued request.
 * Ad requests build a plat/v3 URL from a pgid and a ct string (`buildPgid`, `buildCtParam`) plus
 * URL-encoded device parameters, and pass the parsed `List<AdsModel>` to a `LoadCallback`.
 * Failures are reported through `reportFeedback`, and page requests fall back to a static JSON
 * list. Show and click tracking go through `AdsService`, so nothing is queued or reported until
 * `init` has set `appContext` and `initCaller`.
 */
package com.ralvador.ads.sdk;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.TypeReference;
import com.android.volley2.Request;
import com.android.volley2.toolbox.FastJsonRequest;
import com.android.volley.ParseError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.Response;
import com.ralvador.ads.sdk.model.AdsFeedbackModel;
import com.ralvador.ads.sdk.model.AdsInitModel;
import com.ralvador.ads.sdk.model.AdsModel;
import com.ralvador.ads.sdk.model.AdsRequestModel;
import com.ralvador.ads.sdk.ui.NewConfirmDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdsManager {
	public static boolean adsEnabled;
	/**
	 * Starts true so `logDebug` writes before `init`; `init` replaces it with `initModel.DEBUG`.
	 */
	private static boolean debugEnabled = true;
	private static String uuid;
	private static String uuidExtra;
	private static String languageCountry;
	private static String language;
	private static String userAgent;
	/**
	 * One map shared by every request: built by `defaultHeaders` when the class loads, extended by
	 * `init`, returned as-is by `getHeaders`, and attached in `addRequest`.
	 */
	private static Map<String, String> headers = defaultHeaders();
	public static Context appContext;
	public static InitCaller initCaller;
	/**
	 * Ids passed to `recordId`. `openExternalLink` skips its confirm dialog for a source found
	 * here. Created lazily by `recordId` or by `init`.
	 */
	public static List<String> recordedIds;

	/**
	 * Call back for the requesting ads.
	 */
	public interface LoadCallback {
		/**
		 * Called when the ads response arrives.
		 *
		 * @param response Ads list.
		 */
		void onLoaded(List<AdsModel> response);

		/**
		 * Called when failure or error happen.
		 */
		void onFailure();
	}

	/**
	 * Callbacks supplied by the host app.
	 */
	public interface InitCaller {
		/**
		 * @param clickUrl link of the ad
		 * @param adModel  ads model.
		 * @return the intent that opens the link
		 */
		Intent buildIntent(Context context, String clickUrl, AdsModel adModel);

		/**
		 * @return the queue that ad requests are added to
		 */
		com.android.volley.RequestQueue getRequestQueue();

		/**
		 * Asked by `isAdBlocked`, only with a non-empty ad id.
		 */
		boolean isBlocked(String adId);

		/**
		 * Called by `blockAd`, only with a non-empty ad id.
		 */
		void block(String adId);
	}

	/**
	 * Initialize advert module.
	 * <p>
	 * only init once.
	 *
	 * @param initModel {@link AdsInitModel}
	 */
	public static void init(AdsInitModel initModel) {
		if (initModel == null) return;
		// A non-null `appContext` marks the module as initialised, so any later call is ignored,
		// even one with different settings.
		if (appContext != null) return;
		appContext = initModel.app;
		initCaller = initModel.initCaller;
		userAgent = initModel.UA;
		uuid = initModel.UUID;
		uuidExtra = initModel.UUIDX;
		// Header values are added only when non-empty, so an empty UA leaves no User-Agent entry
		// in the shared map.
		if (!TextUtils.isEmpty(userAgent)) headers.put("User-Agent", userAgent);
		if (!TextUtils.isEmpty(uuid)) headers.put("UUID", uuid);
		if (!TextUtils.isEmpty(uuidExtra)) headers.put("UUIDX", uuidExtra);
		debugEnabled = initModel.DEBUG;
		languageCountry = initModel.languageCountry;
		language = initModel.language;
		// Runs after `appContext` is set, because it reads `AdsManager.appContext` and returns at
		// once when it is null.
		LocationHelper.pickLocationProvider();
		// Keeps the list, so ids recorded before init are kept.
		if (recordedIds == null) recordedIds = new ArrayList<>();
	}

	/**
	 * Returns the live map itself. Callers see the additions made by `init`, and any change they
	 * make reaches every later request.
	 */
	public static Map<String, String> getHeaders() {
		return headers;
	}

	/**
	 * Builds pgid and ct from the model and goes straight to `requestPlatAds`. A null model gives
	 * an empty pgid and a ct holding only the locale parts.
	 */
	public static void requestAds(LoadCallback callback, String tag, AdsRequestModel model) {
		String pgid = buildPgid(model);
		String ct = buildCtParam(model);
		requestPlatAds(callback, tag, pgid, ct);
	}

	public static void requestPlatAds(final LoadCallback callback, final String tag, final String pgid, final String ct) {
		// pgid and ct are appended as given, without URL encoding, e.g.
		// `?pgid=6.3.42&ct=appcountry_US,applanguage_en`.
		StringBuilder stringBuilder = new StringBuilder(AdsUrls.apiBase + "plat/v3?pgid=" + pgid);
		stringBuilder.append("&ct=").append(ct);

		// A location stored under the MMKV key `location` is sent as geo; when none is stored the
		// parameter is left out.
		String location = MmkvHelper.getLocation(appContext);
		if (!TextUtils.isEmpty(location)) {
			stringBuilder.append("&geo=").append(location);
		}

		Map<String, String> map = AdsDeviceInfoUtils.buildRequestParams(appContext, getCtType());
		if (map != null && !map.isEmpty()) {
			// Each non-empty key is appended. Its value is UTF-8 URL-encoded, and an empty value
			// or a failed encoding sends `key=` with nothing after it.
			for (String key : map.keySet()) {
				if (TextUtils.isEmpty(key)) continue;
				String value = "";
				if (!TextUtils.isEmpty(map.get(key))) {
					try {
						value = URLEncoder.encode(map.get(key), "UTF-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
				stringBuilder.append("&" + key + "=" + value);
			}

		}
		FastJsonRequest<List<AdsModel>> request = new FastJsonRequest<>(stringBuilder.toString(),
				new TypeReference<List<AdsModel>>() {
				}, null, new Response.Listener<List<AdsModel>>() {
			@Override
			public void onResponse(List<AdsModel> response) {
				// With no callback the response is only logged, so an empty list then reports no
				// feedback either.
				if (callback == null) {
					Log.d("TAG", "callback is null");
					return;
				}
				// The callback always receives the list first. A null or empty list then also
				// reports code 100002 and calls `onFailure`, so one response can produce both
				// calls.
				callback.onLoaded(response);
				if (response == null || response.isEmpty()) {
					reportFeedback(new AdsFeedbackModel(pgid, ct, 100002));
					callback.onFailure();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (callback != null) callback.onFailure();
				if (error == null) return;
				AdsFeedbackModel feedbackModel;
				// A JSONException set as the cause reports 100003; any other error, a timeout
				// included, reports 100004.
				if (error.getCause() != null && error.getCause() instanceof JSONException){
					feedbackModel = new AdsFeedbackModel(pgid, ct, 100003);
				} else {
					feedbackModel = new AdsFeedbackModel(pgid, ct, 100004);
				}
				reportFeedback(feedbackModel);
			}
		});

		// The default `AdsRetryPolicy` gives a 5000 ms timeout and zero retries.
		request.setRetryPolicy(new AdsRetryPolicy());

		if (!TextUtils.isEmpty(tag)) request.setTag(tag);
		addRequest(request);
	}

	/**
	 * Uses the same URL as `requestPlatAds` but without geo, and adds optional fullTime,
	 * vpduration and page. A negative page, as `requestPageAds` passes, leaves page out.
	 */
	public static void requestPageAdsDetailed(final LoadCallback callback, final String tag, final String pgid, final String ct, String fullTime, String vpDuration, int page) {
		StringBuilder stringBuilder = new StringBuilder(AdsUrls.apiBase + "plat/v3?pgid=" + pgid);
		stringBuilder.append("&ct=").append(ct);
		if (!TextUtils.isEmpty(fullTime)) stringBuilder.append("&fullTime=").append(fullTime);
		if (!TextUtils.isEmpty(vpDuration)) stringBuilder.append("&vpduration=").append(vpDuration);
		if (page >= 0) stringBuilder.append("&page=").append(page);
		Map<String, String> map = AdsDeviceInfoUtils.buildRequestParams(appContext, getCtType());
		if (map != null && !map.isEmpty()) {
			for (String key : map.keySet()) {
				if (TextUtils.isEmpty(key)) continue;
				String value = "";
				if (!TextUtils.isEmpty(map.get(key))) {
					try {
						value = URLEncoder.encode(map.get(key), "UTF-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
				stringBuilder.append("&" + key + "=" + value);
			}
		}
		FastJsonRequest<List<AdsModel>> request = new FastJsonRequest<>(0, stringBuilder.toString(),
				new TypeReference<List<AdsModel>>() {
				}, new Response.Listener<List<AdsModel>>() {
			@Override
			public void onResponse(List<AdsModel> response) {
				// Unlike `requestPlatAds`, a null or empty list reports 100002 but does not call
				// `onFailure`.
				if (callback != null) callback.onLoaded(response);
				if (response == null || response.isEmpty()) {
					reportFeedback(new AdsFeedbackModel(pgid, ct, 100002));
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (callback != null) callback.onFailure();
				if (error == null) return;
				AdsFeedbackModel feedbackModel;
				// ParseError reports 100003, TimeoutError reports 100001, and anything else
				// reports 100004.
				if (error instanceof ParseError) {
					feedbackModel = new AdsFeedbackModel(pgid, ct, 100003);
				} else if (error instanceof TimeoutError) {
					feedbackModel = new AdsFeedbackModel(pgid, ct, 100001);
				} else {
					feedbackModel = new AdsFeedbackModel(pgid, ct, 100004);
				}
				reportFeedback(feedbackModel);
				// Runs after `onFailure` has already been called, so the same callback may later
				// get `onLoaded` from the static list. A null error returned earlier and skips
				// this fallback.
				requestDetailAds(callback, pgid, ct, tag);
			}
		});

		if (!TextUtils.isEmpty(tag)) request.setTag(tag);
		request.setRetryPolicy(new AdsRetryPolicy());
		addRequest(request);
	}


	public static void requestPageAds(final LoadCallback callback, final String tag, AdsRequestModel model) {
		// Page requests use the same pgid and ct as `requestAds`; -1 keeps page out of the URL.
		String pgid = buildPgid(model);
		String param = buildCtParam(model);
		String fullTime = getFullTime(model);
		String vpdform = getVpDuration(model);
		requestPageAdsDetailed(callback, tag, pgid, param, fullTime, vpdform, -1);
	}

	/**
	 * Requests the static ad list of a page, used when the page request fails.
	 *
	 * @param callback {@link LoadCallback}
	 * @param pgid     Page ID
	 * @param ct       Ad module parameters
	 * @param tag      Request tag
	 */
	public static void requestDetailAds(final LoadCallback callback, final String pgid, final String ct, final String tag) {
		// The static list is read from `staticBase` followed by the pgid and `.json`, e.g.
		// `6.3.42.json` for pgid 6.3.42.
		FastJsonRequest<List<AdsModel>> request = new FastJsonRequest<>(0, AdsUrls.staticBase + pgid + ".json",
				new TypeReference<List<AdsModel>>() {
				}, new Response.Listener<List<AdsModel>>() {
			@Override
			public void onResponse(List<AdsModel> response) {
				// A null list calls nothing, so the callback then gets neither `onLoaded` nor
				// `onFailure`.
				if (response != null && callback != null) callback.onLoaded(response);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Every failure here notifies the callback and then reports code 100007.
				if (callback != null) callback.onFailure();
				AdsFeedbackModel model = new AdsFeedbackModel(pgid, ct, 100007);
				reportFeedback(model);
			}
		});
		// The tag is set even when null or empty, unlike in the other request methods.
		request.setTag(tag);
		request.setRetryPolicy(new AdsRetryPolicy());
		AdsManager.addRequest(request);
	}

	/**
	 * report click event.
	 *
	 * @param model {@link AdsModel}
	 * @param point touch point, may be null.
	 */
	public static void reportClick(AdsModel model, Point point) {
		if (model == null) {
			logDebug("reportClick error:model is null!");
			return;
		}
		if (model.click_mon_arr == null || model.click_mon_arr.isEmpty()) {
			logDebug("reportClick error:click_mon_arr is null or empty!");
			return;
		}
		// Type 1 marks a click. `AdsService` uses it with the point to fill click placeholders,
		// and for af_facebook ads to add tcode 600002.
		dispatchReport(appContext, model.click_mon_arr, point, 1, model.ad_type);
	}

	/**
	 * report show event.
	 *
	 * @param model {@link AdsModel}.
	 */
	public static void reportShow(AdsModel model) {
		if (model == null) {
			logDebug("reportShow error:model is null!");
			return;
		}
		if (model.imp_mon_arr == null || model.imp_mon_arr.isEmpty()) {
			logDebug("reportShow error:imp_mon_arr is null or empty!");
			return;
		}
		if (model.hasReportShow) return;
		// With `repeatReport` false, the first report sets `hasReportShow` and later calls return
		// early. With `repeatReport` true the flag stays false and every call reports again.
		model.hasReportShow = !model.repeatReport;
		// Type 0 marks an impression, and no touch point is passed.
		dispatchReport(appContext, model.imp_mon_arr, null, 0, model.ad_type);
	}

	private static void dispatchReport(Context context, ArrayList<String> urls, Point point, int type, String adType) {
		// `appContext` is null before `init`, so reports made then are only logged and dropped.
		if (context == null || urls == null || urls.isEmpty()) {
			logDebug("report error:context = " + context + " urls=" + urls + "!");
			return;
		}
		AdsService.sendReport(context, urls, point, type, adType);
	}

	public static Intent getClickIntent(Context context, AdsModel adModel) {
		// Returns null unless the ad has an `android_link` and `init` supplied an `InitCaller`;
		// the host builds the actual Intent.
		if (context == null || adModel == null || adModel.ad_source == null ||
				TextUtils.isEmpty(adModel.ad_source.android_link))
			return null;
		if (initCaller == null) return null;
		return initCaller.buildIntent(context, adModel.ad_source.android_link, adModel);
	}

	public static boolean openExternalLink(final Context context, final String url, String src, final NewConfirmDialog.ConfirmListener listener) {
		if (TextUtils.isEmpty(url)) return false;
		// A source already in `recordedIds` confirms at once with null and shows no dialog, so
		// `listener` must be non-null on this path.
		if (isRecorded(src)) {
			listener.onConfirm(null);
			return true;
		}
		// The intent is only used to check that some activity can open the URL; it is not started
		// here. A false result means no dialog was shown.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		if (intent.resolveActivity(context.getPackageManager()) == null) {
			// handle the case that android system can't resolve the intent.
			return false;
		}
		NewConfirmDialog dialog = new NewConfirmDialog(context, listener);
		dialog.show();
		// An empty source name falls back to the `ads_other_app` string in the dialog text.
		if (TextUtils.isEmpty(src)) {
			src = context.getString(R.string.ads_other_app);
		}
		dialog.setContent(context.getString(R.string.ads_out_go, src));
		return true;
	}

	public static void logDebug(String message) {
		if (debugEnabled) Log.d("DQDAds", message);
	}

	public static boolean isAdBlocked(AdsModel adsModel) {
		if (initCaller == null) {
			return false;
		}
		// No `InitCaller`, or no ad id, counts as not blocked.
		if (adsModel == null || TextUtils.isEmpty(adsModel.aid)) {
			return false;
		}
		return initCaller.isBlocked(adsModel.aid);
	}

	public static void blockAd(AdsModel adsModel) {
		if (initCaller == null) {
			return;
		}
		// Without an `InitCaller` or an ad id the call does nothing.
		if (adsModel == null || TextUtils.isEmpty(adsModel.aid)) {
			return;
		}
		initCaller.block(adsModel.aid);
	}


	public static boolean isDebug() {
		return debugEnabled;
	}

	/**
	 * Builds `6.<typeId>.<id>`, e.g. typeId 3 and id 42 give 6.3.42. A null model gives an empty
	 * string.
	 */
	public static String buildPgid(AdsRequestModel model) {
		if (model == null) return "";
		StringBuilder builder = new StringBuilder().append("6").append(".");
		builder.append(model.typeId).append(".");
		builder.append(model.id);
		return builder.toString();
	}

	/**
	 * Joins up to three parts with commas, each only when non-empty: `appcountry_`, `applanguage_`
	 * and `type_ct_detailId`. For example US, en, type news and id 12 give
	 * `appcountry_US,applanguage_en,news_12`. The trailing comma is cut, and all parts empty give
	 * an empty string.
	 */
	public static String buildCtParam(AdsRequestModel model) {
		String param = "";
		if (!TextUtils.isEmpty(languageCountry))
			param = param + "appcountry_" + languageCountry + ",";
		if (!TextUtils.isEmpty(language))
			param = param + "applanguage_" + language + ",";
		if (model != null && !TextUtils.isEmpty(model.type) && !TextUtils.isEmpty(model.ct_detailId))
			param = param + model.type + "_" + model.ct_detailId + ",";
		if (param.endsWith(",")) {
			param = param.substring(0, param.length() - 1);
		}
		return param;
	}

	/**
	 * Overrides the locale set by `init` for later `buildCtParam` calls, and works whether or not
	 * `init` has run.
	 */
	public static void setLocale(String lang, String langC) {
		language = lang;
		languageCountry = langC;
	}

	public static String getFullTime(AdsRequestModel model) {
		// An empty or null result is skipped by `requestPageAdsDetailed`, so no fullTime parameter
		// is sent.
		if (model == null) return "";
		return model.fullTime;
	}

	public static String getVpDuration(AdsRequestModel model) {
		if (model == null) return "";
		return model.vpduration;
	}

	/**
	 * Creates the list on first use and adds the id even if it is already present.
	 */
	public static void recordId(String id) {
		if (recordedIds == null) {
			recordedIds = new ArrayList<>();
		}
		recordedIds.add(id);
	}

	/**
	 * False until some id has been recorded or `init` has run.
	 */
	public static boolean isRecorded(String id) {
		if (recordedIds == null) return false;
		return recordedIds.contains(id);
	}

	/**
	 * Base headers made when the class loads; `init` adds User-Agent, UUID and UUIDX on top.
	 */
	public static Map<String, String> defaultHeaders() {
		Map<String, String> headers = new HashMap<>();
		headers.put("Pragma", "no-cache");
		headers.put("Cache-Control", "no-cache");
		headers.put("Platform", "Android");
		headers.put("Version", "207");
		headers.put("Version-Name", "3.1.6");
		return headers;
	}

	public static int getCtType() {
		return 6;
	}

	public static void reportFeedback(AdsFeedbackModel model) {
		// Hands the model to `AdsService` with `appContext`, which sends nothing while
		// `appContext` is null.
		AdsService.sendFeedbackReport(appContext, model);
	}

	public static void addRequest(Request request) {
		// Shared headers are attached when the request is queued; without an `InitCaller` or
		// queue, the request is only logged. `getRequestQueue` is called twice and should return
		// the same queue.
		if (initCaller != null && initCaller.getRequestQueue() != null) {
			request.addHeaders(headers);
			initCaller.getRequestQueue().add(request);
			return;
		}
		logDebug("addRequest error: sInitCaller or RequestQueue is null!");
	}
}
