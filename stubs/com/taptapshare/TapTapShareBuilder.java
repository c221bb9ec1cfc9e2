// Stand-in for the TapTap share SDK (the real SDK cannot be had here): hands the post to the
// TapTap app through a taptap:// link, or opens the fail page when no app takes it.
package com.taptapshare;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;

public class TapTapShareBuilder {
    private String appId;
    private String title;
    private String contents;
    private String hashtagIds;
    private String groupLabelId;
    private ArrayList<Uri> footerImageUrls;
    private String failUrl;

    public TapTapShareBuilder addAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public TapTapShareBuilder addTitle(String title) {
        this.title = title;
        return this;
    }

    public TapTapShareBuilder addContents(String contents) {
        this.contents = contents;
        return this;
    }

    public TapTapShareBuilder addHashtagIds(String hashtagIds) {
        this.hashtagIds = hashtagIds;
        return this;
    }

    public TapTapShareBuilder addGroupLabelId(String groupLabelId) {
        this.groupLabelId = groupLabelId;
        return this;
    }

    public TapTapShareBuilder addFooterImageUrls(ArrayList<Uri> footerImageUrls) {
        this.footerImageUrls = footerImageUrls;
        return this;
    }

    public TapTapShareBuilder addFailUrl(String failUrl) {
        this.failUrl = failUrl;
        return this;
    }

    public Share build() {
        Uri.Builder uri = new Uri.Builder().scheme("taptap").authority("taptap.com").path("share");
        if (appId != null) {
            uri.appendQueryParameter("app_id", appId);
        }
        if (title != null) {
            uri.appendQueryParameter("title", title);
        }
        if (contents != null) {
            uri.appendQueryParameter("contents", contents);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri.build());
        intent.putExtra("hashtag_ids", hashtagIds);
        intent.putExtra("group_label_id", groupLabelId);
        if (footerImageUrls != null) {
            intent.putParcelableArrayListExtra("footer_image_urls", new ArrayList<>(footerImageUrls));
        }
        return new Share(intent, failUrl);
    }

    public static class Share {
        private final Intent intent;
        private final String failUrl;

        private Share(Intent intent, String failUrl) {
            this.intent = intent;
            this.failUrl = failUrl;
        }

        /** 0 when the TapTap app took the share, -1 when no app could (the fail page is opened then). */
        public int share(Activity activity) {
            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                activity.startActivity(intent);
                return 0;
            }
            if (failUrl != null) {
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(failUrl)));
                } catch (ActivityNotFoundException ignored) {
                }
            }
            return -1;
        }
    }
}
