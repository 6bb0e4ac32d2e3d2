/*
 * Holds a result envelope like HtmlData, but with a String exceptionMsg and a slimmer
 * ReturnObject. That object carries an fdId, a title, a lastupdate string, a contenttext string
 * and a list of AttachlistItem entries, each with fd_content_type, fd_file_name and url. The
 * accessors pass fields through unchanged, and toString is the only method that formats state.
 */
package com.bravero.im.bean;

import java.util.List;

public class HtmlData2 {

    public String exceptionMsg;
    public ReturnObject returnObject;
    public boolean successed;
    public Object exceptionMsgArgs;
    public String exceptionCode;
    public Object errors;

    public Object getErrors() {
        return errors;
    }

    public String getExceptionCode() {
        return exceptionCode;
    }

    public String getExceptionMsg() {
        return exceptionMsg;
    }

    public Object getExceptionMsgArgs() {
        return exceptionMsgArgs;
    }

    public ReturnObject getReturnObject() {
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

    public void setExceptionMsg(String exceptionMsg) {
        this.exceptionMsg = exceptionMsg;
    }

    public void setExceptionMsgArgs(Object exceptionMsgArgs) {
        this.exceptionMsgArgs = exceptionMsgArgs;
    }

    public void setReturnObject(ReturnObject returnObject) {
        this.returnObject = returnObject;
    }

    public void setSuccessed(boolean successed) {
        this.successed = successed;
    }

    @Override
    public String toString() {
        // Prints the fields in a fixed order (message, returnObject, args, successed, code,
        // errors), each in single quotes, and a null shows as 'null'. ReturnObject has no toString
        // of its own, so a set payload prints as its class name and hash. For example, a fresh
        // instance gives HDdata2{exceptionMsg = 'null',returnObject = 'null',exceptionMsgArgs =
        // 'null',successed = 'false',exceptionCode = 'null',errors = 'null'}.
        return "HDdata2{" +
                "exceptionMsg = '" + exceptionMsg + '\'' +
                ",returnObject = '" + returnObject + '\'' +
                ",exceptionMsgArgs = '" + exceptionMsgArgs + '\'' +
                ",successed = '" + successed + '\'' +
                ",exceptionCode = '" + exceptionCode + '\'' +
                ",errors = '" + errors + '\'' +
                "}";
    }

    public static class ReturnObject {

        public String contenttext;
        /**
         * Named fdId here, while HtmlData's payload uses id, so code that copies between the two
         * types must map this field by hand.
         */
        public String fdId;
        public String title;
        public String lastupdate;
        /**
         * Stored and returned by reference, not copied, and it is null until setAttachlist is
         * called.
         */
        public List<AttachlistItem> attachlist;

        public List<AttachlistItem> getAttachlist() {
            return attachlist;
        }

        public String getContenttext() {
            return contenttext;
        }

        public String getFdId() {
            return fdId;
        }

        public String getLastupdate() {
            return lastupdate;
        }

        public String getTitle() {
            return title;
        }

        public void setAttachlist(List<AttachlistItem> attachlist) {
            this.attachlist = attachlist;
        }

        public void setContenttext(String contenttext) {
            this.contenttext = contenttext;
        }

        public void setFdId(String fdId) {
            this.fdId = fdId;
        }

        public void setLastupdate(String lastupdate) {
            this.lastupdate = lastupdate;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public static class AttachlistItem {

            /**
             * Each of the three strings is kept as given; nothing here checks that url is well
             * formed or that the content type matches the file name.
             */
            public String fd_content_type;
            public String fd_file_name;
            public String url;

            public String getFd_content_type() {
                return fd_content_type;
            }

            public String getFd_file_name() {
                return fd_file_name;
            }

            public String getUrl() {
                return url;
            }

            public void setFd_content_type(String fd_content_type) {
                this.fd_content_type = fd_content_type;
            }

            public void setFd_file_name(String fd_file_name) {
                this.fd_file_name = fd_file_name;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }
    }
}
