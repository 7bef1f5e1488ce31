package cn.com.ralrezo.app.improve.general.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import cn.com.ralrezo.app.AppContext;
import cn.com.ralrezo.app.api.remote.ChunzhenApi;
import cn.com.ralrezo.app.improve.bean.art.Artwork;
import cn.com.ralrezo.app.improve.bean.art.QiniuUploadToken;
import cn.com.ralrezo.app.improve.bean.base.ResultBean;
import cn.com.ralrezo.app.improve.utils.PicturesCompressor;
import cn.com.ralrezo.app.util.MsgUtil;
import cn.com.ralrezo.app.util.QiniuUtil;
import cn.com.ralrezo.app.util.StringUtils;
import cn.com.ralrezo.app.util.TLog;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Compresses the chosen local images, uploads them to Qiniu with a server token, then creates or
 * updates the artwork with the resulting image URLs.
 */
public class UpLoadService extends Service {
    private static String TAG = "uploadService";
    private static String ART = "art";
    private static String IMG_URI = "dataList";
    private static String ID = "id";
    private static String IS_EDIT = "isEdit";
    /**
     * 1 MiB, the size limit passed to the compressor for each image.
     */
    private static final long MAX_UPLOAD_LENGTH = 1024 * 1024;

    public static void lanuch(Context context, Artwork art, String[] dataList, long id, boolean isEdit) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(ART, art);
        bundle.putStringArray(IMG_URI, dataList);
        bundle.putLong(ID, id);
        bundle.putBoolean(IS_EDIT, isEdit);
        Intent intent = new Intent(context, UpLoadService.class);
        intent.putExtras(bundle);
        context.startService(intent);
    }

    public static void stop(Context context) {
        Intent intent = new Intent(context, UpLoadService.class);
        context.stopService(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        TLog.log(TAG + "===onCreate");
    }

    @Override
    public IBinder onBind(Intent intent) {
        TLog.log(TAG + "===onBind");
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        TLog.log(TAG + "===onStartCommand");
        try {
            Bundle bundle = intent.getExtras();
            Artwork artwork = bundle.getParcelable(ART);
            String[] uris = bundle.getStringArray(IMG_URI);
            long id = bundle.getLong(ID);
            boolean isEdit = bundle.getBoolean(IS_EDIT);
            upload(artwork, uris, id, isEdit);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Called only from this started service, and stopSelf is never called, so the service
        // stays alive after the uploads finish until stop is called.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        TLog.log(TAG + "===onDestroy");
        super.onDestroy();
    }

    public void upload(Artwork art, String[] dataList, long id, boolean isEdit) {
        // An empty or null list returns without creating or updating anything, even when the
        // artwork has other changes.
        if (dataList == null || dataList.length == 0) {
            return;
        }

        final List<String> originalData = new ArrayList<>();
        List<String> newData = new ArrayList<>();
        // In edit mode, entries starting with "http" are taken as already uploaded and kept
        // unchanged. Only local paths are compressed and uploaded.
        if (isEdit) {
            for (int i = 0; i < dataList.length; i++) {
                if (dataList[i].startsWith("http")) {
                    originalData.add(dataList[i]);
                } else {
                    newData.add(dataList[i]);
                }
            }
        } else {
            for (String uri : dataList) {
                newData.add(uri);
            }
        }
        // Null when no image could be compressed. The code then falls back to updateArtwork with
        // the kept URLs in edit mode, and to createArtwork otherwise.
        final String[] imgs = saveImageToCache(newData);
        TextHttpResponseHandler createArtworkHandler = new TextHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                AppContext.showToast("作品上传失败！");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Gson gson = AppContext.createGson();
                ResultBean<Artwork> resultBean = gson.fromJson(responseString, getArtworkType());
                if (resultBean != null) {
                    if (resultBean.isSuccess()) {
                        AppContext.showToast("作品上传成功！");
                    } else {
                        AppContext.showToast(getTranslatedMsg(resultBean));
                    }
                }
            }
        };
        if (imgs != null && imgs.length > 0) {
            final int imgSize = imgs.length;

            TextHttpResponseHandler tokenHandler = new TextHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    AppContext.showToast("作品上传失败！");
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    Gson gson = AppContext.createGson();
                    ResultBean<QiniuUploadToken> resultBean = gson.fromJson(responseString, getTokenType());
                    if (resultBean != null && resultBean.isSuccess()) {
                        final String uploadToken = resultBean.getResult().getToken();
                        // Upload callbacks can run concurrently, so the map is concurrent. The
                        // final step runs only once every file has reported success.
                        final Map<String, String> uploadedKeys = new ConcurrentHashMap<>();

                        for (final String file : imgs) {
                            QiniuUtil.UploadListener listener = new QiniuUtil.UploadListener() {
                                @Override
                                public void onSuccess(String file, String key) {
                                    uploadedKeys.put(file, key);
                                    int size = uploadedKeys.size();
                                    TLog.log("uploadedKeys==" + size + "imgsize==" + imgSize);
                                    // If any upload fails, the size never reaches imgSize, so no
                                    // artwork request is sent. Only the error toast from onError
                                    // is shown.
                                    if (size == imgSize) {
                                        String[] uploadedImgs = getUploadedImg(imgs, uploadedKeys);
                                        // The first uploaded image is taken as the cover. In edit
                                        // mode the cover is not changed.
                                        String cover = uploadedImgs[0];
                                        if (isEdit) {
                                            for (String s : uploadedImgs) {
                                                originalData.add(s);
                                            }
                                            // The existing URLs come first and the new uploads
                                            // follow, in the order of imgs.
                                            String pics = getPics(originalData.toArray(new String[originalData.size()]));
                                            art.setPics(pics);
                                            ChunzhenApi.updateArtwork(art, new TextHttpResponseHandler() {
                                                @Override
                                                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                                                    AppContext.showToast("作品更改失败！");
                                                }

                                                @Override
                                                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                                                    try {
                                                        JSONObject object = new JSONObject(responseString);
                                                        if (object.getInt("code") == 0) {
                                                            AppContext.showToast("作品更改成功！");
                                                        } else {
                                                            AppContext.showToast("作品更改失败！");
                                                        }
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            });
                                        } else {
                                            String pics = getPics(uploadedImgs);

                                            art.setCover(cover);
                                            art.setPics(pics);
                                            // The URL string is sent with the given id. The cover
                                            // and pics set on art are not sent by this call.
                                            ChunzhenApi.uploadImg(id, pics, createArtworkHandler);
                                        }
                                    }
                                }

                                @Override
                                public void onError(int code) {
                                    AppContext.showToast("作品上传失败！");
                                    Log.d("", String.format("code is %d", code));
                                }
                            };
                            QiniuUtil.getInstance().queue(uploadToken, file, listener);
                        }
                    } else {
                        AppContext.showToast(resultBean == null ? "作品上传失败！" : getTranslatedMsg(resultBean));
                    }
                }
            };

            ChunzhenApi.getUploadToken(tokenHandler);
        } else if (isEdit) {
            art.setPics(getPics(originalData.toArray(new String[originalData.size()])));
            ChunzhenApi.updateArtwork(art, createArtworkHandler);
        } else {
            ChunzhenApi.createArtwork(art, createArtworkHandler);
        }
    }

    private String[] saveImageToCache(List<String> paths) {
        String cacheDir = getImageCachePath(getApplicationContext());
        List<String> ret = new ArrayList();
        byte[] buffer = new byte[64 * 1024];
        final BitmapFactory.Options options = PicturesCompressor.createOptions();
        for (String path : paths) {
            File sourcePath = new File(path);
            // Missing files and files that fail to compress are silently dropped, so fewer URLs
            // than selected images may be sent.
            if (sourcePath.exists()) {
                try {
                    String name = sourcePath.getName();
                    // A name without a dot has lastIndexOf -1, so the whole name becomes the
                    // extension.
                    String ext = name.substring(name.lastIndexOf(".") + 1).toLowerCase();
                    // The name comes from the current millisecond time, so two images compressed
                    // within the same millisecond with the same extension overwrite each other.
                    String tempFile = String.format("%s/IMG_%s.%s", cacheDir, System.currentTimeMillis(), ext);
                    if (PicturesCompressor.compressImage(path, tempFile, MAX_UPLOAD_LENGTH, 100, 1280, 5 * 1024, buffer, options, true)) {
                        TLog.log("OPERATOR doImage " + tempFile + " " + new File(tempFile).length());
                        tempFile = PicturesCompressor.verifyPictureExt(tempFile);
                        ret.add(tempFile);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        String[] ss;
        if (ret.size() > 0) {
            ss = new String[ret.size()];
            ret.toArray(ss);
        } else {
            ss = null;
        }
        return ss;
    }

    String getImageCachePath(Context context) {
        //获取当前时间进行转换
        SimpleDateFormat sdFormatter = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
        String retStrFormatNowDate = sdFormatter.format(new Date());
        // Each call builds a folder name from the current second, e.g.
        // <cache>/UploadPictures/2020-01-31-12-00-00.
        return String.format("%s/UploadPictures/%s", context.getCacheDir().getAbsolutePath(), retStrFormatNowDate);
    }


    /**
     * Returns the localized message for the server message. If there is no mapping, the raw
     * message is returned, and an empty message gives "".
     */
    public String getTranslatedMsg(ResultBean resultBean) {
        String rtn = "";
        String raw = resultBean.getMessage();
        if (StringUtils.isNotNullOrEmpty(raw)) {
            rtn = MsgUtil.getInstance().getMsg(raw);
            if (StringUtils.isNullOrEmpty(rtn)) {
                rtn = resultBean.getMessage();
            }
        }
        return rtn;
    }

    Type getArtworkType() {
        return new TypeToken<ResultBean<Artwork>>() {
        }.getType();
    }

    Type getTokenType() {
        return new TypeToken<ResultBean<QiniuUploadToken>>() {
        }.getType();
    }

    public String[] getUploadedImg(String[] dataList, Map<String, String> uploadedKeys) {
        // The result is sized by the map and filled in the order of dataList, so each file must
        // have a key. Otherwise the URL ends with "null".
        String[] rtn = new String[uploadedKeys.size()];
        int i = 0;
        for (String file : dataList) {
            String key = uploadedKeys.get(file);
            rtn[i++] = AppContext.getInstance().getBucketDomain() + key;
        }
        return rtn;
    }

    /**
     * Joins entries with "|" and drops the trailing one, e.g. {"a","b"} gives "a|b". An empty
     * array gives "".
     */
    public String getPics(String[] imgs) {
        StringBuilder sb = new StringBuilder();
        for (String file : imgs) {
            sb.append(file);
            sb.append("|");
        }
        String rtn = sb.toString();
        if (rtn != null && rtn.endsWith("|")) {
            rtn = rtn.substring(0, rtn.length() - 1);
        }
        return rtn;
    }

}
