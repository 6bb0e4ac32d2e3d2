package com.netease.yunxin.app.wisdom.edu.ui.clazz.test;

import java.io.Serializable;

/** One test (exam) of the class, as the test list server call returns it. */
public class TestListBean implements Serializable {

  public String examId;

  public String examName;

  public String getExamId() {
    return examId;
  }

  public String getExamName() {
    return examName;
  }

  public void setExamId(String examId) {
    this.examId = examId;
  }

  public void setExamName(String examName) {
    this.examName = examName;
  }
}
