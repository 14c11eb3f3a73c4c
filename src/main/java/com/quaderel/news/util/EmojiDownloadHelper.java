/*
 * Downloads emoji packages one at a time from a FIFO queue, unpacks each archive into the emoji
 * directory and saves its files, emoji list and category to preferences. A caller enqueues
 * packages and then calls downloadNext, which takes the head and passes it to download2 to fetch
 * the archive into the download directory. On success, parseDownloadedPackage runs on a background
 * executor, and its finally block marks the package downloaded, calls downloadNext and posts an
 * EmojiUpdateEvent. On error, download2 calls downloadNext itself, so the chain keeps going until
 * the queue is empty. Nothing starts until downloadNext is called after enqueue.
 */
package com.quaderel.news.util;

import android.content.Context;
import android.text.TextUtils;

import com.quaderel.news.net.Callbacks;
import com.quaderel.news.model.EmojiCategoryModel;
import com.quaderel.news.model.EmojiModel;
import com.quaderel.news.model.EmojiPackagesModel;
import com.quaderel.news.mvp.base.core.MvpModel;
import com.allfootballapp.news.core.executor.BackgroundExecutor;
import com.android.volley.VolleyError;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;

import de.greenrobot.event.EventBus;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import org.json.JSONArray;
import org.json.JSONObject;

public class EmojiDownloadHelper {
    /**
     * Packages wait here in arrival order. downloadNext removes each one before its download
     * starts, and a failed package may be added back at the tail once.
     */
    final Queue<EmojiPackagesModel> downloadQueue = new LinkedList<>();
    /**
     * Holds the package most recently taken by downloadNext, or null once the queue was found
     * empty.
     */
    EmojiPackagesModel currentPackage;
    Context context;

    public EmojiDownloadHelper(Context context) {
        this.context = context;
    }

    public void enqueue(EmojiPackagesModel pack) {
        downloadQueue.add(pack);
    }

    /**
     * The local name is the last path segment of model.pkg, including its leading slash. For
     * example, a pkg ending in "/packs/12.zip" gives the suffix "/12.zip", which is appended to
     * the download directory.
     */
    public synchronized void download2(EmojiPackagesModel model) {
        String url = model.pkg;
        AppLogger.logInfo("EmojiDownloadHelp", "emoji start download:" + url);
        int index = url.lastIndexOf("/");
        String suffix = url.substring(index);
        final String localPath = AppUtils.getDownloadDir(context) + suffix;
        new MvpModel("EmojiDownloadHelp").download(url, localPath, new Callbacks.DownloadCallback() {
            @Override
            public void onSuccess(String downloadedPath) {
                AppLogger.logError("EmojiDownloadHelp", "emoji downloaded:" + model.pkg);
                parseDownloadedPackage(context, model, localPath);
            }

            @Override
            public void onError(VolleyError error) {
                AppLogger.logError("EmojiDownloadHelp", error.toString());
                // Only one retry: retry goes from 0 to 1 and the package is requeued at the tail.
                // A failure does not reach parseDownloadedPackage, so downloadNext is called here.
                // A second failure does not requeue, but still moves on to the next package.
                if (model.retry == 0) {
                    model.retry++;
                    enqueue(model);
                }
                downloadNext();
            }

            @Override
            public void onProgress(String progress) {

            }

            @Override
            public void onStart() {

            }
        });
        // The package id is recorded in preferences as soon as the request is issued, before its
        // outcome is known.
        AppPreferences.addDownloadEmojiPackageId(context, model.id);
    }

    public void downloadNext() {
        // poll removes the head. An empty queue ends the chain, and nothing more happens until
        // another enqueue followed by a downloadNext call.
        if ((currentPackage = downloadQueue.poll()) != null) {
            download2(currentPackage);
        }
    }

