/*
 * Holds one response envelope as plain mutable fields: a top-level object with two boolean outcome
 * flags, two untyped error slots and a nested ReturnObjectBean, which in turn carries display
 * settings as strings and flags plus lists of HylConfig and ImageInfosBean records. Every method
 * only reads or writes a single field, so nothing is validated, defaulted or copied. A fresh
 * instance has null references, false flags and zero numbers until a caller or a binding library
 * fills it. Data enters through setters or direct field writes and leaves through getters, and no
 * call order is required.
 */
package com.bravero.im.bean;

import java.util.List;

public class SplashBean2 {

    /**
     * Typed as Object, so any value that lands here (text, number or nested structure) is kept
     * without conversion; callers must check its runtime type before casting, and the same holds
     * for exceptionMsg.
     */
    public Object exceptionCode;
    public Object exceptionMsg;
    /**
     * result and successed are independent booleans that nothing ties together, so a reader must
     * pick which flag to test; both read false when never set.
     */
    public boolean result;
    /**
     * Null until set; code that reads nested settings must null-check it first, because a response
     * that never sets it leaves it null.
     */
    public ReturnObjectBean returnObject;
    public boolean successed;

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

    /**
     * Boolean accessors use the is prefix, so under the JavaBeans naming rule the property names
     * are result and successed, the same as the field names.
     */
    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public ReturnObjectBean getReturnObject() {
        return returnObject;
    }

    public void setReturnObject(ReturnObjectBean returnObject) {
        this.returnObject = returnObject;
    }

    public boolean isSuccessed() {
        return successed;
    }

    public void setSuccessed(boolean successed) {
        this.successed = successed;
    }

    /**
     * A static nested class, so it can be built without an enclosing SplashBean2; it becomes part
     * of the envelope only through setReturnObject or a direct write to returnObject.
     */
    public static class ReturnObjectBean {

        public String appStylePath;
        public String backgroudColor;
        public boolean dockerFlag;
        public String equipMode;
        public boolean festivalFlag;
        public String loginUrl;
        public String normalTextColor;
        public String selectedTextColor;
        /**
         * A long rather than an int, so values above 2,147,483,647 fit without overflow; it reads
         * 0 when never set, which cannot be told apart from an explicit 0.
         */
        public long time;
        public String weexHolidayStyle;
        /**
         * The two appBottom lists are stored separately and never checked against each other, so
         * nothing guarantees they have the same size or order.
         */
        public List<String> appBottomNormal;
        public List<String> appBottomSelected;
        public List<HylConfig> hylConfigs;
        /**
         * Null, empty and populated are three distinct states here; nothing converts a null list
         * to an empty one, so loops over it need a null check.
         */
        public List<ImageInfosBean> imageInfos;

        /**
         * Returns the stored list itself, so adding to or clearing the result changes this bean;
         * the result is null if the list was never set.
         */
        public List<String> getAppBottomNormal() {
            return appBottomNormal;
        }

        /**
         * Keeps the caller's list reference rather than a copy, so later changes to that list show
         * up through getAppBottomNormal.
         */
        public void setAppBottomNormal(List<String> appBottomNormal) {
            this.appBottomNormal = appBottomNormal;
        }

        public List<String> getAppBottomSelected() {
            return appBottomSelected;
        }

        public void setAppBottomSelected(List<String> appBottomSelected) {
            this.appBottomSelected = appBottomSelected;
        }

        public String getAppStylePath() {
            return appStylePath;
        }

        public void setAppStylePath(String appStylePath) {
            this.appStylePath = appStylePath;
        }

        public String getBackgroudColor() {
            return backgroudColor;
        }

        public void setBackgroudColor(String backgroudColor) {
            this.backgroudColor = backgroudColor;
        }

        public boolean isDockerFlag() {
            return dockerFlag;
        }

        public void setDockerFlag(boolean dockerFlag) {
            this.dockerFlag = dockerFlag;
        }

        public String getEquipMode() {
            return equipMode;
        }

        public void setEquipMode(String equipMode) {
            this.equipMode = equipMode;
        }

        public boolean isFestivalFlag() {
            return festivalFlag;
        }

        public void setFestivalFlag(boolean festivalFlag) {
            this.festivalFlag = festivalFlag;
        }

        public String getLoginUrl() {
            return loginUrl;
        }

        public void setLoginUrl(String loginUrl) {
            this.loginUrl = loginUrl;
        }

        public String getNormalTextColor() {
            return normalTextColor;
        }

        public void setNormalTextColor(String normalTextColor) {
            this.normalTextColor = normalTextColor;
        }

        public String getSelectedTextColor() {
            return selectedTextColor;
        }

