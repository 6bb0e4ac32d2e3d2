/*
 * Models a nested result tree as plain mutable beans. The outer object carries a success flag and
 * exception details beside one ReturnObjectBean. That bean holds two names and a list of detail
 * records, each detail holds a list of input items, and each input item holds a list of file
 * metadata entries. Every level only stores what its setters receive and returns it from its
 * getters, with no validation, copying or computation. Fields are public, so direct access and
 * accessors share state, and the nested classes are static, so each level can be built without an
 * enclosing instance.
 */
package com.bravero.im.bean;

import java.util.List;

public class SHBeforeTask {

    /**
     * exceptionCode and successed are separate fields that nothing here keeps consistent, so a
     * caller judging the outcome has to read both itself.
     */
    public String exceptionCode;
    /**
     * The only link to the payload tree; it is null until setReturnObject runs, so any walk down
     * the tree must check it first.
     */
    public ReturnObjectBean returnObject;
    /**
     * errors, processCode, bgCostTime, serialNo, exceptionMsg and exceptionMsgArgs are typed
     * Object, so any value can be stored and readers must test or cast its runtime type before
     * use.
     */
    public Object errors;
    public Object processCode;
    public Object bgCostTime;
    public Object serialNo;
    /**
     * Defaults to false on a new instance, so an object whose flag was never set reads as
     * unsuccessful.
     */
    public boolean successed;
    public Object exceptionMsg;
    public Object exceptionMsgArgs;

    public String getExceptionCode() {
        return exceptionCode;
    }

    public void setExceptionCode(String exceptionCode) {
        this.exceptionCode = exceptionCode;
    }

    public ReturnObjectBean getReturnObject() {
        return returnObject;
    }

    public void setReturnObject(ReturnObjectBean returnObject) {
        this.returnObject = returnObject;
    }

    public Object getErrors() {
        return errors;
    }

    public void setErrors(Object errors) {
        this.errors = errors;
    }

    public Object getProcessCode() {
        return processCode;
    }

    public void setProcessCode(Object processCode) {
        this.processCode = processCode;
    }

    public Object getBgCostTime() {
        return bgCostTime;
    }

    public void setBgCostTime(Object bgCostTime) {
        this.bgCostTime = bgCostTime;
    }

    public Object getSerialNo() {
        return serialNo;
    }

    public void setSerialNo(Object serialNo) {
        this.serialNo = serialNo;
    }

    /**
     * isSuccessed is the only accessor for this flag; unlike doflag in Returnobject, there is no
     * get-prefixed form.
     */
    public boolean isSuccessed() {
        return successed;
    }

    public void setSuccessed(boolean successed) {
        this.successed = successed;
    }

    public Object getExceptionMsg() {
        return exceptionMsg;
    }

    public void setExceptionMsg(Object exceptionMsg) {
        this.exceptionMsg = exceptionMsg;
    }

    public Object getExceptionMsgArgs() {
        return exceptionMsgArgs;
    }

    public void setExceptionMsgArgs(Object exceptionMsgArgs) {
        this.exceptionMsgArgs = exceptionMsgArgs;
    }

    /**
     * Payload level of the tree, holding two name strings and the list of detail records.
     */
    public static class ReturnObjectBean {

        public String beforeTaskName;
        public String beforePersName;
        public List<BeforeEmpyTaskDetailsBean> beforeEmpyTaskDetails;

        public String getBeforeTaskName() {
            return beforeTaskName;
        }

        public void setBeforeTaskName(String beforeTaskName) {
            this.beforeTaskName = beforeTaskName;
        }

        public String getBeforePersName() {
            return beforePersName;
        }

        public void setBeforePersName(String beforePersName) {
            this.beforePersName = beforePersName;
        }

        public List<BeforeEmpyTaskDetailsBean> getBeforeEmpyTaskDetails() {
            return beforeEmpyTaskDetails;
        }

        /**
         * Stores the caller's list itself, not a copy, so mutating that list afterwards changes
         * what getBeforeEmpyTaskDetails returns; passing null clears the details.
         */
        public void setBeforeEmpyTaskDetails(List<BeforeEmpyTaskDetailsBean> beforeEmpyTaskDetails) {
            this.beforeEmpyTaskDetails = beforeEmpyTaskDetails;
        }

        /**
         * One detail record. Identifiers such as taskNo, userTaskNo, userId and regOper also
         * appear on the child input items; each level holds its own copy, and nothing here checks
         * that a child's values match its parent's.
         */
        public static class BeforeEmpyTaskDetailsBean {

