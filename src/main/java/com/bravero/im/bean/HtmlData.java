/*
 * Holds a result envelope of a successed flag, an exception code and Object-typed message,
 * argument and error fields around one ReturnObjectBean. That inner object carries an id, a cid, a
 * title, a lastupdate string and three content strings (content, contentpath and contenttext). It
 * also holds a single attach and attachname pair and a list of AttachlistBean entries, each with
 * its own attach, attachname, attachpath and updatefileflag. Every member is a public field with a
 * plain getter and setter, so no value is checked, defaulted or converted.
 */
package com.bravero.im.bean;

import java.util.List;

public class HtmlData {

    public String exceptionCode;
    public ReturnObjectBean returnObject;
    /**
     * Starts as false, so an object that was built but never filled in reads as a failure.
     */
    public boolean successed;
    /**
     * Typed as Object rather than String as in HtmlData2, so callers must check the runtime type
     * before treating it as text.
     */
    public Object exceptionMsg;
    public Object errors;
    public Object exceptionMsgArgs;

    public Object getErrors() {
        return errors;
    }

    public String getExceptionCode() {
        return exceptionCode;
    }

    public Object getExceptionMsg() {
        return exceptionMsg;
    }

    public Object getExceptionMsgArgs() {
        return exceptionMsgArgs;
    }

    public ReturnObjectBean getReturnObject() {
        return returnObject;
    }

    public boolean isSuccessed() {
        return successed;
    }

    public void setErrors(Object errors) {
        this.errors = errors;
    }

    public void setExceptionCode(String exceptionCode) {
        this.exceptionCode = exceptionCode;
    }

    public void setExceptionMsg(Object exceptionMsg) {
        this.exceptionMsg = exceptionMsg;
    }

    public void setExceptionMsgArgs(Object exceptionMsgArgs) {
        this.exceptionMsgArgs = exceptionMsgArgs;
    }

    public void setReturnObject(ReturnObjectBean returnObject) {
        this.returnObject = returnObject;
    }

    public void setSuccessed(boolean successed) {
        this.successed = successed;
    }

    /**
     * Separate from GWDataList.ReturnObjectBean despite the same simple name, so qualify it with
     * HtmlData where both types are in use.
     */
    public static class ReturnObjectBean {

        /**
         * These top-level attach and attachname fields sit beside the per-entry attach and
         * attachname fields in attachlist, and nothing keeps the two levels in agreement.
         */
        public String attach;
        public String attachname;
        public String cid;
        public String contentpath;
        public String contenttext;
        public String content;
        public String id;
        public String title;
        /**
         * Kept as a raw string; no date parsing or format check happens here.
         */
        public String lastupdate;
        public List<AttachlistBean> attachlist;

        public String getAttach() {
            return attach;
        }

        /**
         * Returns the stored list reference, so edits made through it change this object; it is
         * null when setAttachlist was never called.
         */
        public List<AttachlistBean> getAttachlist() {
            return attachlist;
        }

        public String getAttachname() {
            return attachname;
        }

        public String getCid() {
            return cid;
        }

        public String getContent() {
            return content;
        }

        public String getContentpath() {
            return contentpath;
        }

        public String getContenttext() {
            return contenttext;
        }

        public String getId() {
            return id;
        }

        public String getLastupdate() {
            return lastupdate;
        }

        public String getTitle() {
            return title;
        }

        public void setAttach(String attach) {
            this.attach = attach;
        }

        public void setAttachlist(List<AttachlistBean> attachlist) {
            this.attachlist = attachlist;
        }

        public void setAttachname(String attachname) {
            this.attachname = attachname;
        }

        public void setCid(String cid) {
            this.cid = cid;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setContentpath(String contentpath) {
            this.contentpath = contentpath;
        }

        public void setContenttext(String contenttext) {
            this.contenttext = contenttext;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setLastupdate(String lastupdate) {
            this.lastupdate = lastupdate;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * Each entry's four strings are independent: attachpath is not derived from attach or
         * attachname, and updatefileflag is stored without being interpreted.
         */
        public static class AttachlistBean {

            public String updatefileflag;
            public String attachpath;
            public String attach;
            public String attachname;

            public String getAttach() {
                return attach;
            }

            public String getAttachname() {
                return attachname;
            }

            public String getAttachpath() {
                return attachpath;
            }

            public String getUpdatefileflag() {
                return updatefileflag;
            }

            public void setAttach(String attach) {
                this.attach = attach;
            }

            public void setAttachname(String attachname) {
                this.attachname = attachname;
            }

            public void setAttachpath(String attachpath) {
                this.attachpath = attachpath;
            }

            public void setUpdatefileflag(String updatefileflag) {
                this.updatefileflag = updatefileflag;
            }
        }
    }
}
