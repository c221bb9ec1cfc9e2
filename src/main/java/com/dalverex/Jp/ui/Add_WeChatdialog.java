/*
 * Builds a non-cancellable WeChat invitation dialog. It fills in the description, adds one image
 * view per URL and fetches each picture on its own background thread. Its button opens the link in
 * another app.
 */
package com.dalverex.Jp.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.InputStream;
import java.net.URL;

import org.json.JSONArray;

/**
 * Invites the player to add the game's WeChat: the description, the images (downloaded in the
 * background) and a button that opens the link.
 */
public class Add_WeChatdialog {

    public Add_WeChatdialog(Activity activity, JSONArray images, String desc, String url) {
        AlertDialog dialog = Dialogs.show(activity, "dialog_wechat", false);
        ImageView img_back = Dialogs.find(activity, dialog, "img_back");
        TextView tv_desc = Dialogs.find(activity, dialog, "tv_desc");
        LinearLayout layout_images = Dialogs.find(activity, dialog, "layout_images");
        Button btn_add = Dialogs.find(activity, dialog, "btn_add");
        img_back.setOnClickListener(v -> dialog.dismiss());
        tv_desc.setText(desc);
        // Each ImageView is added before its download starts, so the images appear in array order
        // whatever order the downloads finish in.
        for (int i = 0; i < images.length(); i++) {
            ImageView image = new ImageView(activity);
            layout_images.addView(image);
            String imageUrl = images.optString(i);
            new Thread(() -> {
                try (InputStream input = new URL(imageUrl).openStream()) {
                    Bitmap bitmap = BitmapFactory.decodeStream(input);
                    // Views may only be touched on the UI thread. If decoding fails, the bitmap is
                    // null and the slot shows nothing.
                    activity.runOnUiThread(() -> image.setImageBitmap(bitmap));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }).start();
        }
        btn_add.setOnClickListener(v -> {
            try {
                // startActivity throws when no installed app handles the URL, and the catch turns
                // that into a toast.
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (Exception e) {
                Toast.makeText(activity, "跳转链接获取失败请联系客服", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