            public String regOper;
            /**
             * updateDate is Object while regDate and dealDate are List<Integer>, so the date
             * fields at this level do not share one type and each needs its own handling.
             */
            public Object updateDate;
            public String busiJnlsNo;
            public String updateOper;
            public String taskNo;
            public String userId;
            public String dealName;
            /**
             * srcBusiItem through srcBusiItem5 are separate fields; srcBusiItem4 alone is typed
             * Object, so it can hold a non-string value where its siblings hold strings.
             */
            public String srcBusiItem5;
            /**
             * showDealTime is a String kept apart from dealDate; setting one never updates the
             * other, so the two can disagree.
             */
            public String showDealTime;
            public Object srcBusiItem4;
            /**
             * detailCnt is stored as given and not derived from the size of
             * jntEmpyTaskInputdtlDTO, so the count and the list length can differ, for example 3
             * against an empty list.
             */
            public int detailCnt;
            public String srcBusiItem3;
            public String srcBusiItem2;
            public String srcBusiItem;
            public String srcSys;
            public Object remark;
            /**
             * userTaskNo sits beside taskNo as a second identifier; both are plain strings set
             * independently of each other.
             */
            public String userTaskNo;
            /**
             * state, finishChannel and finishType are free strings; no allowed values are checked,
             * so any text, including null, is accepted.
             */
            public String state;
            public String finishChannel;
            public String finishType;
            /**
             * dealDate and regDate hold their values as a list of integers; no accessor converts
             * them, so the caller decides how to read the elements and must handle a null or short
             * list.
             */
            public List<Integer> dealDate;
            public List<Integer> regDate;

            /**
             * Child list of input items; it is null until set, so code iterating it must guard for
             * null as well as for an empty list.
             */
            public List<JntEmpyTaskInputdtlDTOBean> jntEmpyTaskInputdtlDTO;

            public String getRegOper() {
                return regOper;
            }

            public void setRegOper(String regOper) {
                this.regOper = regOper;
            }

            public Object getUpdateDate() {
                return updateDate;
            }

            public void setUpdateDate(Object updateDate) {
                this.updateDate = updateDate;
            }

            public String getBusiJnlsNo() {
                return busiJnlsNo;
            }

            public void setBusiJnlsNo(String busiJnlsNo) {
                this.busiJnlsNo = busiJnlsNo;
            }

            public String getUpdateOper() {
                return updateOper;
            }

            public void setUpdateOper(String updateOper) {
                this.updateOper = updateOper;
            }

            public String getTaskNo() {
                return taskNo;
            }

            public void setTaskNo(String taskNo) {
                this.taskNo = taskNo;
            }

