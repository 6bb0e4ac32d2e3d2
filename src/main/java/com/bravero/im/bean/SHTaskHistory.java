/*
 * Holds a four-level tree of plain mutable data. A top-level status envelope (cost time, errors,
 * exception code and message, process code, serial number, success flag) wraps a list of
 * ReturnObjectBean records. Each record wraps a list of JntEmpyTaskInputdtlDTOBean details, and
 * each detail wraps a list of FilesMetaBean entries. No method computes anything: every getter
 * returns its field and every setter overwrites it, so the only shared state is the object graph
 * itself. Because all fields are also public, code can skip the accessors, and calls may come in
 * any order.
 */
package com.bravero.im.bean;

import java.util.List;

/**
 * Only the implicit no-argument constructor exists, so after construction every reference field is
 * null and successed is false until a setter or a direct field write fills them.
 */
public class SHTaskHistory {

    /**
     * Fields typed Object keep whatever value is assigned, with no conversion. Readers must check
     * instanceof or cast before use, and a wrong cast fails only at the reader, with
     * ClassCastException.
     */
    public Object bgCostTime;
    public Object errors;
    /**
     * exceptionCode is the only String among the status fields at this level; exceptionMsg and
     * exceptionMsgArgs are Object.
     */
    public String exceptionCode;
    public Object exceptionMsg;
    public Object exceptionMsgArgs;
    public Object processCode;
    public Object serialNo;
    /**
     * As a primitive, successed cannot be null, so a value that was never set reads the same as
     * false.
     */
    public boolean successed;
    /**
     * Null until set, with no empty-list default, so a loop over getReturnObject() needs a null
     * check first.
     */
    public List<ReturnObjectBean> returnObject;

    public Object getBgCostTime() {
        return bgCostTime;
    }

    public void setBgCostTime(Object bgCostTime) {
        this.bgCostTime = bgCostTime;
    }

    public Object getErrors() {
        return errors;
    }

    public void setErrors(Object errors) {
        this.errors = errors;
    }

    public String getExceptionCode() {
        return exceptionCode;
    }

