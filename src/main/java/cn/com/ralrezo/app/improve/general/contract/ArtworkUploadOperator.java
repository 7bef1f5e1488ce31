/*
 * Validates the artwork form read from the view, builds an Artwork and submits it by one of three
 * paths chosen in publish: an update call when editing with only remote images, a background
 * UpLoadService launch when editing with new local images, or a create call followed by
 * UpLoadService for a new artwork. The upload path compresses local images into a cache folder,
 * fetches an upload token, queues each file through QiniuUtil, and creates the artwork once every
 * key has come back, joining the image URLs with "|". setDataView must run before publish or
 * upload, because every path reads mView. createArtworkHandler and tokenHandler are fields
 * replaced on each call.
 */
package cn.com.ralrezo.app.improve.general.contract;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;

import cn.com.ralrezo.app.AppContext;
import cn.com.ralrezo.app.R;
import cn.com.ralrezo.app.api.remote.ChunzhenApi;
import cn.com.ralrezo.app.improve.bean.art.Artwork;
import cn.com.ralrezo.app.improve.bean.art.QiniuUploadToken;
import cn.com.ralrezo.app.improve.bean.base.ResultBean;
import cn.com.ralrezo.app.improve.general.fragments.ArtworkUploadFragment;
import cn.com.ralrezo.app.improve.general.service.UpLoadService;
import cn.com.ralrezo.app.improve.utils.PicturesCompressor;
import cn.com.ralrezo.app.util.MsgUtil;
import cn.com.ralrezo.app.util.QiniuUtil;
import cn.com.ralrezo.app.util.StringUtils;
import cn.com.ralrezo.app.util.TDevice;
import cn.com.ralrezo.app.util.TLog;
import cn.com.ralrezo.app.util.UIHelper;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;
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

public class ArtworkUploadOperator implements ArtworkUploadContract.Operator {
    /**
     * 1024 * 1024 = 1,048,576 bytes, passed as the length limit to
     * PicturesCompressor.compressImage for each image.
     */
    private static final long MAX_UPLOAD_LENGTH = 1024 * 1024;
    private static final String SHARE_FILE_NAME = ArtworkUploadFragment.class
            .getName();
    private static final String SHARE_VALUES_CONTENT = "content";
    private static final String SHARE_VALUES_IMAGES = "images";
    private ArtworkUploadContract.View mView;
    private String mDefaultContent;
    private AsyncHttpResponseHandler tokenHandler;

    public ArtworkUploadOperator(Activity activity) {
    }

    /**
     * Returns an empty string when the message is null or empty; otherwise MsgUtil's mapping is
     * used, falling back to the raw message when the lookup gives nothing, so a message "X" with
     * no mapping returns "X".
     */
    public String getTranslatedMsg(ResultBean resultBean) {
        String rtn = "";
        String raw = resultBean.getMessage();
        if (StringUtils.isNotNullOrEmpty(raw)) {
            rtn = MsgUtil.getInstance().getMsg(raw);
            if (StringUtils.isNullOrEmpty(rtn))
                rtn = resultBean.getMessage();
        }
        return rtn;
    }

    public void upload(final Artwork art, String[] dataList) {

        // saveImageToCache returns null when no file could be compressed, so an empty or
        // all-missing dataList skips the token step and creates the artwork with no cover or pics
        // set.
        final String[] imgs = saveImageToCache(dataList);
        // Assigned before any request is sent because the last image callback reads this field to
        // create the artwork. A null parse result or a success both finish the view silently; only
        // a non-success result shows its translated message first.
        createArtworkHandler = new TextHttpResponseHandler() {

            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                ResultBean<Artwork> resultBean = AppContext
                        .createGson()
                        .fromJson(s, getArtworkType());

                if (null != resultBean && !resultBean.isSuccess()) {
                    AppContext.showToast(getTranslatedMsg(resultBean));
                }
                mView.hideWaitDialog();
                mView.finish();
            }

            @Override
            public void onFailure(int i, Header[] headers, String s,
                                  Throwable throwable) {
                mView.hideWaitDialog();
                AppContext.showToast("作品上传失败！");
            }
        };

