/*
 * Uploads a local image to an HTTP endpoint and reports the image URL it gets back. uploadImage
 * first re-encodes files of 2,000,000 bytes or more into a smaller JPEG, then uses the given URL
 * or a signed one from buildUploadUrl. uploadInBackground posts a multipart request on a new
 * thread, and postImage checks both the HTTP status and the JSON code before calling
 * UploadCallback on that thread. A single static loading dialog is shared by showLoading,
 * dismissLoading and parseResponse.
 */
package com.ixvavel.sixninexiu.common.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.bean.ImageSuccessfullyUploadBean;
import com.ixvavel.sixninexiu.json.JsonUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.UUID;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class ImageUploader {


    public ImageUploader() {
    }

    /**
     * 上传图片(上传成功后返回url)
     */
    public static void uploadImage(String picPath, UploadCallback callback,String uploadUrl) {
        String applicationPicPath = picPath;
        // A null path returns without calling the callback at all.
        if(applicationPicPath != null) {
            String newFile = "";
            String file_path = picPath;
            // compressImage returns an empty string on failure, which passes the null check. An
            // empty path then fails the exists check below, and onFailure is called.
            if((new File(file_path).length()) >= 2000000) {//如果图片大小大于2M，则对图片进行压缩.
                newFile = compressImage(picPath,(int) new File(file_path).length());
                if(newFile != null) {
                    picPath = newFile;
                }

            }
            LogUtil2.error("打印上传图片大小" + new File(file_path).length() + "---" + new File(picPath).length());

            // A missing file is reported at once on the caller's thread with an empty code and
            // title.
            if((new File(picPath)).exists()) {
                // An empty upload URL falls back to buildUploadUrl.
                if(!TextUtils.isEmpty(uploadUrl)){
                    uploadInBackground(uploadUrl,picPath, callback);
                }else{
                    uploadInBackground(buildUploadUrl(),picPath, callback);
                }

            } else {
                callback.onFailure("", "");
            }
        }
    }

    /**
     * 把一个操作放到主线程里运行
     */
    public static void runOnUi(Activity activity, UiAction action) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                action.run();
            }
        });
    }

    interface UiAction {
        public void run();
    }
    /**
     * 压缩图片问题（返回压缩后图片路径）
     */
    public static String compressImage(String srcPath , int filesize) {

        // An empty path returns an empty string without touching the disk.
        if(TextUtils.isEmpty(srcPath)) return "";

        File f = null;
        try {
            FileInputStream fis = new FileInputStream(srcPath);
            // The output JPEG is written under the report directory and named after the current
            // date and time.
            f = new File(CommonUtils.getReportDirectory(), "report_" + AppUtils.getCurrentDateTime() + ".jpg");

            BitmapFactory.Options newOpts2 = new BitmapFactory.Options();
            // Integer division sets the sample step: 3,000,000 bytes gives 2 and 5,000,000 gives
            // 4, so the decoder reads fewer pixels. BitmapFactory rounds non-powers of two down.
            newOpts2.inSampleSize = filesize/1200000;
            Bitmap bm = BitmapFactory.decodeStream(fis, null, newOpts2);
            fis.close();
            Bitmap bitmap = BitmapUtils2.scaleBitmap(bm, 500);
            FileOutputStream fos = new FileOutputStream(f);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            if(bm != null && !bm.isRecycled()){
                bm.recycle();
                bm = null;
                System.gc();
            }
            if(bitmap != null && !bitmap.isRecycled()){
                bitmap.recycle();
                bitmap = null;
                System.gc();
            }
        } catch(IOException ioException) {
            ioException.toString();
            return "";
        }
        if(f != null) {

            return f.getPath();
        } else {
            return "";
        }
    }

    /**
     * Holds the most recently created dialog; dismissLoading acts only on that one.
     */
    private static Dialog loadingDialog;



    /**
     * 等待框
     */
    public static void showLoading(Context context,String text, boolean isCanCelable) {
        loadingDialog = new Dialog(context,
                R.style.loading_dialog);
        loadingDialog.setCanceledOnTouchOutside(isCanCelable);
        loadingDialog.setCancelable(isCanCelable);
        View dialogView = LayoutInflater.from(context).inflate(R.layout.ns_loading, null);
        loadingDialog.setContentView(dialogView);
        TextView tv = (TextView)dialogView.findViewById(R.id.tipTextView);
        tv.setText(text);
        loadingDialog.show();
    }
    /**
     * 关闭等待框
     */
    public static void dismissLoading() {
        // Does nothing when no dialog was created or it is no longer showing.
        if(loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }
    }

    /**
     * 解析Json返回状态
     */
    private  static <T> void parseResponse(T tar,String result, ResultCallback callback) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            int errCode = jsonObject.optInt("code");
            String errMsg = jsonObject.optString("message");
            if(errCode == 200) {
                callback.onResult(tar,result);
                dismissLoading();//关闭等待框.
            } else {
                callback.onError(errCode, errMsg);
            }

        } catch(JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Post方式提交表单
     */
    private static void postImage(HttpPost post,UploadCallback callback) {
        try {
            // Both the connection and socket timeouts are 15 seconds.
            DefaultHttpClient client = new DefaultHttpClient();
            client.getParams().setParameter("http.connection.timeout", 15000);
            client.getParams().setParameter("http.socket.timeout", 15000);
            HttpResponse response = client.execute(post);
            // 获取状态码，200即表单提交成功
            if(response.getStatusLine().getStatusCode() == 200) {
                //获取服务器响应的内容
                String returnStr = EntityUtils.toString(response.getEntity());
                response.getStatusLine().getStatusCode();
                try {
                    JSONObject jsonObject = new JSONObject(returnStr);
                    int errCode = jsonObject.optInt("code");
                    String errMsg = jsonObject.optString("message");
                    // Success needs both HTTP 200 and JSON code 200. If the parsed bean is null or
                    // its imgurl is empty, neither onSuccess nor onFailure is called.
                    if(errCode == 200) {
                        //图片上传成功，得到服务器上传的url链接地址
                        ImageSuccessfullyUploadBean imageSuccessfullyUploadBean = JsonUtil.parseJson(returnStr , ImageSuccessfullyUploadBean.class);
                        if(imageSuccessfullyUploadBean != null && !TextUtils.isEmpty(imageSuccessfullyUploadBean.getImgurl())) {
                            callback.onSuccess(imageSuccessfullyUploadBean.getImgurl());
                        }
                    } else {
                        // The server's message becomes the failure code string, and a fixed
                        // Chinese title explains the failure.
                        callback.onFailure(""+errMsg, "服务器返回图片上传出错");
                    }
                } catch(Exception e) {
                    e.printStackTrace();
                    callback.onFailure(""+e, "返回内容解析出错");
                }
            } else {
                LogUtil2.infoWithTag("UploadImage", "上传文件失败");
                LogUtil2.debugWithTag("UploadImage", "Register Http Response Status Code:" + response.getStatusLine().getStatusCode());
                response.getStatusLine().getStatusCode();
                // A non-200 HTTP status is passed as the code string with an empty title.
                callback.onFailure(""+response.getStatusLine().getStatusCode(), "");
            }
        } catch(IllegalStateException e) {
            LogUtil2.infoWithTag("UploadImage", "上传文件失败，IllegalStateException == " + e.toString());
            // Network failures report the exception text as the code.
            callback.onFailure(""+e.toString(), "上传失败，网络上传操作失败！");
            e.printStackTrace();
        } catch(IOException e) {
            LogUtil2.infoWithTag("UploadImage", "上传文件失败，IOException == " + e.toString());
            callback.onFailure(""+e.toString(), "上传失败，网络上传操作失败！");
            e.printStackTrace();
        }
    }

    /**
     * The query carries os=1, the device tag as imei, and the request time. ncode is made by
     * makeEncryptKey over token + tag + "1" + reqtime when a token exists, or over tag + "1" +
     * reqtime without one.
     */
    public static String buildUploadUrl() {
        String reqtime = CommonUtils.getCurrentTimeString();
        StringBuffer sb = new StringBuffer(AppConfig.Companion.getInstance().resolveUploadUrl("https://upload.example/uploadImage.php"));
        sb.append("?os=1&imei=" + AppGlobals.tag);
        sb.append("&reqtime=" + reqtime);
        if(AppGlobals.userInfo != null && !TextUtils.isEmpty(AppGlobals.userInfo.getToken())) {
            sb.append("&token=" + AppGlobals.userInfo.getToken() + "&ncode=" + CommonUtils.makeEncryptKey(AppGlobals.userInfo.getToken() + AppGlobals.tag + "1" + reqtime));
        } else {
            sb.append("&ncode=" + CommonUtils.makeEncryptKey(AppGlobals.tag + "1" + reqtime));
        }
        sb.append("&img_path=videobgimg");
        sb.append("&way=1");
        return sb.toString();
    }

    /**
     * 后台上传问题
     */
    public static void uploadInBackground(String url,String imagePath,UploadCallback callback) {
        // Each upload starts its own thread, so every callback runs off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpPost post = new HttpPost(url);
                // The same random boundary goes into both the header and the entity, so the body's
                // parts match the declared boundary.
                String tag = "" + UUID.randomUUID().toString();
                post.setHeader("Content-Type", "multipart/form-data; boundary=" + tag);
                try {
                MultipartEntity entity = new MultipartEntity(
                        HttpMultipartMode.BROWSER_COMPATIBLE, tag, Charset.forName("UTF-8"));
                // The MIME type comes from the text after the last dot. A path without a dot
                // passes the whole path, since lastIndexOf returns -1.
                String type = BitmapHelper.getMimeType(imagePath.substring(imagePath.lastIndexOf(".") + 1));
                FileBody send_file = new FileBody(new File(imagePath), type);
                entity.addPart("upload_file", send_file);
                post.setEntity(entity);
                postImage(post,callback);
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        }).start();
    }

    interface UploadCallback {
        public void onSuccess(String imgurl);

        public void onFailure(String code, String title);
    }

    public interface ResultCallback {

        public void onStart();

        public <T> void onResult(T listener,String result);

        public void onError(int errCode, String errMsg);

    }
}