        public void setSelectedTextColor(String selectedTextColor) {
            this.selectedTextColor = selectedTextColor;
        }

        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public String getWeexHolidayStyle() {
            return weexHolidayStyle;
        }

        public void setWeexHolidayStyle(String weexHolidayStyle) {
            this.weexHolidayStyle = weexHolidayStyle;
        }

        public List<HylConfig> getHylConfigs() {
            return hylConfigs;
        }

        public void setHylConfigs(List<HylConfig> hylConfigs) {
            this.hylConfigs = hylConfigs;
        }

        public List<ImageInfosBean> getImageInfos() {
            return imageInfos;
        }

        public void setImageInfos(List<ImageInfosBean> imageInfos) {
            this.imageInfos = imageInfos;
        }

        /**
         * Static nested record type in which every field except base_id is a String, so
         * numeric-looking values such as order_num compare as text: sorting by it puts "10" before
         * "9".
         */
        public static class HylConfig {

            /**
             * An int, so a missing value and an explicit 0 both read back as 0.
             */
            public int base_id;
            public String father_sort;
            public String order_num;
            public String org_id;
            public String other_name;
            public String record_stat;
            public String reg_date;
            public String reg_oper;
            public String rela_level;
            public String remark;
            public String sort_code;
            public String sort_name;
            public String top_desc;
            public String top_sort;
            public String update_date;
            public String update_oper;

            /**
             * Accessors keep the underscored field names, so under the JavaBeans naming rule the
             * properties are base_id, father_sort and so on rather than camel case.
             */
            public int getBase_id() {
                return base_id;
            }

            public void setBase_id(int base_id) {
                this.base_id = base_id;
            }

            public String getFather_sort() {
                return father_sort;
            }

            public void setFather_sort(String father_sort) {
                this.father_sort = father_sort;
            }

            public String getOrder_num() {
                return order_num;
            }

            public void setOrder_num(String order_num) {
                this.order_num = order_num;
            }

            public String getOrg_id() {
                return org_id;
            }

            public void setOrg_id(String org_id) {
                this.org_id = org_id;
            }

            public String getOther_name() {
                return other_name;
            }

            public void setOther_name(String other_name) {
                this.other_name = other_name;
            }

            public String getRecord_stat() {
                return record_stat;
            }

            public void setRecord_stat(String record_stat) {
                this.record_stat = record_stat;
            }

            public String getReg_date() {
                return reg_date;
            }

            public void setReg_date(String reg_date) {
                this.reg_date = reg_date;
            }

            public String getReg_oper() {
                return reg_oper;
            }

            public void setReg_oper(String reg_oper) {
                this.reg_oper = reg_oper;
            }

            public String getRela_level() {
                return rela_level;
            }

            public void setRela_level(String rela_level) {
                this.rela_level = rela_level;
            }

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public String getSort_code() {
                return sort_code;
            }

            public void setSort_code(String sort_code) {
                this.sort_code = sort_code;
            }

            public String getSort_name() {
                return sort_name;
            }

            public void setSort_name(String sort_name) {
                this.sort_name = sort_name;
            }

            public String getTop_desc() {
                return top_desc;
            }

            public void setTop_desc(String top_desc) {
                this.top_desc = top_desc;
            }

            public String getTop_sort() {
                return top_sort;
            }

            public void setTop_sort(String top_sort) {
                this.top_sort = top_sort;
            }

            public String getUpdate_date() {
                return update_date;
            }

            public void setUpdate_date(String update_date) {
                this.update_date = update_date;
            }

            public String getUpdate_oper() {
                return update_oper;
            }

            public void setUpdate_oper(String update_oper) {
                this.update_oper = update_oper;
            }
        }

        /**
         * All eight fields are Strings, including image_version and valid_time, so versions and
         * times arrive unparsed and callers must convert them; comparing versions as text ranks
         * "10" below "9".
         */
        public static class ImageInfosBean {

            public String id;
            public String image_name;
            public String image_url;
            public String image_version;
            /**
             * A String rather than a boolean, so an unset value is null and any true or false test
             * is a string comparison done by the caller.
             */
            public String is_new;
            public String remark;
            public String type;
            public String valid_time;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getImage_name() {
                return image_name;
            }

            public void setImage_name(String image_name) {
                this.image_name = image_name;
            }

            /**
             * Returned exactly as stored; no trimming, encoding or format check happens here.
             */
            public String getImage_url() {
                return image_url;
            }

            public void setImage_url(String image_url) {
                this.image_url = image_url;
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

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getValid_time() {
                return valid_time;
            }

            public void setValid_time(String valid_time) {
                this.valid_time = valid_time;
            }
        }
    }
}
