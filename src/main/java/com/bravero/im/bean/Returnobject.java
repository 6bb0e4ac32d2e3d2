/*
 * Holds one set of task attributes as a plain mutable value object. Each getter and setter reads
 * or writes its public field directly, with no checks, copying or derived values. Because the
 * fields are public, callers can also skip the accessors, and both routes see the same state.
 * Unset fields keep Java defaults: null for references, 0 for the counts and false for doflag.
 */
package com.bravero.im.bean;

import java.util.Date;
import java.util.List;

public class Returnobject {
    public Date begindate;
    public Date enddate;
    public String dealChannel;
    public String finishType;
    /**
     * dealcnt and totalcnt are independent ints with no relation kept between them, so nothing
     * stops dealcnt from exceeding totalcnt; a fresh instance reports 0 of 0.
     */
    public int      dealcnt;
    public int      totalcnt;
    public String state;
    public String taskNo;
    public String taskname;
    public String taskdesc;
    /**
     * taskdesctemplate and taskinputlist stay null until their setters run, so readers must guard
     * before dereferencing them.
     */
    public Taskdesctemplate     taskdesctemplate;
    public List<Taskinputlist> taskinputlist;
    public String taskstate;
    public String tasktype;
    public String tasktype2;
    public String tasktype3;
    public String taskfreq;
    public boolean doflag;

    public Date getBegindate() {
        return begindate;
    }

    public void setBegindate(Date begindate) {
        this.begindate = begindate;
    }

    public Date getEnddate() {
        return enddate;
    }

    public void setEnddate(Date enddate) {
        this.enddate = enddate;
    }

    public String getDealChannel() {
        return dealChannel;
    }

    public void setDealChannel(String dealChannel) {
        this.dealChannel = dealChannel;
    }

    public String getFinishType() {
        return finishType;
    }

    public void setFinishType(String finishType) {
        this.finishType = finishType;
    }

    public int getDealcnt() {
        return dealcnt;
    }

    public void setDealcnt(int dealcnt) {
        this.dealcnt = dealcnt;
    }

    public int getTotalcnt() {
        return totalcnt;
    }

    public void setTotalcnt(int totalcnt) {
        this.totalcnt = totalcnt;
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

    public String getTaskname() {
        return taskname;
    }

    public void setTaskname(String taskname) {
        this.taskname = taskname;
    }

    public String getTaskdesc() {
        return taskdesc;
    }

    public void setTaskdesc(String taskdesc) {
        this.taskdesc = taskdesc;
    }

    public Taskdesctemplate getTaskdesctemplate() {
        return taskdesctemplate;
    }

    public void setTaskdesctemplate(Taskdesctemplate taskdesctemplate) {
        this.taskdesctemplate = taskdesctemplate;
    }

    public List<Taskinputlist> getTaskinputlist() {
        return taskinputlist;
    }

    /**
     * Keeps the caller's list itself, not a copy, so later changes to that list show through
     * getTaskinputlist; passing null clears it.
     */
    public void setTaskinputlist(List<Taskinputlist> taskinputlist) {
        this.taskinputlist = taskinputlist;
    }

    public String getTaskstate() {
        return taskstate;
    }

    public void setTaskstate(String taskstate) {
        this.taskstate = taskstate;
    }

    public String getTasktype() {
        return tasktype;
    }

    public void setTasktype(String tasktype) {
        this.tasktype = tasktype;
    }

    public String getTasktype2() {
        return tasktype2;
    }

    public void setTasktype2(String tasktype2) {
        this.tasktype2 = tasktype2;
    }

    public String getTasktype3() {
        return tasktype3;
    }

    public void setTasktype3(String tasktype3) {
        this.tasktype3 = tasktype3;
    }

    public String getTaskfreq() {
        return taskfreq;
    }

    public void setTaskfreq(String taskfreq) {
        this.taskfreq = taskfreq;
    }

    /**
     * getDoflag and isDoflag return the same field, so either accessor name sees whatever
     * setDoflag last wrote.
     */
    public boolean getDoflag() {
        return doflag;
    }

    public boolean isDoflag() {
        return doflag;
    }

    public void setDoflag(boolean doflag) {
        this.doflag = doflag;
    }
}