    /**
     * Runs off the calling thread. It unpacks the archive into a folder named after the package
     * id, saves the list of files it finds, builds emoji models from info.json and replaces any
     * saved category that has the same pkgId.
     */
    private void parseDownloadedPackage(final Context context, final EmojiPackagesModel model, final String zipFile) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                InputStreamReader reader = null;
                BufferedReader br = null;
                try {
                    // 解析文件并打包
                    String path = AppUtils.getEmojiDir(context);
                    // The returned folder path plus "/" becomes the prefix for every saved file
                    // path and every emoji filename below.
                    String result = AppUtils.getPackageDir(zipFile, path, String.valueOf(model.id));
                    String baseName = result + "/";
                    if (TextUtils.isEmpty(baseName)) {
                        return;
                    }

                    File dir = new File(baseName);
                    ArrayList<String> files = new ArrayList<>();
                    // dir.list() returns null when the path is not a readable directory. In that
                    // case no file list is saved, but info.json is still looked for.
                    String[] localFiles = dir.list();
                    if (localFiles != null) {
                        for (int i = 0; i < localFiles.length; i++) {
                            files.add(baseName + localFiles[i]);
                        }

                        AppPreferences.setEmojiLocalFiles(context, model.id, files);
                    }

                    String infoFile = baseName + "info.json";
                    File file = new File(infoFile);
                    if (file.exists()) {
                        FileInputStream stream = new FileInputStream(file);
                        reader = new InputStreamReader(stream, "UTF-8");
                        br = new BufferedReader(reader);
                        StringBuilder sb = new StringBuilder();
                        String line;
                        while ((line = br.readLine()) != null) {
                            sb.append(line);
                        }

                        // Lines are joined without separators, which JSON allows. The text must be
                        // a top-level array of objects, each with filename, alias and name. A
                        // missing key throws and jumps to the finally block, so no category is
                        // saved.
                        JSONArray ja = NBSJSONArrayInstrumentation.init(sb.toString());
                        List<EmojiModel> data = new ArrayList<>();
                        for (int i = 0, n = ja.length(); i < n; i++) {
                            JSONObject info = ja.getJSONObject(i);
                            EmojiModel e = new EmojiModel();
                            e.filename = baseName + info.getString("filename");
                            e.alias = info.getString("alias");
                            e.name = info.getString("name");
                            e.icon = model.icon;
                            e.scenario = model.scenario;
                            e.type = model.type;
                            e.setPkgId(model.id);
                            data.add(e);
                        }

                        List<EmojiCategoryModel> categories = AppPreferences.getEmojiCategories(context);
                        EmojiCategoryModel cat = new EmojiCategoryModel();
                        cat.data = data;
                        cat.icon = model.icon;
                        cat.name = model.name;
                        cat.pkgId = model.id;
                        cat.scenario = model.scenario;
                        cat.type = model.type;
                        cat.sort = model.sort;

                        // Only the first category with this pkgId is removed, and the break ends
                        // the loop right after the removal. The new category is then appended, so
                        // a re-downloaded package moves to the end of the saved list.
                        for (EmojiCategoryModel existCat : categories) {
                            if (existCat != null && existCat.pkgId == model.id) {
                                categories.remove(existCat);
                                break;
                            }
                        }

                        categories.add(cat);
                        AppPreferences.setEmojiCategories(context, categories);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (IOException e2) {
                            e2.printStackTrace();
                        }
                    }

                    if (br != null) {
                        try {
                            br.close();
                        } catch (IOException e3) {
                            e3.printStackTrace();
                        }
                    }

                    // This sits in the finally block, so it also runs after a parse failure or an
                    // early return. The package is marked downloaded, the queue moves on and the
                    // update event is posted whatever the outcome.
                    List<EmojiPackagesModel> downloadedPackages = AppPreferences.getEmojiPackages(context);
                    for (EmojiPackagesModel pack : downloadedPackages) {
                        if (pack != null && !pack.downloaded && pack.id == model.id) {
                            pack.downloaded = true;
                        }
                    }

                    AppPreferences.setEmojiPackages(context, downloadedPackages);

                    // This runs on the background thread, so the next download2 call is issued
                    // from there.
                    downloadNext();

                    // EmojiManagerWrapper receives this event and reloads EmojiManager, so the new
                    // package shows up without a restart.
                    EventBus.getDefault().post(new EmojiManager.EmojiUpdateEvent(true));
                }
            }
        });
    }
}
