// Stand-in for the Kingdee Cosmic host: an image with a badge.
package kd.bos.form.control;

import kd.bos.entity.BadgeInfo;

public class Image extends Control {
    private String url;
    private BadgeInfo badgeInfo;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public BadgeInfo getBadgeInfo() {
        return badgeInfo;
    }

    public void setBadgeInfo(BadgeInfo badgeInfo) {
        this.badgeInfo = badgeInfo;
    }
}