    public void setExceptionCode(String exceptionCode) {
        this.exceptionCode = exceptionCode;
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

    public Object getProcessCode() {
        return processCode;
    }

    public void setProcessCode(Object processCode) {
        this.processCode = processCode;
    }

    public Object getSerialNo() {
        return serialNo;
    }

    public void setSerialNo(Object serialNo) {
        this.serialNo = serialNo;
    }

    /**
     * The is-prefix on a boolean getter follows the JavaBeans convention, so bean introspection
     * reports the property successed, paired with setSuccessed.
     */
    public boolean isSuccessed() {
        return successed;
    }

    public void setSuccessed(boolean successed) {
        this.successed = successed;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing entries through the result
     * changes this bean.
     */
    public List<ReturnObjectBean> getReturnObject() {
        return returnObject;
    }

    /**
     * Stores the caller's list reference as given, null included. Later changes the caller makes
     * to that list show through getReturnObject().
     */
    public void setReturnObject(List<ReturnObjectBean> returnObject) {
        this.returnObject = returnObject;
    }

    /**
     * Static nested, so it can be created on its own as new SHTaskHistory.ReturnObjectBean()
     * without an outer instance. It holds no link back to the SHTaskHistory whose list contains
     * it.
     */
    public static class ReturnObjectBean {

        public String busiJnlsNo;
        public String dealName;
        /**
         * Defaults to 0. Nothing in this class compares it with the size of
         * jntEmpyTaskInputdtlDTO, so the two can differ, for example detailCnt 3 with a list of 2
         * entries or with a null list.
         */
        public int detailCnt;
        public String finishChannel;
        public String finishType;
        public String regOper;
        /**
         * remark is Object here but String in JntEmpyTaskInputdtlDTOBean. Copying a detail's
         * remark up to this field works directly, while copying this one down needs a cast.
         */
        public Object remark;
        public String showDealTime;
        public String srcBusiItem;
        public String srcBusiItem2;
        public String srcBusiItem3;
        /**
         * Of the five srcBusiItem fields, only srcBusiItem4 is typed Object; the other four are
         * String.
         */
        public Object srcBusiItem4;
        public String srcBusiItem5;
        public String srcSys;
        public String state;
        public String taskNo;
        /**
         * The three date-like fields take different forms: updateDate is Object, while dealDate
         * and regDate are lists of Integer. None is converted to a date type in this class.
         */
        public Object updateDate;
        public String updateOper;
        public String userId;
        public String userTaskNo;
        /**
         * Kept as a List of Integer of any length, with no date conversion here, and null until
         * set.
         */
        public List<Integer> dealDate;
        /**
         * Second level of the tree. Each element carries its own taskNo, userId, userTaskNo, state
         * and regOper, which are separate copies that nothing keeps equal to this record's fields.
         */
        public List<JntEmpyTaskInputdtlDTOBean> jntEmpyTaskInputdtlDTO;
        public List<Integer> regDate;

        public String getBusiJnlsNo() {
            return busiJnlsNo;
        }

        public void setBusiJnlsNo(String busiJnlsNo) {
            this.busiJnlsNo = busiJnlsNo;
        }

        public String getDealName() {
            return dealName;
        }

        public void setDealName(String dealName) {
            this.dealName = dealName;
        }

        public int getDetailCnt() {
            return detailCnt;
        }

        public void setDetailCnt(int detailCnt) {
            this.detailCnt = detailCnt;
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

        public String getRegOper() {
            return regOper;
        }

        public void setRegOper(String regOper) {
            this.regOper = regOper;
        }

        public Object getRemark() {
            return remark;
        }

        public void setRemark(Object remark) {
            this.remark = remark;
        }

        public String getShowDealTime() {
            return showDealTime;
        }

        public void setShowDealTime(String showDealTime) {
            this.showDealTime = showDealTime;
        }

        public String getSrcBusiItem() {
            return srcBusiItem;
        }

        public void setSrcBusiItem(String srcBusiItem) {
            this.srcBusiItem = srcBusiItem;
        }

        public String getSrcBusiItem2() {
            return srcBusiItem2;
        }

        public void setSrcBusiItem2(String srcBusiItem2) {
            this.srcBusiItem2 = srcBusiItem2;
        }

        public String getSrcBusiItem3() {
            return srcBusiItem3;
        }

        public void setSrcBusiItem3(String srcBusiItem3) {
            this.srcBusiItem3 = srcBusiItem3;
        }

        public Object getSrcBusiItem4() {
            return srcBusiItem4;
        }

        public void setSrcBusiItem4(Object srcBusiItem4) {
            this.srcBusiItem4 = srcBusiItem4;
        }

        public String getSrcBusiItem5() {
            return srcBusiItem5;
        }

        public void setSrcBusiItem5(String srcBusiItem5) {
            this.srcBusiItem5 = srcBusiItem5;
        }

        public String getSrcSys() {
            return srcSys;
        }

        public void setSrcSys(String srcSys) {
            this.srcSys = srcSys;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getTaskNo() {
            return taskNo;
        }

        public void setTaskNo(String taskNo) {
            this.taskNo = taskNo;
        }

        public Object getUpdateDate() {
            return updateDate;
        }

        public void setUpdateDate(Object updateDate) {
            this.updateDate = updateDate;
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

        public String getUserTaskNo() {
            return userTaskNo;
        }

        public void setUserTaskNo(String userTaskNo) {
            this.userTaskNo = userTaskNo;
        }

        /**
         * Like the other list getters, returns the live list or null, never a copy.
         */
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
         * Nested two levels deep, so outside code names it
         * SHTaskHistory.ReturnObjectBean.JntEmpyTaskInputdtlDTOBean. Because it is static at each
         * level, it needs no enclosing instance.
         */
        public static class JntEmpyTaskInputdtlDTOBean {

            /**
             * columnSize and rowSize are plain ints with no bounds check, and both start at 0.
             */
            public int columnSize;
            public String dataType;
            public int detailCnt;
            /**
             * fileNames is an untyped Object beside the typed filesMeta list. Nothing here derives
             * one from the other, so they can disagree.
             */
            public Object fileNames;
            public String inputType;
            public String inputValue;
            public String itemDic;
            public String itemName;
            /**
             * maxSize and minSize are independent ints. No setter enforces minSize <= maxSize or
             * rejects negatives, so minSize 10 with maxSize 5 is stored as it is.
             */
            public int maxSize;
            public int minSize;
            /**
             * orderNum is only stored. This class never sorts, so a list of details stays in the
             * order it was built.
             */
            public int orderNum;
            public int precNum;
            public String regOper;
            public String remark;
            public int rowSize;
            /**
             * serialNo is an int here but Object at the top level, so an unset value reads 0 here
             * rather than null.
             */
            public int serialNo;
            public String state;
            public String taskNo;
            /**
             * updateDate is Object, while regDate in the same class is a List of Integer.
             */
            public Object updateDate;
            public String updateOper;
            public String userId;
            public String userTaskNo;
            /**
             * Third level of the tree. It is null until set and shares the same no-copy behavior
             * as the other list fields.
             */
            public List<FilesMetaBean> filesMeta;
            public List<Integer> regDate;

            public int getColumnSize() {
                return columnSize;
            }

            public void setColumnSize(int columnSize) {
                this.columnSize = columnSize;
            }

            public String getDataType() {
                return dataType;
            }

            public void setDataType(String dataType) {
                this.dataType = dataType;
            }

            public int getDetailCnt() {
                return detailCnt;
            }

            public void setDetailCnt(int detailCnt) {
                this.detailCnt = detailCnt;
            }

            public Object getFileNames() {
                return fileNames;
            }

            public void setFileNames(Object fileNames) {
                this.fileNames = fileNames;
            }

            public String getInputType() {
                return inputType;
            }

            public void setInputType(String inputType) {
                this.inputType = inputType;
            }

            public String getInputValue() {
                return inputValue;
            }

            public void setInputValue(String inputValue) {
                this.inputValue = inputValue;
            }

            public String getItemDic() {
                return itemDic;
            }

            public void setItemDic(String itemDic) {
                this.itemDic = itemDic;
            }

            public String getItemName() {
                return itemName;
            }

            public void setItemName(String itemName) {
                this.itemName = itemName;
            }

            public int getMaxSize() {
                return maxSize;
            }

            /**
             * Accepts any int, including negatives and values below minSize.
             */
            public void setMaxSize(int maxSize) {
                this.maxSize = maxSize;
            }

            public int getMinSize() {
                return minSize;
            }

            public void setMinSize(int minSize) {
                this.minSize = minSize;
            }

            public int getOrderNum() {
                return orderNum;
            }

            public void setOrderNum(int orderNum) {
                this.orderNum = orderNum;
            }

            public int getPrecNum() {
                return precNum;
            }

            public void setPrecNum(int precNum) {
                this.precNum = precNum;
            }

            public String getRegOper() {
                return regOper;
            }

            public void setRegOper(String regOper) {
                this.regOper = regOper;
            }

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public int getRowSize() {
                return rowSize;
            }

            public void setRowSize(int rowSize) {
                this.rowSize = rowSize;
            }

            public int getSerialNo() {
                return serialNo;
            }

            public void setSerialNo(int serialNo) {
                this.serialNo = serialNo;
            }

            public String getState() {
                return state;
            }

            public void setState(String state) {
                this.state = state;
            }

            public String getTaskNo() {
                return taskNo;
            }

            public void setTaskNo(String taskNo) {
                this.taskNo = taskNo;
            }

            public Object getUpdateDate() {
                return updateDate;
            }

            public void setUpdateDate(Object updateDate) {
                this.updateDate = updateDate;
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

            public String getUserTaskNo() {
                return userTaskNo;
            }

            public void setUserTaskNo(String userTaskNo) {
                this.userTaskNo = userTaskNo;
            }

            public List<FilesMetaBean> getFilesMeta() {
                return filesMeta;
            }

            /**
             * Keeps the passed list reference without copying its FilesMetaBean entries, so one
             * entry object can be shared by several details.
             */
            public void setFilesMeta(List<FilesMetaBean> filesMeta) {
                this.filesMeta = filesMeta;
            }

            public List<Integer> getRegDate() {
                return regDate;
            }

            public void setRegDate(List<Integer> regDate) {
                this.regDate = regDate;
            }

            /**
             * Leaf of the tree: it holds no further lists and, like the levels above it, has no
             * reference to its parent detail.
             */
            public static class FilesMetaBean {

                public String busiJnlsNo;
                public String filePath;
                public String fileSerialNo;
                /**
                 * fileSize is an int, so it holds at most Integer.MAX_VALUE (2147483647) and
                 * cannot store a larger size. An unset entry reads 0.
                 */
                public int fileSize;
                public String fileType;
                public String oriFileName;
                /**
                 * regDate is Object here but a List of Integer in the enclosing detail class, so
                 * moving values between them needs a type check.
                 */
                public Object regDate;
                /**
                 * regOper and updateOper are Object here, though String in both enclosing classes.
                 */
                public Object regOper;
                /**
                 * serialNo defaults to 0, so an unset entry cannot be told apart from one numbered
                 * 0.
                 */
                public int serialNo;
                public Object updateDate;
                public Object updateOper;

                public String getBusiJnlsNo() {
                    return busiJnlsNo;
                }

                public void setBusiJnlsNo(String busiJnlsNo) {
                    this.busiJnlsNo = busiJnlsNo;
                }

                public String getFilePath() {
                    return filePath;
                }

                public void setFilePath(String filePath) {
                    this.filePath = filePath;
                }

                public String getFileSerialNo() {
                    return fileSerialNo;
                }

                public void setFileSerialNo(String fileSerialNo) {
                    this.fileSerialNo = fileSerialNo;
                }

                public int getFileSize() {
                    return fileSize;
                }

                public void setFileSize(int fileSize) {
                    this.fileSize = fileSize;
                }

                public String getFileType() {
                    return fileType;
                }

                public void setFileType(String fileType) {
                    this.fileType = fileType;
                }

                public String getOriFileName() {
                    return oriFileName;
                }

                public void setOriFileName(String oriFileName) {
                    this.oriFileName = oriFileName;
                }

                public Object getRegDate() {
                    return regDate;
                }

                public void setRegDate(Object regDate) {
                    this.regDate = regDate;
                }

                public Object getRegOper() {
                    return regOper;
                }

                public void setRegOper(Object regOper) {
                    this.regOper = regOper;
                }

                public int getSerialNo() {
                    return serialNo;
                }

                public void setSerialNo(int serialNo) {
                    this.serialNo = serialNo;
                }

                public Object getUpdateDate() {
                    return updateDate;
                }

                public void setUpdateDate(Object updateDate) {
                    this.updateDate = updateDate;
                }

                public Object getUpdateOper() {
                    return updateOper;
                }

                /**
                 * Takes any Object, so a String from the detail's updateOper can be passed
                 * straight in, but reading it back needs a cast.
                 */
                public void setUpdateOper(Object updateOper) {
                    this.updateOper = updateOper;
                }
            }
        }
    }
}