            public String getUserId() {
                return userId;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            public String getDealName() {
                return dealName;
            }

            public void setDealName(String dealName) {
                this.dealName = dealName;
            }

            public String getSrcBusiItem5() {
                return srcBusiItem5;
            }

            public void setSrcBusiItem5(String srcBusiItem5) {
                this.srcBusiItem5 = srcBusiItem5;
            }

            public String getShowDealTime() {
                return showDealTime;
            }

            public void setShowDealTime(String showDealTime) {
                this.showDealTime = showDealTime;
            }

            public Object getSrcBusiItem4() {
                return srcBusiItem4;
            }

            public void setSrcBusiItem4(Object srcBusiItem4) {
                this.srcBusiItem4 = srcBusiItem4;
            }

            public int getDetailCnt() {
                return detailCnt;
            }

            public void setDetailCnt(int detailCnt) {
                this.detailCnt = detailCnt;
            }

            public String getSrcBusiItem3() {
                return srcBusiItem3;
            }

            public void setSrcBusiItem3(String srcBusiItem3) {
                this.srcBusiItem3 = srcBusiItem3;
            }

            public String getSrcBusiItem2() {
                return srcBusiItem2;
            }

            public void setSrcBusiItem2(String srcBusiItem2) {
                this.srcBusiItem2 = srcBusiItem2;
            }

            public String getSrcBusiItem() {
                return srcBusiItem;
            }

            public void setSrcBusiItem(String srcBusiItem) {
                this.srcBusiItem = srcBusiItem;
            }

            public String getSrcSys() {
                return srcSys;
            }

            public void setSrcSys(String srcSys) {
                this.srcSys = srcSys;
            }

            public Object getRemark() {
                return remark;
            }

            public void setRemark(Object remark) {
                this.remark = remark;
            }

            public String getUserTaskNo() {
                return userTaskNo;
            }

            public void setUserTaskNo(String userTaskNo) {
                this.userTaskNo = userTaskNo;
            }

            public String getState() {
                return state;
            }

            public void setState(String state) {
                this.state = state;
            }

            public String getFinishChannel() {
                return finishChannel;
            }

            public void setFinishChannel(String finishChannel) {
                this.finishChannel = finishChannel;
            }

            public String getFinishType() {
                return finishType;
            }

            public void setFinishType(String finishType) {
                this.finishType = finishType;
            }

            public List<Integer> getDealDate() {
                return dealDate;
            }

            public void setDealDate(List<Integer> dealDate) {
                this.dealDate = dealDate;
            }

            public List<JntEmpyTaskInputdtlDTOBean> getJntEmpyTaskInputdtlDTO() {
                return jntEmpyTaskInputdtlDTO;
            }

            public void setJntEmpyTaskInputdtlDTO(List<JntEmpyTaskInputdtlDTOBean> jntEmpyTaskInputdtlDTO) {
                this.jntEmpyTaskInputdtlDTO = jntEmpyTaskInputdtlDTO;
            }

            public List<Integer> getRegDate() {
                return regDate;
            }

            public void setRegDate(List<Integer> regDate) {
                this.regDate = regDate;
            }

            /**
             * One input item under a detail record, carrying its entered inputValue together with
             * layout and limit numbers and a list of attached file metadata.
             */
            public static class JntEmpyTaskInputdtlDTOBean {

                /**
                 * columnSize and rowSize are plain ints defaulting to 0; nothing here relates them
                 * to each other or to inputValue.
                 */
                public int columnSize;
                public String taskNo;
                public String itemName;
                public String dataType;
                public String regOper;
                public String inputType;
                public int rowSize;
                public Object updateDate;
                /**
                 * orderNum and serialNo are ints kept as given; no code in this class sorts or
                 * numbers the items, so any ordering by them is left to the caller.
                 */
                public int orderNum;
                public String userTaskNo;
                public String updateOper;
                public String userId;
                public int serialNo;
                public int detailCnt;
                /**
                 * minSize and maxSize are only stored; no method compares them with each other or
                 * with inputValue, so a value outside them, or a minSize above maxSize, is held as
                 * is.
                 */
                public int maxSize;
                /**
                 * inputValue is always a String here, whatever dataType holds; any conversion to
                 * another type happens outside this bean.
                 */
                public String inputValue;
                public int minSize;
                public String itemDic;
                public String remark;
                /**
                 * precNum defaults to 0 when never set, so a reader cannot tell an explicit 0 from
                 * a missing value.
                 */
                public int precNum;
                /**
                 * fileNames is Object while filesMeta is a typed list, so the two can carry file
                 * information in different forms, and nothing keeps them in step.
                 */
                public Object fileNames;
                public String state;
                public List<Integer> regDate;
                public List<FilesMetaBean> filesMeta;

                public int getColumnSize() {
                    return columnSize;
                }

                public void setColumnSize(int columnSize) {
                    this.columnSize = columnSize;
                }

                public String getTaskNo() {
                    return taskNo;
                }

                public void setTaskNo(String taskNo) {
                    this.taskNo = taskNo;
                }

                public String getItemName() {
                    return itemName;
                }

                public void setItemName(String itemName) {
                    this.itemName = itemName;
                }

                public String getDataType() {
                    return dataType;
                }

                public void setDataType(String dataType) {
                    this.dataType = dataType;
                }

                public String getRegOper() {
                    return regOper;
                }

                public void setRegOper(String regOper) {
                    this.regOper = regOper;
                }

                public String getInputType() {
                    return inputType;
                }

                public void setInputType(String inputType) {
                    this.inputType = inputType;
                }

                public int getRowSize() {
                    return rowSize;
                }

                public void setRowSize(int rowSize) {
                    this.rowSize = rowSize;
                }

                public Object getUpdateDate() {
                    return updateDate;
                }

                public void setUpdateDate(Object updateDate) {
                    this.updateDate = updateDate;
                }

                public int getOrderNum() {
                    return orderNum;
                }

                public void setOrderNum(int orderNum) {
                    this.orderNum = orderNum;
                }

                public String getUserTaskNo() {
                    return userTaskNo;
                }

                public void setUserTaskNo(String userTaskNo) {
                    this.userTaskNo = userTaskNo;
                }

                public String getUpdateOper() {
                    return updateOper;
                }

                public void setUpdateOper(String updateOper) {
                    this.updateOper = updateOper;
                }

                public String getUserId() {
                    return userId;
                }

                public void setUserId(String userId) {
                    this.userId = userId;
                }

                public int getSerialNo() {
                    return serialNo;
                }

                public void setSerialNo(int serialNo) {
                    this.serialNo = serialNo;
                }

                public int getDetailCnt() {
                    return detailCnt;
                }

                public void setDetailCnt(int detailCnt) {
                    this.detailCnt = detailCnt;
                }

                public int getMaxSize() {
                    return maxSize;
                }

                public void setMaxSize(int maxSize) {
                    this.maxSize = maxSize;
                }

                public String getInputValue() {
                    return inputValue;
                }

                public void setInputValue(String inputValue) {
                    this.inputValue = inputValue;
                }

                public int getMinSize() {
                    return minSize;
                }

                public void setMinSize(int minSize) {
                    this.minSize = minSize;
                }

                public String getItemDic() {
                    return itemDic;
                }

                public void setItemDic(String itemDic) {
                    this.itemDic = itemDic;
                }

                public String getRemark() {
                    return remark;
                }

                public void setRemark(String remark) {
                    this.remark = remark;
                }

                public int getPrecNum() {
                    return precNum;
                }

                public void setPrecNum(int precNum) {
                    this.precNum = precNum;
                }

                public Object getFileNames() {
                    return fileNames;
                }

                public void setFileNames(Object fileNames) {
                    this.fileNames = fileNames;
                }

                public String getState() {
                    return state;
                }

                public void setState(String state) {
                    this.state = state;
                }

                public List<Integer> getRegDate() {
                    return regDate;
                }

                public void setRegDate(List<Integer> regDate) {
                    this.regDate = regDate;
                }

                public List<FilesMetaBean> getFilesMeta() {
                    return filesMeta;
                }

                public void setFilesMeta(List<FilesMetaBean> filesMeta) {
                    this.filesMeta = filesMeta;
                }

                /**
                 * Metadata for one attached file, the leaf of the tree; it holds no child list.
                 */
                public static class FilesMetaBean {

                    /**
                     * regDate, regOper, updateOper and updateDate are Object here, unlike the
                     * String or List<Integer> fields of the same names on the parent levels, so
                     * code shared across levels cannot assume one type.
                     */
                    public Object regDate;
                    /**
                     * fileSize is an int, so it cannot hold a size above Integer.MAX_VALUE
                     * (2147483647); larger sizes must be dealt with before they reach the setter.
                     */
                    public int fileSize;
                    public int serialNo;
                    public String fileType;
                    public Object updateOper;
                    /**
                     * fileSerialNo is a String while serialNo is an int; they are separate values
                     * and neither is computed from the other.
                     */
                    public String fileSerialNo;
                    public String oriFileName;
                    public Object regOper;
                    public Object updateDate;
                    /**
                     * filePath and oriFileName are stored exactly as given; nothing here joins,
                     * checks or normalises them.
                     */
                    public String filePath;
                    /**
                     * busiJnlsNo repeats the field of that name on the detail record; the two are
                     * independent copies with no link kept between them.
                     */
                    public String busiJnlsNo;

                    public Object getRegDate() {
                        return regDate;
                    }

                    public void setRegDate(Object regDate) {
                        this.regDate = regDate;
                    }

                    public int getFileSize() {
                        return fileSize;
                    }

                    public void setFileSize(int fileSize) {
                        this.fileSize = fileSize;
                    }

                    public int getSerialNo() {
                        return serialNo;
                    }

                    public void setSerialNo(int serialNo) {
                        this.serialNo = serialNo;
                    }

                    public String getFileType() {
                        return fileType;
                    }

                    public void setFileType(String fileType) {
                        this.fileType = fileType;
                    }

                    public Object getUpdateOper() {
                        return updateOper;
                    }

                    public void setUpdateOper(Object updateOper) {
                        this.updateOper = updateOper;
                    }

                    public String getFileSerialNo() {
                        return fileSerialNo;
                    }

                    public void setFileSerialNo(String fileSerialNo) {
                        this.fileSerialNo = fileSerialNo;
                    }

                    public String getOriFileName() {
                        return oriFileName;
                    }

                    public void setOriFileName(String oriFileName) {
                        this.oriFileName = oriFileName;
                    }

                    public Object getRegOper() {
                        return regOper;
                    }

                    public void setRegOper(Object regOper) {
                        this.regOper = regOper;
                    }

                    public Object getUpdateDate() {
                        return updateDate;
                    }

                    public void setUpdateDate(Object updateDate) {
                        this.updateDate = updateDate;
                    }

                    public String getFilePath() {
                        return filePath;
                    }

                    public void setFilePath(String filePath) {
                        this.filePath = filePath;
                    }

                    public String getBusiJnlsNo() {
                        return busiJnlsNo;
                    }

                    public void setBusiJnlsNo(String busiJnlsNo) {
                        this.busiJnlsNo = busiJnlsNo;
                    }
                }
            }
        }
    }
}
