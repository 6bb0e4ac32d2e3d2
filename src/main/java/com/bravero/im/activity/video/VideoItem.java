/*
 * Holds one video record as plain fields with matching getters and setters, plus a local isPlaying
 * flag. Every field is public and no accessor checks or converts anything, so a direct field write
 * and a setter call have the same effect. The video adapters read reserve3, isPlaying, name and
 * des from it. Times, progress and watched length are kept as raw strings and are not parsed here.
 */
package com.bravero.im.activity.video;

public class VideoItem {

    /**
     * String fields stay null until set, which is why the description adapter checks name and des
     * for null before using them.
     */
    public String createBy;
    public String createTime;
    public String id;
    public String name;
    public String des;
    public String reserve1;
    public String reserve3;
    public String reserve4;
    /**
     * The int fields default to 0 when never set.
     */
    public int reserve5;
    public int status;
    public String updateTime;
    public String coverOssId;
    public String categoryId;
    public String categoryName;
    public String userName;
    public String coverUrl;
    public String orgName;
    public String videoOssId;
    public String videoUrl;
    public int limit;
    public String lastSeeTime;
    public String onlineTime;
    public String nowProgress;
    public String seeLength;

    //自定义字段，用于记录播放状态
    public boolean isPlaying;

    /**
     * VideoAdapter reads this on each bind to choose blue text with the tag icon, or black text
     * without it.
     */
    public boolean isPlaying() {
        return isPlaying;
    }

    /**
     * Changing the flag does not refresh any list; the adapter must be notified before the new
     * state is drawn.
     */
    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }

    /**
     * A null result makes VideoDesAdapter show an empty description.
     */
    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getLastSeeTime() {
        return lastSeeTime;
    }

    public void setLastSeeTime(String lastSeeTime) {
        this.lastSeeTime = lastSeeTime;
    }

    public String getOnlineTime() {
        return onlineTime;
    }

    public void setOnlineTime(String onlineTime) {
        this.onlineTime = onlineTime;
    }

    public String getNowProgress() {
        return nowProgress;
    }

    public void setNowProgress(String nowProgress) {
        this.nowProgress = nowProgress;
    }

    public String getSeeLength() {
        return seeLength;
    }

    public void setSeeLength(String seeLength) {
        this.seeLength = seeLength;
    }

    /**
     * An int, so an unset limit reads as 0.
     */
    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getCreateBy() {
        return createBy;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * A null name is left out of the title that VideoDesAdapter builds.
     */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getReserve1() {
        return reserve1;
    }

    public void setReserve1(String reserve1) {
        this.reserve1 = reserve1;
    }

    /**
     * VideoAdapter shows this value as the row's text.
     */
    public String getReserve3() {
        return reserve3;
    }

    public void setReserve3(String reserve3) {
        this.reserve3 = reserve3;
    }

    public String getReserve4() {
        return reserve4;
    }

    public void setReserve4(String reserve4) {
        this.reserve4 = reserve4;
    }

    /**
     * Unlike the other reserve fields this one is an int, so it reads 0 rather than null when
     * absent.
     */
    public int getReserve5() {
        return reserve5;
    }

    public void setReserve5(int reserve5) {
        this.reserve5 = reserve5;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getCoverOssId() {
        return coverOssId;
    }

    public void setCoverOssId(String coverOssId) {
        this.coverOssId = coverOssId;
    }

    public String getVideoOssId() {
        return videoOssId;
    }

    public void setVideoOssId(String videoOssId) {
        this.videoOssId = videoOssId;
    }

    /**
     * Returned exactly as stored, with no format check.
     */
    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
