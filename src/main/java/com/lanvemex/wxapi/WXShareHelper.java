/*
 * Builds and sends web-page share messages to WeChat, either to the timeline or to a single chat.
 * Each entry point records the share type in ShareContentManager, which WXEntryActivity reads when
 * the result arrives. It then uses the given channel or a default one, and loads the first tag as
 * a thumbnail, from a cached file if present or else from its URL, through an image callback.
 * Without an image URL it sends at once with no thumbnail. sendWebPage shrinks the thumbnail by
 * halving its side and sends the request through the application's shared API object.
 */
package com.lanvemex.wxapi;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.huyingcall.youliao.R;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.lanvemex.UApplication;
import com.lanvemex.contact2.Channel;
import com.lanvemex.common.AppLogger;
import com.lanvemex.common.BitmapUtil;
import com.lanvemex.common.CommonUtils;
import com.lanvemex.common.FileUtils;
import com.lanvemex.common.ImageManager;
import com.lanvemex.common.ToastUtil;
import com.lanvemex.task.ShareContentManager;
import com.lanvemex.task.TaskPage;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class WXShareHelper {

    /**
     * Static and shared with WXEntryActivity, which passes it when reporting share outcomes.
     */
    public static TaskPage shareTaskType = TaskPage.TASK_LIST;

    /**
     * A null channel means the default timeline content, and if that is also null nothing happens
     * and no toast appears. WeChat must be installed and its supported API level must reach the
     * constant shown; otherwise a toast is shown and nothing is sent.
     */
    public static void shareToTimeline(Context mContext, final Channel channel) {
        // 设置分享type
        ShareContentManager.setShareType(ShareContentManager.TYPE_TWO);

        Channel shareContent = null;
        if (channel == null) {
            shareContent = ShareContentManager.getInstance().getWxCircleShareContent();
        } else {
            shareContent = channel;
        }
        if (shareContent == null)
            return;
        if(UApplication.getInstance().wxApi.isWXAppInstalled()) {
            if (UApplication.getInstance().wxApi.getWXAppSupportAPI() >= 0x21020001) {
                if (shareContent != null && shareContent.getTags() != null && shareContent.getTags().size() > 0) {
                    // Only the first tag is used, cast to String as the image URL.
                    String imageUrl = (String) shareContent.getTags().get(0);
                    if (!TextUtils.isEmpty(imageUrl)) {
                        // Looks for a cached copy under a file name derived from the URL, and
                        // falls back to loading the URL itself.
                        String path = FileUtils.getCacheImagesDir().concat(BitmapUtil.getCacheFileName(imageUrl));
                        if (new File(path).exists()) {
                            ImageManager.getInstance().loadBitmap(mContext, path, new TimelineLocalImageCallback(shareContent));
                        } else {
                            ImageManager.getInstance().loadBitmap(mContext, imageUrl, new RemoteImageCallback(shareContent));
                        }
                    } else {
                        sendWebPage(true, null, shareContent);
                    }
                } else {
                    sendWebPage(true, null, shareContent);
                }

            } else {
                ToastUtil.showMessage("T_T,您当前微信版本不支持发送到好友圈");
            }
        } else {
            ToastUtil.showMessageRes(R.string.share_activity_wx_install_alert);
        }
    }

    /**
     * PNG is lossless, so the quality value is ignored. When needRecycle is true the bitmap is
     * recycled after encoding and must not be used again.
     */
    private static byte[] compressBitmap(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Same flow as shareToTimeline, using TYPE_ONE and the session content, but without the API
     * level check.
     */
    public static void shareToFriend(Context mContext, Channel channel) {
        ShareContentManager.setShareType(ShareContentManager.TYPE_ONE);

        Channel shareContent = null;
        if (channel == null) {
            shareContent = ShareContentManager.getInstance().getWxSessionShareContent();
        } else {
            shareContent = channel;
        }
        if (shareContent == null)
            return;
        if(UApplication.getInstance().wxApi.isWXAppInstalled()) {
            if (shareContent != null && shareContent.getTags() != null && shareContent.getTags().size() > 0) {
                String imageUrl = (String) shareContent.getTags().get(0);
                if (!TextUtils.isEmpty(imageUrl)) {
                    String path = FileUtils.getCacheImagesDir().concat(BitmapUtil.getCacheFileName(imageUrl));
                    if (new File(path).exists()) {
                        ImageManager.getInstance().loadBitmap(mContext, path, new SessionLocalImageCallback(shareContent));
                    } else {
                        ImageManager.getInstance().loadBitmap(mContext, imageUrl, new SessionRemoteImageCallback(shareContent));
                    }
                } else {
                    sendWebPage(false, null, shareContent);
                }
            } else {
                sendWebPage(false, null, shareContent);
            }
        } else {
            ToastUtil.showMessageRes(R.string.share_activity_wx_install_alert);
        }
    }

    /**
     * bitmap may be null, which sends no thumbnail. The page URL comes from the channel's icon
     * field, and the title and subtitle from the channel.
     */
    static void sendWebPage(boolean isTimline, Bitmap bitmap, Channel shareContent) {
        WXWebpageObject localWXImageObject = new WXWebpageObject();
        WXMediaMessage localWXMediaMessage = new WXMediaMessage(localWXImageObject);
        AppLogger.debug("WechatAlert", "checkArgs:" + localWXImageObject.checkArgs());
        localWXImageObject.webpageUrl = shareContent.getIcon();
        localWXMediaMessage.title = shareContent.getTitle();
        String sub = shareContent.getSubtitle();
        // Appends the invite code text only for an enabled channel whose subtitle does not already
        // contain that marker, so an already tagged subtitle is not extended twice.
        if (shareContent.isEnabled() && sub != null && !sub.contains("邀请码")) {
            sub = sub + CommonUtils.getInviteCodeText();
        }
        localWXMediaMessage.description = sub;

        Bitmap shareBitmap = bitmap;
        if (shareBitmap != null) {
            Bitmap _eBitmap = Bitmap.createScaledBitmap(shareBitmap, 150, 150, true);
            if (_eBitmap != null) {
                // 缩略图不超过32KB，否则边长减半
                int _size = 150;
                // Measures raw pixel bytes, row bytes times height. For a 4-byte-per-pixel bitmap,
                // 150×150 is 90,000 bytes, over 32,768, so the side halves to 75 (22,500 bytes)
                // and the loop stops.
                while (_eBitmap.getRowBytes() * _eBitmap.getHeight() > 32 * 1024) {
                    _size /= 2;
                    _eBitmap = Bitmap.createScaledBitmap(shareBitmap, _size, _size, true);
                }
                shareBitmap = _eBitmap;
                if (shareBitmap != null) {
                    // thumbData receives the PNG bytes of the final scaled copy, which
                    // compressBitmap then recycles.
                    localWXMediaMessage.thumbData = compressBitmap(shareBitmap, true);
                }
            }

        }

        SendMessageToWX.Req localReq = new SendMessageToWX.Req();

        // Millisecond timestamp with a prefix, giving each request its own transaction id.
        localReq.transaction = "webpage" + System.currentTimeMillis();
        localReq.message = localWXMediaMessage;
        localReq.scene = isTimline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        UApplication.getInstance().wxApi.sendReq(localReq);
    }
}
