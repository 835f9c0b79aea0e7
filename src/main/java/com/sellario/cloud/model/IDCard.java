/*
 * Serializable data holder for one identity card record, with plain getters and setters. Two time
 * fields sit side by side, createtime as a long and createTime as a string, and face as a string
 * sits alongside faceByte as raw bytes; id has only a setter.
 */
package com.sellario.cloud.model;

import java.io.Serializable;

/**
 * 认证人员的身份证：本地表 id_card 的一行（IdCardDao），或认证记录的一条（createTime、faceByte）
 */
public class IDCard implements Serializable {
    private int id;
    private String name;
    private String cradnum;
    private String localName;
    private String localPhone;
    /**
     * Differs from createTime below only by letter case; the long and string forms are separate
     * fields and nothing keeps them in step.
     */
    private long createtime;
    private String createTime;
    private int status;
    private String face;
    private String content;
    /**
     * The setter stores the array reference itself and the getter returns it, so later changes to
     * the array show through.
     */
    private byte[] faceByte;

    public void setId(int id) { this.id = id; }

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }

    public String getCradnum() { return cradnum; }
    public void setCradnum(String cradnum) { this.cradnum = cradnum; }

    public String getLocalName() { return localName; }
    public void setLocalName(String localName) { this.localName = localName; }

    public String getLocalPhone() { return localPhone; }
    public void setLocalPhone(String localPhone) { this.localPhone = localPhone; }

    public long getCreatetime() { return createtime; }
    public void setCreatetime(long createtime) { this.createtime = createtime; }

    public String getCreateTime() { return createTime; }
    public void setCreateTime(String createTime) { this.createTime = createTime; }

    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }

    public String getFace() { return face; }
    public void setFace(String face) { this.face = face; }

    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }

    public byte[] getFaceByte() { return faceByte; }
    public void setFaceByte(byte[] faceByte) { this.faceByte = faceByte; }
}
