/*
 * Describes a playable resource as mapped by Gson: a type, a version string and an Args block of
 * playback parameters. Args covers the playlist, subtitles, images, size info, watermark, web view
 * link and follow token. The nested Subtitle, ResourceInfo and ImageUrls types carry the
 * sub-objects. Several getters turn absent or string values into defaults, so callers get 0 or an
 * empty Args rather than null. toString writes the object back to JSON.
 */
package com.weldemex.cloud.core.entity;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 资源
 */
public class PlayResource implements Serializable {
    public static class Subtitle {
        public String name;
        public String url;

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    public static class ResourceInfo {
        public String length;
        public String name;

        /**
         * Length arrives as a string. Null becomes 0, while a non-numeric value throws
         * NumberFormatException.
         */
        public long getLength() {
            return length != null ? Long.parseLong(length) : 0;
        }

        public String getName() {
            return name;
        }
    }

    public class ImageUrls {
        public List<String> urls;

        public List<String> getImages() {
            return urls;
        }
    }

    public Args args;

    /**
     * Gson reads this field from the JSON key type and maps it onto the ResourceType enum.
     */
    @SerializedName("type")
    public ResourceType type;

    public String version;

    /**
     * 资源参数
     */
    public static class Args {
        public String            playlist;
        public String            playlistType;
        public ResourceInfo      resource;
        public List<Subtitle>    subtitles;
        public int               headLength;
        public String            watermarkUrl;
        public boolean           isPreview;
        public List<String>      images;
        // 课时图片地址
        public ImageUrls image;
        public String            webViewUrl;
        public String            followToken;

        public String getFollowToken() {
            return followToken;
        }

        public int getHeadLength() {
            return headLength;
        }

        public List<String> getImages() {
            // Prefers the nested image list when it holds at least one URL. An empty or missing
            // nested list falls back to the flat images list, which may itself be null.
            if (image != null && image.getImages() != null && image.getImages().size() > 0) {
                return image.getImages();
            }

            return images;
        }

        public long getLength() {
            // Size of the resource, or 0 when no ResourceInfo is present. When one is present, its
            // string length is parsed as a long.
            return (getResource() != null) ? getResource().getLength() : 0;
        }

        public String getPlaylist() {
            return playlist;
        }

        public String getPlaylistType() {
            return playlistType;
        }

        public ResourceInfo getResource() {
            return resource;
        }

        public List<Subtitle> getSubtitles() {
            return subtitles;
        }

        public String getWatermarkUrl() {
            return watermarkUrl;
        }

        public String getWebViewUrl() {
            return webViewUrl;
        }

        public boolean isPreview() {
            return isPreview;
        }

        public void setFollowToken(String followToken) {
            this.followToken = followToken;
        }

        public void setImages(List<String> images) {
            this.images = images;
        }

        public void setPlaylist(String playlist) {
            this.playlist = playlist;
        }

        public void setPlaylistType(String playlistType) {
            this.playlistType = playlistType;
        }

        public void setPreview(boolean preview) {
            isPreview = preview;
        }

        public void setSubtitles(List<Subtitle> subtitles) {
            this.subtitles = subtitles;
        }

        public void setWatermarkUrl(String watermarkUrl) {
            this.watermarkUrl = watermarkUrl;
        }

        public void setWebViewUrl(String webViewUrl) {
            this.webViewUrl = webViewUrl;
        }
    }

    public Args getArgs() {
        // A missing args gives a new empty Args on each call. Setters called on that object are
        // not kept, so setArgs is the only way to attach one.
        return args == null ? new Args() : args;
    }

    public ResourceType getType() {
        return type;
    }

    public int getVersion() {
        // Parses the version string and gives 0 when it is absent. For example, "3" gives 3, and a
        // non-integer throws NumberFormatException.
        return version != null ? Integer.parseInt(version) : 0;
    }

    public void setArgs(Args args) {
        this.args = args;
    }

    public void setType(ResourceType type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Builds a new Gson on each call and returns this object's fields as a JSON string.
        return new Gson().toJson(this);
    }
}
