/*
 * Carries one student's test result (ranking, alias, correct-answer count and total score) as a
 * Serializable bean with plain getters and setters.
 */
package com.netease.yunxin.app.wisdom.edu.ui.clazz.test;

import java.io.Serializable;

public class TestDetailBean implements Serializable {

  public String ranking; //班级排名

  public String alias;

  public int correctCount; //答对题目数

  public int totalScore; //总得分

  public String getAlias() {
    return alias;
  }

  public int getCorrectCount() {
    return correctCount;
  }

  public String getRanking() {
    // A ranking that was never set, or was set to null, reads as "--", so display code always gets
    // text to show.
    if (ranking == null) {
      return "--";
    }
    return ranking;
  }

  public int getTotalScore() {
    return totalScore;
  }

  public void setAlias(String alias) {
    this.alias = alias;
  }

  public void setCorrectCount(int correctCount) {
    this.correctCount = correctCount;
  }

  public void setRanking(String ranking) {
    this.ranking = ranking;
  }

  public void setTotalScore(int totalScore) {
    this.totalScore = totalScore;
  }
}