        if (imgs != null && imgs.length > 0) {
            tokenHandler = new TextHttpResponseHandler() {
                @Override
                public void onSuccess(int i, Header[] headers, String s) {
                    ResultBean<QiniuUploadToken> resultBean = AppContext
                            .createGson().fromJson(s, getTokenType());

                    if (null != resultBean && resultBean.isSuccess()) {
                        String uploadToken = resultBean.getResult().getToken();
                        final int imgSize = imgs.length;

                        // Keyed by local path, so the completion count below reaches imgSize only
                        // if every entry of imgs is a distinct path.
                        final Map<String, String> uploadedKeys = new ConcurrentHashMap<String, String>();

                        for (final String imgPath : imgs) {
                            QiniuUtil.getInstance().queue(uploadToken, imgPath, new QiniuUtil.UploadListener() {

                                @Override
                                public void onSuccess(String file, String key) {
                                    uploadedKeys.put(file, key);
                                    // The create call fires from whichever callback stores the
                                    // final key; with three images, the third onSuccess triggers
                                    // it.
                                    if (uploadedKeys.size() == imgSize) {
                                        String[] uploadedImgs = getUploadedImg(imgs, uploadedKeys);
                                        // getUploadedImg walks imgs in its original order rather
                                        // than map order, so the cover is always the first
                                        // selected image, not the first to finish.
                                        String cover = uploadedImgs[0];
                                        String pics = getPics(uploadedImgs);
                                        art.setCover(cover);
                                        art.setPics(pics);
                                        ChunzhenApi.createArtwork(art, createArtworkHandler);
                                    }
                                }

                                @Override
                                public void onError(int code) {
                                    mView.hideWaitDialog();
                                    AppContext.showToast("作品上传失败！");
                                    Log.d("", String.format("code is %d", code));
                                }
                            });
                        }
                    } else {
                        mView.hideWaitDialog();
                        // A null parse result gets the fixed failure toast, a non-success result
                        // gets its translated message.
                        AppContext.showToast(null == resultBean ? "作品上传失败！" : getTranslatedMsg(resultBean));
                    }
                }

                @Override
                public void onFailure(int i, Header[] headers, String s,
                                      Throwable throwable) {
                    mView.hideWaitDialog();
                }
            };

            ChunzhenApi.getUploadToken(tokenHandler);
            // The wait dialog is shown after the token request has been sent. Every failure path
            // hides the dialog.
            mView.showWaitDialog();
        } else {
            ChunzhenApi.createArtwork(art, createArtworkHandler);
        }
    }

    /**
     * Precondition: dataList must hold no more entries than uploadedKeys; upload calls this only
     * when the sizes match. Each key is prefixed with the bucket domain, so domain "d/" and key
     * "k1" give "d/k1".
     */
    public String[] getUploadedImg(String[] dataList, Map<String, String> uploadedKeys) {
        String[] rtn = new String[uploadedKeys.size()];
        int i = 0;
        for (String file : dataList) {
            String key = uploadedKeys.get(file);
            rtn[i++] = AppContext.getInstance().getBucketDomain() + key;
        }
        return rtn;
    }

    /**
     * Joins the entries with "|" and strips the trailing separator: {"a", "b"} gives "a|b", and an
     * empty array gives "".
     */
    public String getPics(String[] imgs) {
        StringBuilder sb = new StringBuilder();
        for (String file : imgs) {
            sb.append(file).append("|");
        }
        String rtn = sb.toString();
        if (rtn != null && rtn.endsWith("|")) {
            rtn = rtn.substring(0, rtn.length() - 1);
        }
        return rtn;
    }

    /**
     * The folder name is the current time to the second (pattern yyyy-MM-dd-HH-mm-ss), so calls
     * within the same second share a folder.
     */
    String getImageCachePath(Context context) {
        SimpleDateFormat sdFormatter = new SimpleDateFormat(
                "yyyy-MM-dd-HH-mm-ss");
        String retStrFormatNowDate = sdFormatter.format(new Date());
        return String.format("%s/UploadPictures/%s", context.getCacheDir()
                .getAbsolutePath(), retStrFormatNowDate);
    }

    /**
     * Missing source paths are skipped, and an exception on one image is printed and skips only
     * that image. The 64 KB buffer and decode options are shared across all images in the loop.
     */
    private String[] saveImageToCache(String[] paths) {

        String cacheDir = getImageCachePath(mView.getContext()
                .getApplicationContext());
        List<String> ret = new ArrayList<String>();
        byte temp[] = new byte[64 * 1024];
        BitmapFactory.Options options = PicturesCompressor.createOptions();

        for (String path : paths) {
            File sourcePath = new File(path);
            if (sourcePath.exists()) {
                try {
                    String name = sourcePath.getName();
                    // Lower-cased text after the last dot, so "photo.JPG" gives "jpg"; a name with
                    // no dot yields the whole name, since lastIndexOf returns -1 and the substring
                    // starts at 0.
                    String ext = name
                            .substring(name.lastIndexOf(".") + 1)
                            .toLowerCase();

                    // Files are named by the current millisecond inside the per-second folder.
                    String tempFile = String.format("%s/IMG_%s.%s", cacheDir,
                            System.currentTimeMillis(), ext);
                    // Only images for which compressImage returns true are kept.
                    if (PicturesCompressor.compressImage(path, tempFile,
                            MAX_UPLOAD_LENGTH,
                            80,
                            2560,
                            10240, temp, options, true)) {
                        TLog.log("OPERATOR doImage "
                                + tempFile
                                + " "
                                + new File(tempFile).length());
                        // The path returned by verifyPictureExt, not the one passed in, is what
                        // gets uploaded.
                        tempFile = PicturesCompressor.verifyPictureExt(tempFile);
                        ret.add(tempFile);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if (ret.size() > 0) {
            String[] strings = new String[ret.size()];
            ret.toArray(strings);
            return strings;
        }
        return null;
    }

    private AsyncHttpResponseHandler createArtworkHandler;

    /**
     * The anonymous TypeToken subclass keeps the generic ResultBean<QiniuUploadToken> type so Gson
     * can parse the nested result.
     */
    Type getTokenType() {
        return new TypeToken<ResultBean<QiniuUploadToken>>() {
        }.getType();
    }

    Type getArtworkType() {
        return new TypeToken<ResultBean<Artwork>>() {
        }.getType();
    }

    public void setActivity(Activity activity) {
    }

    @Override
    public void onBack() {
        mView.finish();
    }

    @Override
    public void setDataView(ArtworkUploadContract.View view, String defaultContent) {
        this.mView = view;
        this.mDefaultContent = defaultContent;
    }

    @Override
    public void loadXmlData() {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    private void clearAndFinish(Context context) {
        mView.finish();
    }

    @Override
    public void publish(boolean isEdit, Artwork artwork) {
        final Context context = mView.getContext();

        // 校验网络
        if (!TDevice.hasInternet()) {
            AppContext.showToastShort(R.string.tip_network_error);
            return;
        }

        // 校验用户是否登录
        if (!AppContext.getInstance().isLogin()) {
            UIHelper.showLoginActivity(context);
            return;
        }

        String name = mView.getName();

        // 校校验内容不得为空
        if (StringUtils.isNullOrEmpty(name)) {
            AppContext.showToastShort(R.string.tip_name_empty);
            return;
        }

        String measure = mView.getMeasure();
        if (StringUtils.isNullOrEmpty(measure)) {
            AppContext.showToastShort("请输入尺寸");
            return;
        }

        String material = mView.getMaterial();
        if (StringUtils.isNullOrEmpty(material)) {
            AppContext.showToastShort("请输入材质");
            return;
        }

        String creation_time = mView.getCreation_time();
        if (StringUtils.isNullOrEmpty(creation_time)) {
            AppContext.showToastShort("请输入创作时间");
            return;
        }

        // A value of 0 in either category counts as not selected.
        if (mView.getClass1() == 0 || mView.getClass2() == 0) {
            AppContext.showToastShort("请选择品类");
            return;
        }

        String[] imgUrl = mView.getImages();
        // 校验是否已选择图片
        if ((imgUrl == null || imgUrl.length == 0) && !isEdit) {
            AppContext.showToastShort(R.string.please_select_img);
            return;
        }

        if (!mView.getIsAgree()) {
            AppContext.showToastShort(R.string.please_read_rule);
            return;
        }
        // When editing, the passed artwork keeps its existing fields, including the id used by the
        // edit paths below.
        if (artwork == null)
            artwork = new Artwork();
        artwork.setName(mView.getName());
        artwork.setClass1(mView.getClass1());
        artwork.setClass2(mView.getClass2());

        measure = mView.getMeasure();
        artwork.setMeasure(measure);

        material = mView.getMaterial();
        artwork.setMaterial(material);

        creation_time = mView.getCreation_time();
        artwork.setCreation_time(creation_time);

        String intro = mView.getIntroduction();
        if (StringUtils.isNotNullOrEmpty(intro)) {
            artwork.setIntroduction(intro);
        }

        String videoUrl = mView.getVideo_url();
        if (StringUtils.isNotNullOrEmpty(videoUrl)) {
            artwork.setVideo_url(videoUrl);
        }

        // Unlike introduction and video URL, which keep any previous value when empty, the honor
        // text is always overwritten, with "" when empty.
        if (StringUtils.isNotNullOrEmpty(mView.getIntroHonor())) {
            artwork.setIntro_honor(mView.getIntroHonor());
        } else {
            artwork.setIntro_honor("");
        }


        // 发布贴子
        if (isEdit && isNoAdd()) {
            artwork.setPics(getPics(mView.getImages()));
            updateArtwork(artwork);
        }else if (isEdit&& !isNoAdd()){
            AppContext.showToast("正在更改作品！");
            // The final true marks an edit; uploadExceptImg passes false for a new artwork.
            UpLoadService.lanuch(mView.getContext(), artwork, mView.getImages(),artwork.getId(),true);
            mView.finish();
        }else {
            // New artworks are created without images first; the images follow through
            // UpLoadService.
            uploadExceptImg(artwork, mView.getImages());
        }
    }

    // 判断是否是只编辑了文字
    private boolean isNoAdd(){
       // Any entry not starting with "http" counts as a newly added local image; an empty array
       // returns true.
       for (int i = 0;i < mView.getImages().length;i++){
           if(!mView.getImages()[i].startsWith("http"))
                return false;
       }
       return true;
    }
    //上传编辑的作品
    private void updateArtwork(Artwork artwork){
        mView.showWaitDialog();
        ChunzhenApi.updateArtwork(artwork, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                mView.hideWaitDialog();
                AppContext.showToast("作品更改失败！");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                mView.hideWaitDialog();
                try {
                    JSONObject json = new JSONObject(responseString);
                    if(json.getInt("code") == 0){
                        AppContext.showToast("作品更改成功！");
                        mView.hiddenSoftInput();
                        mView.finish();
                    }else{
                        AppContext.showToast("作品更改失败！");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * The create response supplies the server-assigned id, which is passed with the local image
     * paths to UpLoadService so the images attach to that artwork.
     */
    private void uploadExceptImg(final Artwork art, final String[] images) {
        mView.showWaitDialog();
        createArtworkHandler = new TextHttpResponseHandler() {

            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                ResultBean<Artwork> resultBean = AppContext
                        .createGson()
                        .fromJson(s, getArtworkType());

                if (null != resultBean) {
                    if (resultBean.isSuccess()) {
                        // The service is launched before the dialog is hidden and the view
                        // finished, because it still needs the view's context.
                        UpLoadService.lanuch(mView.getContext(), art, images,resultBean.getResult().getId(),false);
                        mView.hideWaitDialog();
                        AppContext.showToast("您的作品已提交成功，正在自动上传！");
                        mView.finish();
                    } else {
                        mView.hideWaitDialog();
                        AppContext.showToast(getTranslatedMsg(resultBean));
                    }
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s,
                                  Throwable throwable) {
                mView.hideWaitDialog();
                AppContext.showToast("作品上传失败！");
            }
        };
        ChunzhenApi.createArtwork(art, createArtworkHandler);
    }
}
