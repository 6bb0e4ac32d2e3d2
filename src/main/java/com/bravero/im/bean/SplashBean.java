/*
 * Holds a status envelope (exception code and message, two boolean flags) around a list of image
 * entries. Each entry is described by String fields for id, URL, type, version, new-flag, remark
 * and name. All fields are public, with getters and setters that only read or overwrite them, so
 * the object can be filled in any order.
 */
package com.bravero.im.bean;

import java.util.List;

/**
 * 启动页接口
 */

public class SplashBean {

    /**
     * Unlike SHTaskHistory and SanhuaScheduleBean, exceptionCode here is Object rather than
     * String, and there are no bgCostTime, errors, processCode or serialNo fields.
     */
    public Object exceptionCode;
    public Object exceptionMsg;
    /**
     * result and successed are separate primitive flags, both false until set, and nothing here
     * derives one from the other.
     */
    public boolean result;
    public boolean successed;
    public List<ReturnObjectBean> returnObject;

    public Object getExceptionCode() {
        return exceptionCode;
    }

    public void setExceptionCode(Object exceptionCode) {
        this.exceptionCode = exceptionCode;
    }

    public Object getExceptionMsg() {
        return exceptionMsg;
    }

    public void setExceptionMsg(Object exceptionMsg) {
        this.exceptionMsg = exceptionMsg;
    }

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public boolean isSuccessed() {
        return successed;
    }

    public void setSuccessed(boolean successed) {
        this.successed = successed;
    }

    public List<ReturnObjectBean> getReturnObject() {
        return returnObject;
    }

    public void setReturnObject(List<ReturnObjectBean> returnObject) {
        this.returnObject = returnObject;
    }

    public static class ReturnObjectBean {

        public String id;
        /**
         * Underscored names give accessors such as getImage_url, which JavaBeans introspection
         * maps to the property image_url, matching the field name.
         */
        public String image_url;
        public String type;
        public String image_version;
        /**
         * is_new is a String, not a boolean, so callers must compare its text rather than test it
         * as a flag.
         */
        public String is_new;
        public String remark;
        public String image_name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getImage_url() {
            return image_url;
        }

        public void setImage_url(String image_url) {
            this.image_url = image_url;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getImage_version() {
            return image_version;
        }

        public void setImage_version(String image_version) {
            this.image_version = image_version;
        }

        public String getIs_new() {
            return is_new;
        }

        public void setIs_new(String is_new) {
            this.is_new = is_new;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getImage_name() {
            return image_name;
        }

        public void setImage_name(String image_name) {
            this.image_name = image_name;
        }
    }
}
